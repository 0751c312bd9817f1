package app.binder

import android.view.View
import android.widget.TextView
import app.text.TextBinder
import thread.adapter.displaymodel.ThreadInfo
import app.common.DateFormatter
import app.image.ImageLoader
import app.threaditems.ThreadCard
import com.seldera.apps.android.R
import thread.adapter.viewholder.ThreadHeaderBinding

object ThreadBinder {

    /** Title, temperature, poster and date and comment count; the hide button shows on pinned threads only. */
    fun bindHeader(
        binding: ThreadHeaderBinding,
        displayModel: ThreadCard,
        threadFormatter: ImageLoader,
        dateFormatter: DateFormatter,
    ) {
        val context = binding.title.context
        binding.title.text = displayModel.title
        binding.temperature.text = context.getString(R.string.thread_card_temperature, displayModel.temperature)
        binding.meta.text = listOfNotNull(displayModel.userName, dateFormatter.format(displayModel.publishedAt)).joinToString(" · ")
        binding.actionButton.text = displayModel.commentCount.toString()
        binding.smileys.primaryButton.visibility = if (displayModel.isPinned) View.VISIBLE else View.GONE
    }

    /** The line under the title; without one the view takes visibilityWhenEmpty. */
    fun bindInfo(view: TextView, info: ThreadInfo, threadFormatter: ImageLoader, visibilityWhenEmpty: Int) {
        TextBinder.bindText(view, info.description, visibilityWhenEmpty)
    }
}
