package app.loader

import android.content.Context
import android.os.Bundle
import app.async.BaseLoader
import app.posting.RichContentHelper
import app.posting.ThreadTypeHelper

/**
 * Posts the update of its arguments to its thread (arg:action 40961; arg:priority_update and
 * arg:move_above_content). Status 1 and arg:thread_update_id when the server took it; else 0.
 */
class ThreadUpdateLoader(
    context: Context,
    args: Bundle?,
    service: RichContentHelper,
    private val threadUpdates: ThreadTypeHelper,
) : BaseLoader(context, args) {

    override fun load(result: Bundle): Int = threadUpdates.load(args, result, "arg:thread_update_id") { threadId, content ->
        threadUpdates.postUpdate(threadId, content, args!!.getBoolean("arg:priority_update"), args.getBoolean("arg:move_above_content"))
    }
}
