package com.pelnono.presentation.threaddetail

import android.net.Uri
import android.util.Patterns
import displaymodel.AdditionalInfoDisplayModel
import model.DrawableResource
import threadcontent.OpenAdditionalInfoLikersCommand
import ui.QuantityText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import analytics.ScreenTracker
import app.commands.GlobalCommand
import app.coroutines.DispatcherProvider
import app.model.DisplayModel
import app.remote.ThreadRetrofitService
import app.remote.toThreadModel
import app.threaddetail.ThreadDetails
import app.threaddetail.ThreadLoaded
import app.threaddetail.ThreadViewModel
import threadmapping.toThreadType
import com.pelnono.network.apirepresentation.ThreadApiRepresentation
import com.pelnono.analytics.model.OcularContext
import com.pelnono.presentation.comment.CommentSortBy
import com.pelnono.presentation.csat.ShowCsatParams
import com.pelnono.presentation.thread.ThreadType
import com.seldera.apps.android.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.events.EventLiveData
import app.message.SnackbarMessage
import threadcontent.ActiveDealHeaderItem
import threadcontent.ChooseReminderCommand
import threadcontent.ActiveDiscussionHeaderItem
import threadcontent.ActiveFeedbackHeaderItem
import threadcontent.CommentHeaderSectionItem
import threadcontent.CommentHeaderSectionPlaceholderItem
import threadcontent.DealDescriptionItem
import threadcontent.DealMetadataItem
import threadcontent.DiscussionDescriptionItem
import threadcontent.DiscussionMetadataItem
import threadcontent.EditDealCommand
import threadcontent.EditDiscussionCommand
import threadcontent.EditFeedbackCommand
import threadcontent.CommentMenuCommand
import threadcontent.OpenCommentLikersCommand
import threadcontent.OpenMainCommentCommand
import threadcontent.OpenUserProfileCommand
import threadcontent.OpenMerchantCommand
import threadcontent.ScrollToRowCommand
import threadcontent.SignInCommand
import com.pelnono.apps.android.app.PepperApplication
import threadcontent.ReplyToCommentCommand
import threadcontent.ExpiredDealHeaderItem
import threadcontent.ExpiredDiscussionHeaderItem
import threadcontent.ExpiredFeedbackHeaderItem
import threadcontent.FeedbackMetadataItem
import threadcontent.PostThreadAdditionalInfoCommand
import threadcontent.PostThreadUpdateCommand
import threadcontent.ReportThreadCommand
import threadcontent.ThreadDescriptionBodyAndFooterPlaceholderItem
import threadcontent.ThreadDescriptionHeaderPlaceholderItem
import threadcontent.ThreadDescriptionUserPlaceholderItem
import threadcontent.ThreadTrackingAction
import threadkind.ThreadKind
import threadmodel.ThreadModel

/**
 * The thread of the detail screen, read from the REST API (threads/{id}), as the rows the screen
 * shows: its header, description and metadata. The member's actions on it (vote, save, get the
 * deal, copy the code, share, the menu's) go to the server or become commands for the screen;
 * each answer of the server replaces the thread, and the hosting screen is told of it (ThreadLoaded).
 * Below the thread come its comments (threads/{id}/comments), a page at a time: a gap row stands for
 * the next pages until it is tapped; a like goes to the server and its answer replaces the comment.
 */
class ThreadDetailViewModel(
    private val service: ThreadRetrofitService,
    private val state: SavedStateHandle,
    val dispatcherProvider: DispatcherProvider,
    private val hostState: ThreadViewModel?,
) : ViewModel() {

    var threadId: Long = state.get<Long>("state:default_thread_id") ?: -1L
    var threadType: ThreadType = state.get<ThreadType>("state:default_thread_type") ?: ThreadType.DEAL
    var extraTrackingInformation: String? = state.get("state:default_extra_tracking_information")
    var recombeeRecommendationId: String? = state.get("state:default_recombee_recommendation_id")

    var thread: ThreadModel? = null
        private set

    val screenName: String? get() = threadType.name.lowercase()
    val tracker = ScreenTracker()
    val ocularContextFactory = OcularContextFactory()
    val diffCallback: Any? = null

    private val items = MutableLiveData<List<DisplayModel>>()

    /** The loaded comments' rows, and the gap to the next page when there is one. */
    private var commentRows: List<DisplayModel> = emptyList()

    /** The order the comments are listed in. */
    var commentSortBy = CommentSortBy.OLDEST_FIRST
        private set
    val threadItems: LiveData<List<DisplayModel>> get() = items

    val commands = MutableLiveData<GlobalCommand>()
    val snackbarEvents = EventLiveData<SnackbarMessage>()
    val commandEvents: LiveData<GlobalCommand> = commands.map { it.toScreenCommand() }

    /** The comment that the list goes to once it shows it (a link's), or null. */
    private var goToCommentId: Long? = null

    fun load(goToCommentId: Long?, goToBottom: Boolean, askForHistoryItem: Boolean) {
        if (goToCommentId != null) this.goToCommentId = goToCommentId
        refresh()
    }

    fun loadThread(
        threadId: Long, threadType: ThreadType, reorderToFront: Boolean, commentId: Long?, goToBottom: Boolean,
        extraTrackingInformation: String?, recombeeRecommendationId: String?, showCsatParams: ShowCsatParams?,
    ) {
        this.threadId = threadId
        this.threadType = threadType
        this.extraTrackingInformation = extraTrackingInformation
        this.recombeeRecommendationId = recombeeRecommendationId
        goToCommentId = commentId
        refresh()
    }

    fun reload() = refresh()

    fun refresh() {
        // Until the thread is read, grey rows hold the place of its description and comments.
        if (thread == null) items.value = PLACEHOLDER_ROWS
        request { service.getThread(threadId).data.toThreadModel() }
        loadUpdatesAndInfos()
        loadComments()
    }

    /** The load of the comments that runs; a newer one replaces it, so that its older answer can't win. */
    private var commentsLoad: Job? = null

    /** The comments from their first page on. */
    private fun loadComments() {
        commentsLoad?.cancel()
        commentsLoad = viewModelScope.launch(dispatcherProvider.main) {
            try {
                commentRows = commentPage(1)
                thread?.let(::show)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                commands.value = GlobalCommand.ShowMessage(R.string.thread_list_error)
            }
        }
    }

    /** The rows of the comments of page, with a gap to the next page if the server has one. */
    private suspend fun commentPage(page: Int): List<DisplayModel> {
        return commentPageRows(JSONObject(service.getComments(threadId, page, COMMENT_PAGE_SIZE, commentSortBy.apiValue).string()))
    }

    fun onVoteHotClicked(thread: ThreadModel) = signedIn { request { service.vote(thread.id, "up").data.keeping(thread) } }

    fun onVoteColdClicked(thread: ThreadModel) = signedIn { request { service.vote(thread.id, "down").data.keeping(thread) } }

    /** A thread that the member saves then offers its reminder options. */
    fun onSaveClicked(thread: ThreadModel) = signedIn {
        request {
            (if (thread.isSaved) service.unsave(thread.id) else service.save(thread.id)).data.keeping(thread)
                .also { if (it.isSaved && !thread.isSaved) commands.value = ChooseReminderCommand(it.id, it.kind.id, it.title) }
        }
    }

    /** Runs action for a signed-in member; a signed-out one is asked to sign in first. */
    private fun signedIn(action: () -> Unit) {
        if (PepperApplication.component.sessionManager.get().isUserAuthenticated()) action() else commands.postValue(SignInCommand)
    }

    fun onGetDealClicked(thread: ThreadModel) {
        thread.dealUrl?.let { commands.value = GlobalCommand.OpenLink(it) }
    }

    fun onCopyVoucherClicked(thread: ThreadModel) {
        thread.voucherCode?.let { commands.value = GlobalCommand.CopyToClipboard(thread.title, it, R.string.thread_detail_code_copied) }
    }

    fun onShareClicked(thread: ThreadModel) {
        commands.value = GlobalCommand.ShareText(thread.title, thread.url ?: thread.title)
    }

    fun share() {
        thread?.let(::onShareClicked)
    }

    /** The list goes to the comments, their header first. */
    fun onCommentsCountClicked(thread: ThreadModel) {
        commands.value = ScrollToRowCommand(items.value.orEmpty().indexOfFirst { it is CommentHeaderSectionItem })
    }

    suspend fun toggleSaveForLater(threadId: Long, isSaved: Boolean, hasReminder: Boolean, recombeeRecommendationId: String?) {
        thread?.let { onSaveClicked(it) }
    }

    suspend fun expireThread(thread: ThreadModel) = request { service.setExpired(thread.id).data.toThreadModel() }

    suspend fun unexpireThread(thread: ThreadModel) = request { service.unsetExpired(thread.id).data.toThreadModel() }

    suspend fun reportExpiration(thread: ThreadModel) = request { service.setExpired(thread.id).data.toThreadModel() }

    suspend fun toggleFollow(threadId: Long, canFollow: Boolean, hasNotificationsEnabled: Boolean, type: ThreadType) = signedIn {
        request { (if (canFollow) service.subscribe(threadId) else service.unsubscribe(threadId)).data.toThreadModel() }
    }

    /** The list goes to the comment commentId, now or once it shows it. */
    suspend fun goToComment(commentId: Long) = withContext(dispatcherProvider.main) {
        goToCommentId = commentId
        thread?.let(::show)
    }

    fun onLoginResult(result: Boolean) {
        if (result) refresh()
    }

    /** The comments are listed again from their first page, in sortBy's order. */
    fun onCommentSortSelected(sortBy: CommentSortBy) {
        commentSortBy = sortBy
        loadComments()
    }

    /** A link of the description opens. */
    fun onDescriptionLinkClicked(url: Any) {
        commands.value = GlobalCommand.OpenLink(url.toString())
    }

    // Actions of rows that this view model does not make in this build (the description's
    // placeholder, the newest-first refresh).
    fun onDescriptionPlaceholderBound(item: Any) = Unit
    /** The footer's retry reads the thread again. */
    fun onFooterRetryClicked(item: Any) = refresh()
    fun onRefreshNewestFirstClicked(item: Any) = Unit
    /** A reply to a comment is written in the full screen editor. */
    fun onCommentReplyClicked(item: Any) {
        commands.value = ReplyToCommentCommand(threadId, threadType.id, (item as CommentItem).commentId)
    }

    /** A comment's reactions list the members who liked it. */
    fun onCommentReactionClicked(item: Any) {
        commands.value = OpenCommentLikersCommand((item as CommentItem).commentId)
    }

    /** A comment's menu: report it and, the member's own, edit it. */
    fun onCommentMenuClicked(item: Any) {
        val comment = item as CommentItem
        commands.value = CommentMenuCommand(threadId, threadType.id, comment.commentId, comment.canEdit, comment.content)
    }

    /** A comment's author opens in their profile. */
    fun onCommentAuthorClicked(item: Any) {
        commands.value = OpenUserProfileCommand((item as CommentItem).authorId)
    }

    /** A comment's replies open in its detail. */
    fun onCommentShowRepliesClicked(item: Any) {
        commands.value = OpenMainCommentCommand(threadId, threadType, (item as CommentItem).commentId)
    }

    fun onCommentLikeClicked(item: Any) {
        val comment = item as CommentItem
        replaceComments(comment) {
            val answer = if (comment.isLiked) service.unlikeComment(comment.commentId) else service.likeComment(comment.commentId)
            listOf(CommentItem.of(JSONObject(answer.string()).getJSONObject("data")))
        }
    }

    /** The load of a gap's comments while one runs (one at a time). */
    @Volatile var gapJob: Job? = null
    val dispatchers: DispatcherProvider get() = dispatcherProvider

    /** The comments that gap stands for, loaded in its place (the gap's row is at position - 1; the list keeps its scroll). */
    suspend fun loadGapComments(gap: CommentDisplayModel.DataHolder.Gap, position: Int, nextViewTop: Int) {
        val job = replaceComments(gap as DisplayModel) { commentPage((gap as CommentGapItem).page) }
        gapJob = job
        job.join()
        gapJob = null
    }
    fun onDisclaimerLinkClicked(item: Any) = Unit
    fun onEventClicked(item: Any) = Unit
    /** The merchant's page opens. */
    fun onMerchantClicked(item: Any) {
        (item as ThreadModel).merchantId?.let { commands.value = OpenMerchantCommand(it) }
    }
    /** The poster's profile opens. */
    fun onPosterClicked(item: Any) {
        (item as ThreadModel).userId?.let { commands.value = OpenUserProfileCommand(it) }
    }
    /** The thread's images open, when it has some. */
    fun onImageClicked(item: Any) {
        val thread = item as ThreadModel
        if (thread.images.isNotEmpty()) commands.value = GlobalCommand.OpenThreadImages(thread.id, thread.images)
    }
    fun onPriceHistoryClicked(item: Any) = Unit
    fun onGroupClicked(item: Any) = Unit
    fun onLocationClicked(item: Any) = Unit
    fun onMetadataInfoClicked(item: Any) = Unit
    fun onAdditionalInfoImageClicked(item: Any) = Unit

    // The thread's updates and additional information: read with the thread, its latest update shows
    // by its description, its additional information below it.

    /** The row of the thread's latest update (its top one, if it has some), with the count of its updates. */
    private var updateRow: ThreadUpdateDisplayModel? = null

    /** Whether the update's author put it above the description. */
    private var updateAboveDescription = false

    /** The rows of the thread's additional information, in the order posted. */
    private var additionalInfoRows: List<AdditionalInfoDisplayModel> = emptyList()

    private fun loadUpdatesAndInfos() {
        viewModelScope.launch(dispatcherProvider.main) {
            try {
                val updates = JSONObject(service.getUpdates(threadId).string()).getJSONArray("data")
                val all = (0 until updates.length()).map(updates::getJSONObject)
                val shown = all.lastOrNull { it.optBoolean("priority") } ?: all.lastOrNull()
                updateAboveDescription = shown?.optBoolean("move_above_content") == true
                updateRow = shown?.let {
                    val content = it.optString("content")
                    val link = Patterns.WEB_URL.matcher(content).let { m -> if (m.find()) m.group() else null }
                    ThreadUpdateDisplayModel(
                        ThreadUpdateDisplayModel.Data(ThreadUpdateDisplayModel.DataHolder(threadId, it.getLong("id"), link), it.optLong("created"), content),
                        all.size,
                        if (it.optBoolean("priority")) R.string.thread_update_header_top else R.string.thread_update_header,
                        R.string.thread_update_see_all,
                    )
                }
                val infos = JSONObject(service.getAdditionalInfos(threadId).string()).getJSONArray("data")
                additionalInfoRows = (0 until infos.length()).map { additionalInfoRow(infos.getJSONObject(it)) }
                thread?.let(::show)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                commands.value = GlobalCommand.ShowMessage(R.string.thread_list_error)
            }
        }
    }

    /** The thread's rows with its update, above or below its description (the last of them), then its additional information. */
    private fun withUpdatesAndInfos(rows: List<DisplayModel>): List<DisplayModel> {
        val update = updateRow ?: return rows + additionalInfoRows
        return (if (updateAboveDescription) rows.dropLast(1) + update + rows.last() else rows + update) + additionalInfoRows
    }

    private fun additionalInfoRow(info: JSONObject): AdditionalInfoDisplayModel {
        val likes = info.optInt("like_count")
        val liked = info.optBoolean("is_liked")
        return AdditionalInfoDisplayModel(
            AdditionalInfoDisplayModel.DataHolder(threadId, info.getLong("id"), info.optLong("user_id"), liked),
            info.optString("username"), info.optLong("created"), info.optString("content"),
            if (likes > 0) QuantityText(R.plurals.additional_info_likes, likes) else null,
            if (liked) R.string.additional_info_liked else R.string.additional_info_like,
            contentImage = DrawableResource(R.drawable.default_profile_small),
        )
    }

    /** A tap on the count of an additional information's likes opens the members who liked it. */
    fun onAdditionalInfoLinkClicked(item: Any) {
        val info = item as AdditionalInfoDisplayModel.DataHolder
        commands.value = OpenAdditionalInfoLikersCommand(info.threadId, info.additionalInfoId)
    }

    /** The row's button (the fragment's onAdditionalInfoExpanded): the member likes the information, or takes the like back. */
    fun onAdditionalInfoExpanded(item: Any) {
        val info = item as AdditionalInfoDisplayModel.DataHolder
        viewModelScope.launch(dispatcherProvider.main) {
            try {
                val answer = if (info.isLiked) service.unlikeAdditionalInfo(threadId, info.additionalInfoId)
                else service.likeAdditionalInfo(threadId, info.additionalInfoId)
                val row = additionalInfoRow(JSONObject(answer.string()).getJSONObject("data"))
                additionalInfoRows = additionalInfoRows.map { if (it.dataHolder.additionalInfoId == info.additionalInfoId) row else it }
                thread?.let(::show)
            } catch (e: Exception) {
                commands.value = GlobalCommand.ShowMessage(R.string.thread_list_error)
            }
        }
    }

    /** A tap on the author's picture opens their profile. */
    fun onAdditionalInfoAuthorClicked(item: Any) {
        commands.value = OpenUserProfileCommand((item as AdditionalInfoDisplayModel.DataHolder).userId)
    }

    /** A tap on the update opens the first link of its text. */
    fun onUpdateLinkClicked(item: Any) {
        (item as ThreadUpdateDisplayModel.DataHolder).link?.let { commands.value = GlobalCommand.OpenLink(it) }
    }

    /** A tap on the count of the thread's updates opens them all. */
    fun onUpdateAuthorClicked(item: Any) {
        commands.value = GlobalCommand.OpenThreadScreen(SCREENS + "ThreadUpdatesActivity", (item as ThreadUpdateSummaryDisplayModel.DataHolder).threadId, threadType.id)
    }

    fun onShowMoreClicked(item: Any) = Unit
    fun onUserTypeBannerClicked(item: Any) = Unit
    fun onSuggestionClicked(item: Any) = Unit
    fun onSuggestionShown(item: Any) = Unit
    fun onThreadSuggestionClicked(item: Any) = Unit
    fun onThreadSuggestionShown(item: Any) = Unit
    fun onSubscribedKeywordClicked(item: Any) = Unit
    fun onThreadImageClicked(item: Any) = Unit
    fun onCommentSortClicked(item: Any) = Unit
    fun onPosterProfileClicked(item: Any) = Unit
    fun onInsightsClicked(item: Any) = Unit

    /** The thread of an answer that, as after a vote or a save, leaves the description out: the shown one's is kept. */
    private fun ThreadApiRepresentation.keeping(shown: ThreadModel): ThreadModel =
        copy(description = description ?: shown.description).toThreadModel()

    /** Runs call on the server; its thread replaces the shown one, or the member is told that it failed. */
    private fun request(call: suspend () -> ThreadModel) {
        viewModelScope.launch(dispatcherProvider.main) {
            try {
                show(call())
            } catch (e: Exception) {
                commands.value = GlobalCommand.ShowMessage(R.string.thread_list_error)
            }
        }
    }

    /** The rows that the server's answer gives take row's place among the comments. */
    private fun replaceComments(row: DisplayModel, call: suspend () -> List<DisplayModel>) =
        viewModelScope.launch(dispatcherProvider.main) {
            try {
                val rows = call()
                commentRows = commentRows.flatMap { if (it == row) rows else listOf(it) }
                thread?.let(::show)
            } catch (e: Exception) {
                commands.value = GlobalCommand.ShowMessage(R.string.thread_list_error)
            }
        }

    private fun show(thread: ThreadModel) {
        this.thread = thread
        hostState?.post(ThreadLoaded(ThreadDetails(thread.kind.toThreadType(), thread.dealUrl?.let(Uri::parse), false)))
        val expired = thread.isExpired
        items.value = withUpdatesAndInfos(when (thread.kind) {
            ThreadKind.DEAL, ThreadKind.VOUCHER -> listOf(
                if (expired) ExpiredDealHeaderItem(thread) else ActiveDealHeaderItem(thread),
                DealMetadataItem(thread),
                DealDescriptionItem(thread),
            )
            ThreadKind.DISCUSSION -> listOf(
                if (expired) ExpiredDiscussionHeaderItem(thread) else ActiveDiscussionHeaderItem(thread),
                DiscussionMetadataItem(thread),
                DiscussionDescriptionItem(thread),
            )
            ThreadKind.FEEDBACK -> listOf(
                if (expired) ExpiredFeedbackHeaderItem(thread) else ActiveFeedbackHeaderItem(thread),
                FeedbackMetadataItem(thread),
                DiscussionDescriptionItem(thread),
            )
        }) + CommentHeaderSectionItem(commentSortBy) + commentRows
        val position = items.value!!.indexOfFirst { it is CommentItem && it.commentId == goToCommentId }
        if (position >= 0) {
            goToCommentId = null
            commands.value = ScrollToRowCommand(position)
        }
    }

    /** The thread's own commands open the thread's other screens, by class name. */
    private fun GlobalCommand.toScreenCommand(): GlobalCommand = when (this) {
        is ReportThreadCommand -> GlobalCommand.OpenThreadScreen(SCREENS + "ReportThreadActivity", threadId, typeId)
        is EditDealCommand -> GlobalCommand.OpenThreadScreen(SCREENS + "PostDealThreadActivity", threadId, typeId)
        is EditDiscussionCommand -> GlobalCommand.OpenThreadScreen(SCREENS + "PostDiscussionThreadActivity", threadId, 3)
        is EditFeedbackCommand -> GlobalCommand.OpenThreadScreen(SCREENS + "PostFeedbackThreadActivity", threadId, 4)
        is PostThreadAdditionalInfoCommand -> GlobalCommand.OpenThreadScreen(SCREENS + "PostThreadAdditionalInfoActivity", threadId, typeId)
        is PostThreadUpdateCommand -> GlobalCommand.OpenThreadScreen(SCREENS + "PostThreadUpdateActivity", threadId, typeId, REQUEST_CODE_THREAD_UPDATE)
        else -> this
    }

    /** The analytics context of the screen's views. */
    class OcularContextFactory {
        fun create(type: ThreadType, threadId: Long, extraTrackingInformation: String?, action: ThreadTrackingAction) =
            OcularContext(
                listOfNotNull(
                    "thread_type" to type.name.lowercase(), "thread_id" to threadId.toString(), "action" to action.name.lowercase(),
                    extraTrackingInformation?.let { "thread_list_utm" to it },
                ).toMap()
            )
    }

    companion object {
        private const val SCREENS = "com.pelnono.apps.android.app.activity."

        /** The request of the update editor, whose result comes back to the thread's screen (ThreadDetailFragment's). */
        const val REQUEST_CODE_THREAD_UPDATE = 49752

        /** Comments a page of the thread's comments holds. */
        const val COMMENT_PAGE_SIZE = 10

        private val PLACEHOLDER_ROWS = listOf(
            ThreadDescriptionHeaderPlaceholderItem, ThreadDescriptionUserPlaceholderItem,
            ThreadDescriptionBodyAndFooterPlaceholderItem, CommentHeaderSectionPlaceholderItem,
        )
    }
}
