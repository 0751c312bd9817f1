/*
 * Shows a comment's detail from the view model of the hosting MainCommentDetailActivity.
 * onViewCreated builds a vertical list whose adapter picks a row's delegate by the item's class,
 * and each change of viewModel.items is submitted to it. A tap on a gap goes to
 * MainCommentGapClickAction with the gap's data and its holder.
 */
package app.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterFactory
import android.text.SpannableStringBuilder
import androidx.lifecycle.lifecycleScope
import app.common.DateFormatter
import app.image.ImageLoader
import app.threaddetail.CommentDelegate
import app.threaddetail.CommentGapDelegate
import callback.ClickCallback
import app.threaddetail.CommentGapViewHolder
import com.pelnono.apps.android.app.activity.MainCommentDetailActivity
import com.pelnono.presentation.threaddetail.CommentDisplayModel
import com.pelnono.presentation.threaddetail.CommentGapItem
import com.pelnono.presentation.threaddetail.CommentItem
import com.pelnono.presentation.threaddetail.MainCommentDetailViewModel
import com.seldera.apps.android.R
import delegates.DelegateRegistry
import richtext.InlineImageLoader

/**
 * The list of a comment's detail: the rows of its view model, the comments drawn as the thread's
 * comment rows and a gap ("load more") loading the next replies in its place.
 */
open class CommentDetailFragment : Fragment(R.layout.fragment_recycler_view) {

    /**
     * Built lazily with the hosting activity's factory, so the fragment only works inside a
     * MainCommentDetailActivity; it is first read in onViewCreated, after the fragment is
     * attached.
     */
    val viewModel: MainCommentDetailViewModel by viewModels { (requireActivity() as MainCommentDetailActivity).viewModelFactory }

    lateinit var recyclerView: RecyclerView

    /**
     * Throws if read before onViewCreated has set the list and its layout manager.
     */
    val layoutManager: RecyclerView.LayoutManager get() = recyclerView.layoutManager!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        val gapClickAction = MainCommentGapClickAction(this)
        // The gap's data is read from its row's view tag, so a row whose tag holds no Gap throws
        // ClassCastException.
        val gapDelegate = CommentGapDelegate(
            { holder -> gapClickAction((holder as CommentGapViewHolder).itemView.tag as CommentDisplayModel.DataHolder.Gap, holder) },
            { position -> recyclerView.smoothScrollToPosition(position) },
        )
        // The thread's comment rows, read-only here (the view model's rows offer no action): their taps do nothing.
        val none = ClickCallback {}
        val commentDelegate = CommentDelegate(view.context, R.layout.row_comment, SpannableStringBuilder(),
            InlineImageLoader(view.context, viewLifecycleOwner.lifecycleScope, viewModel.dispatchers, arrayOf()) {}, ImageLoader(),
            DateFormatter(resources), {}, none, none, none, none, none, none, null)
        val adapter = AdapterFactory().create(
            DelegateRegistry(mapOf(CommentItem::class to commentDelegate, CommentGapItem::class to gapDelegate)),
        )
        recyclerView.adapter = adapter
        // Tied to the view's lifecycle, so a recreated view gets a fresh observer and none
        // outlives the old one; each change replaces the adapter's whole list.
        viewModel.items.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }
}
