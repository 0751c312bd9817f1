package com.pelnono.presentation.threaddetail

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import app.comment.CommentState
import app.common.DateFormatter
import app.model.DisplayModel
import com.pelnono.presentation.comment.Reaction
import images.ImageText
import model.DrawableResource
import model.TextModel
import reaction.ReactionItem
import ui.ResourceText
import com.seldera.apps.android.R
import org.json.JSONObject

/**
 * A comment of the thread, as a row of its detail (CommentDelegate's model and, handed on by the row's taps, its own data holder):
 * created is when it was posted (epoch seconds); a read-only row offers no action.
 */
data class CommentItem(val commentId: Long, val author: String?, val content: String?, val likeCount: Int = 0, val isLiked: Boolean = false,
    override val replyCount: Int = 0, val authorId: Long = 0, val canEdit: Boolean = false, val created: Long = 0, val readOnly: Boolean = false) :
    DisplayModel, CommentDisplayModel, CommentDisplayModel.DataHolder.Regular {
    override val id: Long get() = commentId
    override fun entity() = this
    override fun key(): Any = commentId
    // The server's comment lists carry no nested first reply and no read state: the row shows neither.
    override fun reply(): CommentDisplayModel? = null
    override fun isNew() = false
    override fun isReplyBadgeVisible() = false
    override fun isReplyToVisible() = false
    override fun isDeleted() = content == null
    override fun isReadOnly() = readOnly
    override fun state() = CommentState.ACTIVE
    override fun author() = author
    override fun content(): CharSequence? = content
    override fun deletedText(): TextModel = ResourceText(R.string.comment_deleted)
    override fun metaLabel(): TextModel = object : TextModel {
        override fun resolve(context: Context): CharSequence = DateFormatter(context.resources).format(created)
    }
    override fun statusLabel(): TextModel? = null
    override fun statusIcon(): ImageText? = null
    /** "N replies" while it has some and the row offers actions. */
    override fun showRepliesText(): TextModel? = if (replyCount == 0 || readOnly) null else object : TextModel {
        override fun resolve(context: Context): CharSequence = context.resources.getQuantityString(R.plurals.comment_replies_count, replyCount, replyCount)
    }
    override fun highlightColor() = R.attr.colorSecondary
    override fun textAppearance() = R.style.TextAppearance_Comment
    override fun bodyStyle() = Typeface.NORMAL
    override fun avatarImageSource(): ImageText = DrawableResource(R.drawable.default_profile_small)
    override fun badgeImageSource(): ImageText? = null
    override fun likeImageSource(): ImageText = DrawableResource(if (isLiked) R.drawable.comment_liked else R.drawable.comment_like)
    /** The server counts likes alone: the other reactions have none. */
    override fun reactions() = listOf(
        ReactionItem(Reaction.LIKE, likeCount, R.drawable.reaction_like, ResourceText(R.string.reaction_like)),
        ReactionItem(Reaction.FUNNY, 0, R.drawable.reaction_funny, ResourceText(R.string.reaction_funny)),
        ReactionItem(Reaction.HELPFUL, 0, R.drawable.reaction_helpful, ResourceText(R.string.reaction_helpful)),
    )
    override fun selectedReaction() = if (isLiked) Reaction.LIKE else null
    override fun threadInfo(): TextModel = ResourceText(R.string.comment_reply)
    // The server closes no thread's comments.
    override fun config() = CommentDisplayModel.Config(commentsEnabled = true)

    companion object {
        /** The comment of the REST API's answer (comments/{id}, threads/{id}/comments). */
        fun of(comment: JSONObject, readOnly: Boolean = false) = CommentItem(
            comment.getLong("id"),
            comment.optJSONObject("user")?.optString("username"),
            if (comment.isNull("content")) null else comment.getString("content"),
            comment.optInt("like_count"),
            comment.optBoolean("is_liked"),
            comment.optInt("reply_count"),
            comment.optJSONObject("user")?.optLong("id") ?: 0,
            comment.optBoolean("can_edit"),
            comment.optLong("created"),
            readOnly,
        )
    }
}

/** The rows of a page of comments of the REST API's answer, with a gap to the next page if the server has one. */
fun commentPageRows(answer: JSONObject, readOnly: Boolean = false): List<DisplayModel> {
    val comments = answer.getJSONArray("data")
    val rows = ArrayList<DisplayModel>()
    for (i in 0 until comments.length()) rows.add(CommentItem.of(comments.getJSONObject(i), readOnly))
    val next = answer.optJSONObject("pagination")?.takeUnless { it.isNull("next_page") }?.getInt("next_page")
    if (next != null) rows.add(CommentGapItem(next))
    return rows
}

/** A gap row between loaded comments: its texts (string resources, null hides one) and what its top end's tap is told. */
interface CommentGapDisplayModel : DisplayModel {
    val headerText: Int?
    fun tag(): Any
    fun isFirstGap(): Boolean
    fun topText(): Int?
    fun isBottomVisible(): Boolean
    fun bottomText(): Int?
}

/**
 * A comment row's model, as CommentDelegate and its actions bind it; its data holder is what a row's tap hands on (a comment: its id
 * and number of replies; a gap: the comments that it stands for).
 */
interface CommentDisplayModel {
    interface DataHolder {
        interface Gap : DataHolder
        interface Regular : DataHolder {
            val id: Long
            val replyCount: Int
        }
    }

    /** What the thread allows its comments. */
    data class Config(val commentsEnabled: Boolean)

    fun entity(): DataHolder.Regular
    fun key(): Any
    fun reply(): CommentDisplayModel?
    fun isNew(): Boolean
    fun isReplyBadgeVisible(): Boolean
    fun isReplyToVisible(): Boolean
    fun isDeleted(): Boolean
    fun isReadOnly(): Boolean
    fun state(): CommentState
    fun author(): String?
    fun content(): CharSequence?
    fun deletedText(): TextModel
    fun metaLabel(): TextModel?
    fun statusLabel(): TextModel?
    fun statusIcon(): ImageText?
    fun showRepliesText(): TextModel?
    @AttrRes fun highlightColor(): Int
    @StyleRes fun textAppearance(): Int
    fun bodyStyle(): Int
    fun avatarImageSource(): ImageText?
    fun badgeImageSource(): ImageText?
    fun likeImageSource(): ImageText?
    /** Three at least: the row shows the first three. */
    fun reactions(): List<ReactionItem>
    fun selectedReaction(): Reaction?
    fun threadInfo(): TextModel?
    fun config(): Config
}

/** A reply's row, drawn narrower than a main comment's. */
interface ReplyDisplayModel : CommentDisplayModel

/** The comments after the loaded ones, from page on: "load more" brings them in its place. */
data class CommentGapItem(val page: Int) : CommentGapDisplayModel, CommentDisplayModel.DataHolder.Gap {
    override val headerText: Int? get() = null
    override fun tag(): Any = this
    override fun isFirstGap() = true
    override fun topText(): Int = R.string.comment_gap_load_more
    override fun isBottomVisible() = false
    override fun bottomText(): Int? = null
}

// The rows that stand for comments left out between two loaded pages, in their other states.

object CommentGapBottomItem : DisplayModel
object CommentGapErrorItem : DisplayModel
object CommentGapLoadingItem : DisplayModel
object CommentGapTopItem : DisplayModel
