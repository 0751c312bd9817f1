/*
 * Supplies the adapter delegates for the thread detail list. Several factories return a fresh
 * UnmadeRowDelegate, while createMetadata, createDescription, createCommentHeaderSection and
 * createVoucherTicketCode build real delegates from part of their arguments. Where a tap must
 * reach the caller, they wrap the caller's lambda in a ClickCallback. Each call constructs a new
 * instance, so no delegate is shared between adapters.
 */
package androidx.credentials.playservices

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.common.DateFormatter
import app.image.ImageLoader
import com.pelnono.presentation.thread.ThreadType
import threaddelegates.RowAction
import threaddelegates.SuggestionListType
import threaddelegates.UnmadeRowDelegate
import app.threaddetail.DescriptionDelegate
import app.threaddetail.VoucherTicketCodeDelegate
import status.VoucherTicketStatus
import callback.ClickCallback
import com.seldera.apps.android.R
import smileys.DefaultSmileyManager
import viewconfig.ViewTypeConfig
import threadheader.ThreadMetadataAdapterDelegate
import threadkind.ThreadKind

/** Adapter-delegate factory of the thread detail: its description and metadata rows, and rows not made in this build. */
class ThreadDetailDelegateFactory {
    /**
     * The header placeholder is an UnmadeRowDelegate whatever the ThreadType.
     */
    fun createHeaderPlaceholder(type: ThreadType) = UnmadeRowDelegate()

    fun createFooter(onRetry: RowAction, colorAttr: Int) = UnmadeRowDelegate()

    fun createRefreshNewestFirst(onClicked: RowAction) = UnmadeRowDelegate()

    /**
     * ThreadMetadataAdapterDelegate is built from kind and dateFormatter only.
     */
    fun createMetadata(kind: ThreadKind, imageLoader: ImageLoader, dateFormatter: DateFormatter, onGroup: RowAction, onLocation: RowAction, onInfo: RowAction) =
        ThreadMetadataAdapterDelegate(kind, dateFormatter)

    /** The description of a deal or voucher (variant 0), or of a discussion or feedback thread. */
    fun createDescription(context: Context, kind: ThreadKind, imageLoader: ImageLoader, inlineImageLoader: Any, dateFormatter: DateFormatter, onLink: (Any) -> Unit) =
        DescriptionDelegate(
            context, imageLoader, DefaultSmileyManager(),
            ViewTypeConfig(context.resources.getBoolean(R.bool.event_use_tablet_logo_images)),
            ClickCallback(onLink), R.layout.row_thread_detail_description,
            if (kind == ThreadKind.DEAL || kind == ThreadKind.VOUCHER) 0 else 1
        )

    /**
     * Like the header, footer and refresh factories, this returns a fresh UnmadeRowDelegate.
     */
    fun createSubscribedKeywordSuggestion(imageLoader: ImageLoader, onClicked: RowAction) = UnmadeRowDelegate()

    /**
     * Both width and delegates are lambdas, so nothing is evaluated when this factory runs.
     */
    fun createSuggestionList(
        type: SuggestionListType, adapter: RecyclerView.Adapter<*>, decoration: RecyclerView.ItemDecoration, snapHelper: Any,
        width: () -> Int, delegates: () -> List<ViewDelegate>,
    ) = UnmadeRowDelegate()

    fun createKeywordSuggestionList(adapter: RecyclerView.Adapter<*>, decoration: RecyclerView.ItemDecoration) = UnmadeRowDelegate()

    /**
     * CommentHeaderSectionAdapterDelegate gets the two sort callbacks; onSortSelected is typed to
     * receive the chosen CommentSortBy.
     */
    fun createCommentHeaderSection(imageLoader: ImageLoader, onSortClicked: RowAction, onSortSelected: (com.pelnono.presentation.comment.CommentSortBy) -> Unit) =
        threaddelegates.CommentHeaderSectionAdapterDelegate(onSortClicked, onSortSelected)

    companion object {
        /** A voucher ticket's code and link row, active or expired: a tap on either goes to onCode. */
        @JvmStatic
        fun createVoucherTicketCode(status: VoucherTicketStatus, imageLoader: ImageLoader, onCode: (Any) -> Unit, onGet: (Any) -> Unit) =
            VoucherTicketCodeDelegate(status.ordinal, imageLoader, ClickCallback(onCode), ClickCallback(onGet))
    }
}
