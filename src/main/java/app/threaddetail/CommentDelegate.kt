/*
 * Binds comment rows of a RecyclerView list. createViewHolder sizes the content text,
 * onViewHolderCreated wires the click listeners, and bind fills the row and, when present, a
 * nested first reply by running bindComment on both. Width values pass between these steps as view
 * tags on the content text, so bindComment depends on createViewHolder (or bind, for the nested
 * reply) having set them first. pendingHighlightId is shared state that the first matching bind
 * consumes. When actionHandler is present, bind also records seen comment keys, starts read-state
 * jobs and schedules a delayed flush message on its handler.
 */
package app.threaddetail

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import app.actions.HolderAction
import app.adapter.ViewDelegate
import app.model.DisplayModel
import app.bindings.ViewBindings
import callback.ClickCallback
import threaddelegates.RowAction as VoteCallback
import app.click.ClickBinding
import androidx.collection.ArrayMap as CompactMap
import app.comment.CommentState
import app.coroutines.startJob
import app.image.ImageLoader as Dispatcher
import app.drawable.bindDrawables
import app.format.FormatDefaults
import app.common.DateFormatter as ViewTypeConfig
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import app.locale.LocaleProvider
import app.markdown.MarkdownDefaults
import app.markdown.MarkdownRenderer
import app.menu.CommentActionClick
import theme.ThemedContext
import reaction.ReactionItem as Reaction
import app.click.DelegateClickListener
import app.userprofile.applyBodyStyle
import app.userprofile.bindAuthor
import app.userprofile.setTextModel
import theme.ThemeAttrs
import richtext.InlineImageLoader as LazyViewModelDelegate
import com.seldera.apps.android.R
import com.pelnono.presentation.threaddetail.CommentDisplayModel
import com.pelnono.presentation.threaddetail.ReplyDisplayModel
import java.text.NumberFormat

open class CommentDelegate(
    context: Context,
    @IdRes viewType: Int,
    val spannableText: SpannableStringBuilder,
    val imageLoader: LazyViewModelDelegate,
    val impressionTracker: Dispatcher,
    val textRenderer: ViewTypeConfig,
    val voteHelper: VoteCallback,
    val onUpvoteClick: ClickCallback,
    val onDownvoteClick: ClickCallback,
    val onDeleteClick: ClickCallback,
    val onEditClick: ClickCallback,
    val onReplyClick: ClickCallback,
    val onShareClick: ClickCallback,
    val actionHandler: CommentReadTracker?
) : ViewDelegate(viewType) {

    /**
     * Pixel sizes are read once from dimens in init. createViewHolder subtracts the two guidelines
     * from the list width, and marginStart narrows the reply width further.
     */
    val guidelineStart: Int
    val guidelineEnd: Int
    val marginStart: Int

    /**
     * One-shot highlight target. The first bindComment whose entity id equals it plays the fade
     * and resets it to null, so later binds of that id get the plain surface colour. Null means
     * nothing is highlighted.
     */
    var pendingHighlightId: Long? = null

    init {
        val resources = context.resources
        guidelineStart = resources.getDimensionPixelSize(R.dimen.row_comment_guideline_start)
        guidelineEnd = resources.getDimensionPixelSize(R.dimen.row_comment_guideline_end)
        marginStart = resources.getDimensionPixelSize(R.dimen.row_comment_margin_start)
        FormatDefaults.values
        NumberFormat.getInstance(LocaleProvider.current())
            .also { it.maximumFractionDigits = 1 }
    }

    @get:IdRes
    override val viewType: Int get() {
        return R.id.adapter_delegate_view_type_comment
    }

    final override fun createContext(parent: ViewGroup): Context {
        return ThemedContext(parent.context, R.style.Theme_Pepper)
    }

    final override fun wrapViewHolder(view: View): ItemSource {
        return CommentViewHolder(view)
    }

    final override fun bind(holder: ItemSource, model: DisplayModel) {
        val viewHolder = holder as CommentViewHolder
        val comment = model as CommentDisplayModel
        viewHolder.containerView.tag = comment.entity()

        // Replies bound at the top level get the narrower reply width in bindComment.
        val isFocused = comment is ReplyDisplayModel

        bindComment(viewHolder, comment, isFocused)

        // The first reply is shown nested inside the comment row
        val replyView = viewHolder.reply
        // A deleted comment never shows its nested reply, even when it has one.
        if (replyView != null && comment.reply() != null && !comment.isDeleted()) {
            replyView.visibility = View.VISIBLE
            // The reply view gets a fresh holder on every bind. createViewHolder never built it,
            // so the reply width tag is copied from the outer text here, because bindComment later
            // reads that tag as a non-null Int.
            val vh = CommentViewHolder(replyView)
            vh.contentText.setTag(R.id.text_view_image_span_width_reply, viewHolder.contentText.getTag(R.id.text_view_image_span_width_reply) as Int)
            attachListeners(vh)
            bindComment(vh, comment.reply()!!, true)
            // It is cleared here and in onViewRecycled, so a reused row does not keep a stale
            // nested holder.
            viewHolder.holder = vh
        } else {
            replyView?.visibility = View.GONE
            viewHolder.holder = null
        }

        viewHolder.showRepliesButton?.let { button ->
            button.setTextModel(comment.showRepliesText())
        }

        viewHolder.showReplyBadgeText?.visibility = if (comment.isReplyBadgeVisible()) View.VISIBLE else View.GONE

        actionHandler?.apply {
            if (viewHolder.showReplyBadgeText?.visibility == View.VISIBLE) {
                track(comment, viewHolder.showReplyBadgeText!!)
            }
            // Cancels any job still running for the comment that was previously bound to this
            // recycled holder.
            viewHolder.readJob?.cancel(null)
            // This check runs before the key is marked seen below, so the read-state job starts
            // only on the first bind of each key.
            if (seenKeys[comment.key()] != true) {
                viewHolder.readJob = scope.startJob(dispatchers.main, block = ReadStateUpdate(viewHolder, this, comment, null))
            }
            if (replyView != null && replyView.visibility == View.VISIBLE && comment.reply() != null) {
                seenKeys[comment.reply()!!.key()] = true
            }
            seenKeys[comment.key()] = true
            // Seen comments are flushed after a short delay
            if (!flushScheduled) {
                flushScheduled = true
                // flushScheduled and the hasMessages check keep at most one message with what 1
                // pending, and it is delivered 2000 ms later.
                if (!handler.hasMessages(1)) {
                    handler.sendEmptyMessageDelayed(1, 2000L)
                }
            }
        }
    }

    final override fun createViewHolder(parent: RecyclerView): ItemSource {
        val holder = inflateViewHolder(parent, false) as CommentViewHolder
        // Example: a 1080 px list with guidelines of 48 and 32 px gives 1000 px for comments. With
        // a marginStart of 40 px, the reply width is 960 px.
        val maxWidth = (parent.width - guidelineEnd) - guidelineStart
        holder.contentText.run {
            // span_width holds the width in use. The comment and reply tags keep both widths so
            // bindComment can switch between them on each bind.
            setTag(R.id.text_view_image_span_width, maxWidth)
            setTag(R.id.text_view_image_span_width_comment, maxWidth)
            setTag(R.id.text_view_image_span_width_reply, maxWidth - marginStart)
        }
        return holder
    }

    final override fun onViewHolderCreated(holder: ItemSource) {
        attachListeners(holder as CommentViewHolder)
    }

    final override fun onViewRecycled(holder: ItemSource) {
        (holder as CommentViewHolder).holder = null
    }

    fun bindComment(holder: CommentViewHolder, model: CommentDisplayModel, isReply: Boolean) {
        holder.containerView.let { view ->
            val context = view.context
            // Sets the active image span width to the reply or comment value stored by
            // createViewHolder.
            holder.contentText.setTag(R.id.text_view_image_span_width, holder.contentText.getTag(if (isReply) R.id.text_view_image_span_width_reply else R.id.text_view_image_span_width_comment) as Int)
            view.tag = model.entity()
            val commentId = model.entity().id
            if (pendingHighlightId != null && commentId == pendingHighlightId) {
                // Fades the highlight colour out to transparent
                val startColor = ThemeAttrs.resolveColor(context, model.highlightColor())
                val background = holder.backgroundView
                pendingHighlightId = null
                // Animates from the resolved highlight colour to the same RGB at alpha 0 over 1000
                // ms. ArgbEvaluator interpolates each channel rather than the raw int, and the
                // accelerating interpolator keeps the colour strong at the start.
                ObjectAnimator.ofInt(
                    background,
                    "backgroundColor",
                    *intArrayOf(startColor, Color.argb(0, Color.red(startColor), Color.green(startColor), Color.blue(startColor)))
                ).apply {
                    setEvaluator(ArgbEvaluator())
                    duration = 1000L
                    interpolator = AccelerateInterpolator()
                    start()
                }
            } else {
                // Resets the background on every bind, since a recycled view may still carry a
                // highlight colour.
                holder.backgroundView.setBackgroundColor(ThemeAttrs.resolveColor(context, R.attr.colorSurface))
            }
            impressionTracker.load(holder.avatarImage, model.avatarImageSource())
            impressionTracker.load(holder.badgeImage, model.badgeImageSource())
            holder.statusText.setTextModel(model.statusLabel())
            holder.replyToText.visibility = if (model.isReplyToVisible()) View.VISIBLE else View.GONE
            impressionTracker.bindDrawables(holder.statusText, endDrawable = model.statusIcon())
            val userRow = holder.contentText
            userRow.setTextAppearance(model.textAppearance())
            var binding = false
            if (model.isDeleted()) {
                ViewBindings.bindRichText(28, impressionTracker, null, holder.contentText, null, model.deletedText())
            } else {
                impressionTracker.bindDrawables(holder.contentText)
                holder.contentText.applyBodyStyle(model.bodyStyle())
                // The render result and the deleted flag decide below whether the whole row is
                // clickable.
                binding = MarkdownRenderer.render(userRow, spannableText, model.content(), imageLoader, MarkdownDefaults)
            }
            holder.newBadgeContainer.visibility = if (model.isDeleted()) View.GONE else View.VISIBLE
            // Action buttons show only for comments that are not deleted, not HIDDEN and not
            // read-only.
            holder.actionButtons.visibility = if ((!model.isDeleted() && model.state() != CommentState.HIDDEN) && !model.isReadOnly()) View.VISIBLE else View.GONE
            view.isClickable = (binding || model.isDeleted())
            val setImageUri = holder.posterNameView
            setImageUri.bindAuthor(textRenderer, model.author())
            val isActive = model.state() == CommentState.ACTIVE
            val metaTextModel = model.metaLabel()
            ViewBindings.bindRichText(28, impressionTracker, null, holder.metaText, null, metaTextModel)
            holder.likeButton.isEnabled = isActive
            // Reads indexes 0 to 2 of reactions(), so the model must supply at least three
            // reactions. Each count view has clicks enabled only when the comment is not
            // read-only.
            val map = CompactMap<TextView, Reaction>(3)
            map.put(holder.reactionCount1, model.reactions()[0])
            map.put(holder.reactionCount2, model.reactions()[1])
            map.put(holder.reactionCount3, model.reactions()[2])
            map.forEach { (k, v) ->
                ClickBinding.bind(k, !model.isReadOnly(), ReactionClickAction(k, v, this, holder, model))
            }
            // Visible only when the comment has at least one reply and is not read-only. bind sets
            // the button text afterwards.
            holder.showRepliesButton?.visibility = if (model.entity().replyCount > 0 && !model.isReadOnly()) View.VISIBLE else View.GONE
            ClickBinding.bind(holder.actionButton, !model.isReadOnly(), CommentActionClick(model, this, holder, context, holder.actionButton))
            ClickBinding.bind(holder.replyButton, !model.isReadOnly(), ReplyButtonAction(holder.replyButton, this, model))
            impressionTracker.load(holder.likeButton, model.likeImageSource())
            // The best badge stays clickable for every comment that is not deleted, including
            // read-only ones.
            ClickBinding.bind(holder.bestBadge, !model.isDeleted(), HolderAction(holder, this, context, model, 9))
            holder.newBadgeText.visibility = if (model.isNew()) View.VISIBLE else View.GONE
            // New badges are passed to actionHandler for tracking only while they are visible.
            actionHandler?.apply {
                if (holder.newBadgeText.visibility == View.VISIBLE) {
                    track(model, holder.newBadgeText)
                }
            }
        }
    }

    /**
     * Runs once per created holder, and again on every bind for the nested reply holder. Each
     * button gets its own listener carrying a distinct integer code.
     */
    fun attachListeners(viewHolder: CommentViewHolder) {
        viewHolder.likeButton.setOnClickListener(CommentClickListener(this, viewHolder, 0))
        viewHolder.avatarImage.setOnClickListener(CommentClickListener(this, viewHolder, 1))
        viewHolder.replyButton.setOnClickListener(CommentClickListener(this, viewHolder, 2))
        viewHolder.overflowButton.setOnClickListener(CommentClickListener(this, viewHolder, 3))
        viewHolder.showRepliesButton?.setOnClickListener(CommentClickListener(this, viewHolder, 4))
        viewHolder.actionButton.run {
            tag = viewHolder
            setOnClickListener(DelegateClickListener(18, this@CommentDelegate, viewHolder))
        }
        actionHandler?.apply {
            // The holder receives the handler's visibility callback only when actionHandler is
            // present.
            viewHolder.visibilityCallback = this.visibilityCallback
        }
    }
}
