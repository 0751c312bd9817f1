package app.loader

import android.content.Context
import android.os.Bundle
import androidx.core.os.BundleCompat
import app.async.BaseLoader
import app.posting.RichContentHelper
import app.posting.ThreadTypeHelper
import com.pelnono.apps.android.api.content.RichContentHolder
import kotlinx.coroutines.runBlocking

/** Posts the additional information of its arguments to its thread. Status 1 and arg:additional_info_id when the server took it; else 0. */
class ThreadAdditionalInfoLoader(
    context: Context,
    args: Bundle?,
    service: RichContentHelper,
    private val threadPosts: ThreadTypeHelper,
) : BaseLoader(context, args) {

    override fun load(result: Bundle): Int {
        val args = args ?: return 0
        val content = BundleCompat.getParcelable(args, "arg:rich_content_holder", RichContentHolder::class.java)?.content ?: return 0
        return try {
            result.putLong("arg:additional_info_id", runBlocking { threadPosts.postAdditionalInfo(args.getLong("arg:thread_id"), content) })
            1
        } catch (e: Exception) {
            0
        }
    }
}
