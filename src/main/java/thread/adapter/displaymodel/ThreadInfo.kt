package thread.adapter.displaymodel

import app.threaditems.ThreadCard
import com.seldera.apps.android.R

/** The body of a thread card: its title, the line under it and the save button's label. */
class ThreadInfo(private val thread: ThreadCard) {
    val textValue: CharSequence get() = thread.title
    val description: CharSequence? get() = listOfNotNull(thread.price, thread.merchantName).joinToString(" · ").ifEmpty { null }
    fun textInfo(): Int = if (thread.isSaved) R.string.thread_card_saved else R.string.thread_card_save
}
