package com.pelnono.presentation.threaddetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.DispatcherProvider
import app.data.CommentDataSource
import app.logging.Logger
import app.logging.type.LogCategory
import app.model.DisplayModel
import com.pelnono.presentation.thread.ThreadType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * A main comment's detail: the comment (comments/{id}) and below it its replies
 * (comments/{id}/replies), a page at a time; a gap row stands for the next pages until it is tapped.
 */
class MainCommentDetailViewModel(
    private val comments: CommentDataSource,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private val rows = MutableLiveData<List<DisplayModel>>()
    val items: LiveData<List<DisplayModel>> get() = rows

    var commentId = -1L
        private set

    /** The load of a gap's replies while one runs (one at a time). */
    @Volatile var gapJob: Job? = null
    val dispatchers: DispatcherProvider get() = dispatcherProvider

    fun load(
        threadId: Long, threadType: ThreadType, commentId: Long, goToCommentReplyId: Long?, canReply: Boolean,
        extraTrackingInformation: String?, recombeeRecommendationId: String?, showThreadPreview: Boolean, refresh: Boolean,
    ) {
        this.commentId = commentId
        viewModelScope.launch(dispatcherProvider.main) {
            try {
                val main = CommentItem.of(JSONObject(comments.getComment(commentId).string()).getJSONObject("data"), readOnly = true)
                rows.value = listOf(main) + replyPage(1)
            } catch (e: Exception) {
                Logger.warn(LogCategory.LEGACY_KT, "MainCommentDetailVM", "load() failed: $e")
            }
        }
    }

    /** The rows of the replies of page, with a gap to the next page if the server has one. */
    private suspend fun replyPage(page: Int): List<DisplayModel> =
        commentPageRows(JSONObject(comments.getReplies(commentId, page, ThreadDetailViewModel.COMMENT_PAGE_SIZE).string()), readOnly = true)

    /** The replies that gap stands for, loaded in its place. */
    suspend fun loadGapComments(gap: CommentDisplayModel.DataHolder.Gap, position: Int, nextViewTop: Int) {
        val job = viewModelScope.launch(dispatcherProvider.main) {
            try {
                val loaded = replyPage((gap as CommentGapItem).page)
                rows.value = rows.value.orEmpty().flatMap { if (it == gap) loaded else listOf(it) }
            } catch (e: Exception) {
                Logger.warn(LogCategory.LEGACY_KT, "MainCommentDetailVM", "loadGapComments() failed: $e")
            }
        }
        gapJob = job
        job.join()
        gapJob = null
    }

}
