/*
 * Wraps a ThreadCard in one row type for each thread kind and for expired or current state, so a
 * list can tell rows apart by class. The same card also answers the discussion, feedback and
 * voucher ticket display-model interfaces.
 */
package app.threaditems

import app.model.DisplayModel
import thread.adapter.displaymodel.FeedbackDisplayModel
import thread.adapter.displaymodel.ThreadDisplayModel
import thread.adapter.displaymodel.ThreadInfo
import voucher.MerchantVoucherInfo
import voucher.VoucherTicketDisplayModel
import voucher.VoucherTicketHeader

/** A row of the thread list that shows one thread. */
sealed interface ThreadItem : DisplayModel {
    /**
     * Each row class overrides this with its constructor's card, so code holding any ThreadItem
     * reaches the card without matching on its type.
     */
    val thread: ThreadCard
}

data class DealOrVoucherItem(override val thread: ThreadCard) : ThreadItem

data class ExpiredDealOrVoucherItem(override val thread: ThreadCard) : ThreadItem

data class DiscussionItem(override val thread: ThreadCard) : ThreadItem, ThreadDisplayModel {
    /**
     * holder and data both give back the same card.
     */
    override fun holder() = thread
    override fun data() = thread
    override fun info() = ThreadInfo(thread)
}

data class ExpiredDiscussionItem(override val thread: ThreadCard) : ThreadItem, ThreadDisplayModel {
    override fun holder() = thread
    override fun data() = thread
    override fun info() = ThreadInfo(thread)
}

data class FeedbackItem(override val thread: ThreadCard) : ThreadItem, FeedbackDisplayModel {
    override fun holder() = thread
    override fun data() = thread
}

data class ExpiredFeedbackItem(override val thread: ThreadCard) : ThreadItem, FeedbackDisplayModel {
    override fun holder() = thread
    override fun data() = thread
}

data class VoucherTicketItem(override val thread: ThreadCard) : ThreadItem, VoucherTicketDisplayModel {
    /**
     * Always false for these rows, since a ThreadCard has no field telling verification.
     */
    override val isVerified get() = false
    override fun uiModel() = thread
    override fun header() = VoucherTicketHeader(thread.title, null)
    /**
     * A null merchant name gives null merchant info; otherwise the info holds the name with a null
     * second value.
     */
    override fun merchantInfo() = thread.merchantName?.let { MerchantVoucherInfo(it, null) }
}

data class ExpiredVoucherTicketItem(override val thread: ThreadCard) : ThreadItem, VoucherTicketDisplayModel {
    override val isVerified get() = false
    override fun uiModel() = thread
    override fun header() = VoucherTicketHeader(thread.title, null)
    override fun merchantInfo() = thread.merchantName?.let { MerchantVoucherInfo(it, null) }
}

// Rows shown in place of threads while the first page loads.

object DealOrVoucherPlaceholderItem : app.thread.model.ThreadDealVoucherPlaceholderDisplayModel

object DiscussionPlaceholderItem : app.thread.model.ThreadDiscussionPlaceholderDisplayModel

object FeedbackPlaceholderItem : app.thread.model.ThreadFeedbackPlaceholderDisplayModel

object VoucherTicketPlaceholderItem : app.thread.model.ThreadVoucherTicketPlaceholderDisplayModel
