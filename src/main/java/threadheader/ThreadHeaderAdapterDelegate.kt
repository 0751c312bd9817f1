/*
 * Binds the header row of the thread detail. Click listeners are attached once per holder, and
 * each one reads the thread that bind last stored in that holder. A recycled view therefore acts
 * on the thread it currently shows. The status is fixed per delegate and only enables or disables
 * voting. The kind decides whether the deal-only views can appear. Every callback receives the
 * ThreadModel itself.
 */
package threadheader

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import app.adapter.ViewDelegate
import app.model.DisplayModel
import com.seldera.apps.android.R
import threadcontent.ThreadContentItem
import threadkind.ThreadKind
import threadmodel.ThreadModel
import threadstate.ThreadStatus

/**
 * The top of a thread's detail: its title, price, merchant and temperature, with the member's
 * buttons: vote hot or cold, get the deal, copy the voucher code, save, share and go to the
 * comments; the merchant opens its page. Discussions and feedback have no price, merchant, deal or code. The thread's main image,
 * when it has one, shows above; a tap opens its images.
 */
class ThreadHeaderAdapterDelegate(
    private val status: ThreadStatus,
    private val kind: ThreadKind,
    private val onVoteHot: (ThreadModel) -> Unit,
    private val onVoteCold: (ThreadModel) -> Unit,
    private val onGetDeal: (ThreadModel) -> Unit,
    private val onCopyVoucher: (ThreadModel) -> Unit,
    private val onShare: (ThreadModel) -> Unit,
    private val onCommentsCount: (ThreadModel) -> Unit,
    private val onSave: (ThreadModel) -> Unit,
    private val onImage: (ThreadModel) -> Unit,
    private val onMerchant: (ThreadModel) -> Unit,
) : ViewDelegate(R.layout.row_thread_detail_header) {

    /**
     * Each instance takes a new id from View.generateViewId, so its view type differs from every
     * other generated id.
     */
    override val viewType: Int = View.generateViewId()

    /**
     * Each view is found once here, and thread stays null until the first bind, so a tap before
     * then does nothing.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        var thread: ThreadModel? = null
        val title: TextView = view.findViewById(R.id.thread_detail_title)
        val price: TextView = view.findViewById(R.id.thread_detail_price)
        val merchant: TextView = view.findViewById(R.id.thread_detail_merchant)
        val temperature: TextView = view.findViewById(R.id.thread_detail_temperature)
        val voteHot: View = view.findViewById(R.id.thread_detail_vote_hot)
        val voteCold: View = view.findViewById(R.id.thread_detail_vote_cold)
        val getDeal: Button = view.findViewById(R.id.thread_detail_get_deal)
        val voucherCode: TextView = view.findViewById(R.id.thread_detail_voucher_code)
        val save: Button = view.findViewById(R.id.thread_detail_save)
        val share: View = view.findViewById(R.id.thread_detail_share)
        val comments: TextView = view.findViewById(R.id.thread_detail_comments)
        val image: ImageView = view.findViewById(R.id.thread_detail_image)
    }

    /**
     * The adapter gets a Holder, and onViewHolderCreated and bind cast to it without a check.
     */
    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = Holder(itemView)

    override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as Holder
        // Each listener reads viewHolder.thread when tapped, not when set, which is why bind
        // stores the thread before anything else.
        fun View.onThread(action: (ThreadModel) -> Unit) = setOnClickListener { viewHolder.thread?.let(action) }
        viewHolder.voteHot.onThread(onVoteHot)
        viewHolder.voteCold.onThread(onVoteCold)
        viewHolder.getDeal.onThread(onGetDeal)
        viewHolder.voucherCode.onThread(onCopyVoucher)
        viewHolder.save.onThread(onSave)
        viewHolder.share.onThread(onShare)
        viewHolder.comments.onThread(onCommentsCount)
        viewHolder.image.onThread(onImage)
        viewHolder.merchant.onThread(onMerchant)
        // An expired thread takes no more votes.
        viewHolder.voteHot.isEnabled = status == ThreadStatus.ACTIVE
        viewHolder.voteCold.isEnabled = status == ThreadStatus.ACTIVE
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        viewHolder as Holder
        // Any ThreadContentItem subtype is accepted, while a model of another type throws
        // ClassCastException.
        val thread = (displayModel as ThreadContentItem).thread
        val context = viewHolder.itemView.context
        // This is stored first so the listeners set in onViewHolderCreated act on this row's
        // thread.
        viewHolder.thread = thread
        viewHolder.title.text = thread.title
        // With no images the view is hidden, and otherwise the first image loads through Coil with
        // the placeholder drawable showing until it arrives.
        viewHolder.image.visibility = if (thread.images.isEmpty()) View.GONE else View.VISIBLE
        thread.images.firstOrNull()?.let { viewHolder.image.load(it) { placeholder(R.drawable.placeholder_image) } }
        // Vouchers count as deals here, so a DISCUSSION that carries a price or merchant still
        // hides both.
        val isDeal = kind == ThreadKind.DEAL || kind == ThreadKind.VOUCHER
        viewHolder.price.text = thread.price
        viewHolder.price.visibility = if (isDeal && thread.price != null) View.VISIBLE else View.GONE
        viewHolder.merchant.text = thread.merchantName
        viewHolder.merchant.visibility = if (isDeal && thread.merchantName != null) View.VISIBLE else View.GONE
        viewHolder.temperature.text = context.getString(R.string.thread_detail_temperature, thread.temperature)
        // The get deal button needs a deal link as well as a deal or voucher kind.
        viewHolder.getDeal.visibility = if (isDeal && thread.dealUrl != null) View.VISIBLE else View.GONE
        viewHolder.voucherCode.text = thread.voucherCode
        // An empty code hides the view just as a null one does, while price and merchant hide only
        // on null.
        viewHolder.voucherCode.visibility = if (!isDeal || thread.voucherCode.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewHolder.save.setText(if (thread.isSaved) R.string.thread_detail_saved else R.string.thread_detail_save)
        // commentCount both picks the plural form and fills in the number, so 3 gives the plural
        // string containing 3.
        viewHolder.comments.text = context.resources.getQuantityString(
            R.plurals.thread_detail_comments, thread.commentCount, thread.commentCount
        )
    }
}
