package com.pelnono.presentation.threaddetail

import app.model.DisplayModel

/** A comment of the thread, as a row of its detail. */
data class CommentItem(val commentId: Long, val author: String?, val content: String?) : DisplayModel

// The rows that stand for comments left out between two loaded pages, in their states.

object CommentGapBottomItem : DisplayModel
object CommentGapErrorItem : DisplayModel
object CommentGapItem : DisplayModel
object CommentGapLoadingItem : DisplayModel
object CommentGapTopItem : DisplayModel
