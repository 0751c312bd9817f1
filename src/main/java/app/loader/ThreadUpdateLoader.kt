package app.loader

import android.content.Context
import android.os.Bundle
import androidx.core.os.BundleCompat
import app.async.BaseLoader
import app.posting.RichContentHelper
import app.posting.ThreadTypeHelper
import com.pelnono.apps.android.api.content.RichContentHolder
import kotlinx.coroutines.runBlocking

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

    override fun load(result: Bundle): Int {
        val args = args ?: return 0
        val content = BundleCompat.getParcelable(args, "arg:rich_content_holder", RichContentHolder::class.java)?.content ?: return 0
        return try {
            result.putLong("arg:thread_update_id", runBlocking {
                threadUpdates.postUpdate(args.getLong("arg:thread_id"), content,
                    args.getBoolean("arg:priority_update"), args.getBoolean("arg:move_above_content"))
            })
            1
        } catch (e: Exception) {
            0
        }
    }
}
