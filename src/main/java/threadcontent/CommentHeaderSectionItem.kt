package threadcontent

import app.model.DisplayModel
import com.pelnono.presentation.comment.CommentSortBy

/** The head of the thread's comments: the order they are listed in. */
data class CommentHeaderSectionItem(val sortBy: CommentSortBy) : DisplayModel
