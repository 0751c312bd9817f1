package app.loader

import android.content.Context
import android.os.Bundle
import app.async.BaseLoader
import app.posting.RichContentHelper
import app.posting.ThreadTypeHelper

/** Posts the additional information of its arguments to its thread. Status 1 and arg:additional_info_id when the server took it; else 0. */
class ThreadAdditionalInfoLoader(
    context: Context,
    args: Bundle?,
    service: RichContentHelper,
    private val threadPosts: ThreadTypeHelper,
) : BaseLoader(context, args) {

    override fun load(result: Bundle): Int =
        threadPosts.load(args, result, "arg:additional_info_id") { threadId, content -> threadPosts.postAdditionalInfo(threadId, content) }
}
