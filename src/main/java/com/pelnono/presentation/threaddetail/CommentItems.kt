package com.pelnono.presentation.threaddetail

import app.model.DisplayModel
import com.seldera.apps.android.R
import org.json.JSONObject

/** A comment of the thread, as a row of its detail. */
data class CommentItem(val commentId: Long, val author: String?, val content: String?, val likeCount: Int = 0, val isLiked: Boolean = false,
    val replyCount: Int = 0, val authorId: Long = 0, val canEdit: Boolean = false) :
    DisplayModel {
    companion object {
        /** The comment of the REST API's answer (comments/{id}, threads/{id}/comments). */
        fun of(comment: JSONObject) = CommentItem(
            comment.getLong("id"),
            comment.optJSONObject("user")?.optString("username"),
            if (comment.isNull("content")) null else comment.getString("content"),
            comment.optInt("like_count"),
            comment.optBoolean("is_liked"),
            comment.optInt("reply_count"),
            comment.optJSONObject("user")?.optLong("id") ?: 0,
            comment.optBoolean("can_edit"),
        )
    }
}

/** The rows of a page of comments of the REST API's answer, with a gap to the next page if the server has one. */
fun commentPageRows(answer: JSONObject): List<DisplayModel> {
    val comments = answer.getJSONArray("data")
    val rows = ArrayList<DisplayModel>()
    for (i in 0 until comments.length()) rows.add(CommentItem.of(comments.getJSONObject(i)))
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

/** A comment row's model; its data holder is what a row's tap hands on (a gap: the comments that it stands for). */
interface CommentDisplayModel {
    interface DataHolder {
        interface Gap : DataHolder
    }
}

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
