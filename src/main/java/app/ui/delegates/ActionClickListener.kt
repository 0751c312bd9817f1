/*
 * Routes each click handled by this listener to one action, chosen by the integer caseIndex given
 * at construction, with target holding the object that action works on. Each action casts target,
 * and often the clicked view's tag, to the types it expects. It then starts an activity, shows a
 * sheet, invokes a callback, runs a loader or edits text. Only the code that creates the listener
 * keeps each index matched with the right target; TimeFrameSelectorDelegate, for example, passes
 * itself with 0 or 5. The listener itself keeps no state between clicks, and everything is read
 * from target and the view when the click happens.
 */
package app.ui.delegates

import app.account.AccountDeletedState
import action.ActionFragment
import app.ui.threads.NewKeywordBinder as AddKeywordAdapter
import app.ui.threads.SubscribedKeywordBinder as KeywordTagsAdapter
import app.ui.threads.PopularKeywordBinder as SuggestedKeywordsAdapter
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.viewModelScope
import app.headertab.HeaderActivity
import base.BaseActivity
import kotlinx.coroutines.Dispatchers
import com.seldera.apps.android.R
import com.pelnono.apps.android.api.exception.FragmentManagerStateSavedException
import com.pelnono.apps.android.app.activity.ConversationActivity
import com.pelnono.apps.android.app.activity.DiscussionThreadActivity
import com.pelnono.apps.android.app.activity.EditKeywordActivity
import com.pelnono.apps.android.app.activity.EventActivity
import com.pelnono.apps.android.app.activity.GroupSelectionActivity
import com.pelnono.apps.android.app.activity.PreferenceActivity
import com.pelnono.apps.android.presentation.MainActivity
import com.pelnono.apps.android.text.style.PepperUserMentionSpan
import com.pelnono.apps.android.widget.TwoPartSwitchPreference
import com.pelnono.apps.android.widget.UserTypeBanner
import com.pelnono.presentation.customappicon.CustomAppIconActivity
import com.pelnono.presentation.home.BottomItem
import com.pelnono.presentation.model.ExplorationDefinitions
import com.pelnono.presentation.threaddetail.ThreadInsightsAdapterDelegate
import com.pelnono.presentation.threaddetail.ThreadInsightsDisplayModel
import composer.MentionComposerFragment
import exploration.ExplorationNavigator
import app.settings.BaseThreadFormFragment
import app.settings.KeywordAlertsFragment
import app.settings.RecyclerViewFragment
import fragments.UserSearchFragment
import app.groups.GroupHelper as GroupSelectionRow
import app.list.holder.SubscribedKeywordHolder as EditableTagHolder
import app.list.holder.KeywordInputHolder
import app.list.holder.KeywordTagHolder
import app.list.holder.TutorialCard as MenuRowAdapter
import app.list.holder.MultiPurposeCardHolder as MenuRowHolder
import app.list.holder.UserHolder
import app.list.holder.UserSimpleHolder
import kotlinx.coroutines.launch
import app.logging.Logger
import mention.MentionUtils
import app.logging.type.LogCategory as CodeOrigin
import app.settings2.PepperNotificationsFragment as NotificationPreferenceFragment
import provider.ProviderUris
import com.seldera.apps.android.reporting.ErrorReporter
import search.UserSearchAdapter
import app.richcontent.sheet.RichContentQuerySheet
import com.pelnono.presentation.mssu.MssuActivity as MssuNavigator
import com.pelnono.presentation.model.ExplorationType as ThreadType

/** Click listener whose action on [target] is selected by [caseIndex]. */
class ActionClickListener(
    val target: Any,
    val caseIndex: Int,
) : View.OnClickListener {

    /**
     * Dispatches on caseIndex alone. If an index is paired with the wrong target, or the clicked
     * row's tag holds another type, a ClassCastException is thrown at click time, not when the
     * listener is built. Indices 0 and 5 run identical code.
     */
    override fun onClick(view: View) {
        when (caseIndex) {
            // Index 0 comes from the time frame selector row and index 5 from the voucher
            // more-info button. Both call the delegate's stored callback.
            0 -> (target as TimeFrameSelectorDelegate).callback.invoke()
            1 -> {
                val fragment = target as ActionFragment
                val viewModel = fragment.viewModel
                // Runs loadFollow on the IO dispatcher inside viewModelScope, so the work stays
                // off the main thread and is cancelled when the ViewModel is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.loadFollow()
                }
            }
            2 -> {
                val delegate = target as ThreadInsightsAdapterDelegate
                // The row's view tag must already hold its DataHolder, which is passed to the
                // delegate's click lambda.
                val dataHolder = view.tag as ThreadInsightsDisplayModel.DataHolder
                delegate.onDataHolderClick.invoke(dataHolder)
            }
            3 -> {
                val activity = target as EditKeywordActivity
                // Result code 4 is set outside edit mode and 5 in edit mode, before the activity
                // finishes, so the caller can tell the two modes apart.
                activity.setResult(if (!activity.editMode) 4 else 5)
                activity.finish()
            }
            4 -> {
                val eventActivity = target as EventActivity
                // Both title and URL must be non-empty, and TextUtils.isEmpty treats null as
                // empty. Otherwise nothing is shared and only a log line is written.
                if (!TextUtils.isEmpty(eventActivity.mTitle) && !TextUtils.isEmpty(eventActivity.mPepperUrl)) {
                    var activity: Activity? = null
                    var context: Context? = eventActivity
                    // Walks the ContextWrapper chain to find the hosting Activity. EventActivity
                    // is itself an Activity, so the first pass stops with it and the
                    // calling-activity extras are always added.
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context
                            break
                        }

                        context = context.baseContext
                    }

                    val shareIntent =
                        Intent().setAction(Intent.ACTION_SEND).apply {
                            // The calling package, and below it the calling activity, are put
                            // under both the androidx key names and the support-library key names,
                            // so a receiver reading either set sees the sender.
                            putExtra(
                                "androidx.core.app.EXTRA_CALLING_PACKAGE",
                                eventActivity.packageName,
                            )
                            putExtra(
                                "android.support.v4.app.EXTRA_CALLING_PACKAGE",
                                eventActivity.packageName,
                            )
                            addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                            activity?.let {
                                val callingActivity = it.componentName
                                putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", callingActivity)
                                putExtra(
                                    "android.support.v4.app.EXTRA_CALLING_ACTIVITY",
                                    callingActivity,
                                )
                            }
                        }
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, eventActivity.mPepperUrl as CharSequence?)
                            .putExtra(Intent.EXTRA_SUBJECT, eventActivity.mTitle)
                            .apply {
                                // This second pass reduces the intent to a plain text send. It
                                // drops any stream extra, the clip data and the read-URI grant
                                // flag, so only the URL and subject travel and no URI permission
                                // is granted.
                                setAction(Intent.ACTION_SEND)
                                removeExtra(Intent.EXTRA_STREAM)
                                clipData = null
                                flags = flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
                            }

                    // Wrapping the intent in a chooser shows the app picker, titled with the
                    // share_with string, on every share.
                    eventActivity.startActivity(
                        Intent.createChooser(shareIntent, eventActivity.getString(R.string.share_with)),
                    )
                } else {
                    Logger.log(
                        CodeOrigin.LEGACY_JAVA,
                        "EventActivity",
                        "shareEvent() mTitle or mPepperUrl is null.",
                    )
                }
            }
            5 -> (target as TimeFrameSelectorDelegate).callback.invoke()
            6 -> {
                val activity = target as EventActivity
                val fragmentManager = activity.supportFragmentManager
                val queryUri = ProviderUris.EVENTS
                val selectionArgs = arrayOf(activity.eventId.toString())
                // When the fragment manager has already saved its state, no sheet is shown; a
                // FragmentManagerStateSavedException is reported instead.
                if (fragmentManager.isStateSaved) {
                    ErrorReporter.report(FragmentManagerStateSavedException())
                } else {
                    val sheet = RichContentQuerySheet()
                    // The arguments describe a content query: the events URI, the title and
                    // description columns, and a selection on the single event id. For eventId 42
                    // that is events_id = ? with args ["42"].
                    val bundle = Bundle(4)
                    bundle.putParcelable("com.seldera.apps.androidarg:query_uri", queryUri)
                    bundle.putStringArray(
                        "com.seldera.apps.androidarg:query_projection",
                        arrayOf("events_title", "events_description"),
                    )
                    bundle.putString("com.seldera.apps.androidarg:query_selection", "events_id = ?")
                    bundle.putStringArray("com.seldera.apps.androidarg:query_selection_args", selectionArgs)
                    sheet.arguments = bundle
                    sheet.show(fragmentManager, "SimpleContentW/TitleBS")
                }
            }
            7 -> (target as HeaderActivity).onHeaderClick()
            8 -> {
                val preference = target as TwoPartSwitchPreference
                val listener = preference.switchHelper
                // Without a switch helper the click does nothing.
                if (listener != null) {
                    val key = preference.key
                    val fragment = listener.fragment as NotificationPreferenceFragment
                    // Each notification preference key maps to one channel id.
                    // push_team_chosen_threads and any key not listed both lead to the default
                    // channel.
                    val channelId = when (key) {
                        "push_keyword_alerts" -> "notification_channel_keyword_alert"

                        "push_private_message" -> "notification_channel_conversation"

                        "push_community" -> "notification_channel_community"

                        "push_event" -> "notification_channel_event"

                        "push_team_chosen_threads" -> "notification_channel_default"

                        else -> "notification_channel_default"
                    }

                    // Opens the system settings page for that one channel, identified by the fixed
                    // package name and the chosen channel id.
                    val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
                        putExtra(Settings.EXTRA_APP_PACKAGE, "com.seldera.apps.android")
                        putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
                    }
                    fragment.startActivity(intent)
                }
            }
            9 -> UserTypeBanner.onBannerClick(target as UserTypeBanner)
            10 -> {
                val row = target as GroupSelectionRow
                // Launches group selection with the form's thread type id and the row's current
                // group id. The result returns to the form fragment under request code 22147.
                val fragment = row.fragment as BaseThreadFormFragment
                val threadId = fragment.threadTypeId
                val groupId = row.groupId

                fragment.startActivityForResult(
                    GroupSelectionActivity.newIntent(fragment.requireActivity(), threadId, groupId),
                    22147,
                    null,
                )
            }
            11 -> {
                val adapter = target as AddKeywordAdapter
                // The discarded cast only checks the tag's type: a null tag passes, and a tag of
                // any other type throws.
                view.tag as KeywordInputHolder?
                val fragment = adapter.fragment as KeywordAlertsFragment
                // When the keywords session is an AccountDeletedState, the fragment opens
                // EditKeywordActivity for a result with request code 49752. In any other state it
                // extends the analytics screen and starts MssuNavigator instead.
                if (fragment.keywordsHelper.currentSession() is AccountDeletedState) {
                    fragment.startActivityForResult(
                        Intent(fragment.context, EditKeywordActivity::class.java),
                        49752,
                        null,
                    )
                } else {
                    val activity = fragment.requireActivity()
                    // The fragment's analytics screen builder gets the two entries added before
                    // build() produces the context handed to MssuNavigator.
                    val ocularBuilder = fragment.analyticsScreen
                    ocularBuilder.put("custom", "subscription_type")
                    ocularBuilder.put("keyword_alert_subscribing", "action")
                    val ocularContext = ocularBuilder.build()
                    MssuNavigator.start(activity, ocularContext)
                }
            }
            12 -> {
                // Cases 12 to 27, except 17 and 25, cast target to MenuRowAdapter and its listener
                // to a fragment. In each of them the tag cast is only a type check.
                val fragment = (target as MenuRowAdapter).listener as KeywordAlertsFragment
                view.tag as MenuRowHolder?

                fragment.setTutorialCardShown(false)
            }
            13 -> {
                val fragment = (target as MenuRowAdapter).listener as RecyclerViewFragment
                view.tag as MenuRowHolder?
                val activity = fragment.requireActivity()
                activity.startActivity(Intent(activity, CustomAppIconActivity::class.java))
            }
            14 -> {
                val fragment = (target as MenuRowAdapter).listener as RecyclerViewFragment
                view.tag as MenuRowHolder?
                val activity = fragment.requireActivity()
                activity.startActivity(PreferenceActivity.createIntent(activity))
            }
            // Cases 15, 20, 24 and 27 differ only in the fixed thread id passed to
            // DiscussionThreadActivity.start. The fragment's screen context is built at click
            // time.
            15 -> {
                val fragment = (target as MenuRowAdapter).listener as RecyclerViewFragment
                view.tag as MenuRowHolder?
                DiscussionThreadActivity.start(
                    fragment.requireActivity() as BaseActivity,
                    fragment.getScreen().build(),
                    1101881L,
                )
            }
            // Case 16 and case 26 run the same code and open the notification settings.
            16 -> {
                val fragment = (target as MenuRowAdapter).listener as RecyclerViewFragment
                view.tag as MenuRowHolder?
                PreferenceActivity.startPepperNotificationSettings(fragment.requireActivity())
            }
            17 -> {
                // Adds the holder's subscription type to analytics when it is present. Then it
                // either starts a subscription loader (AccountDeletedState session) or opens
                // MssuNavigator (any other session).
                val fragment = (target as SuggestedKeywordsAdapter).fragment
                val tag = view.tag as KeywordTagHolder
                val ocularBuilder = fragment.analyticsScreen
                // An empty or null subscription type is only logged, and the flow goes on without
                // that analytics entry.
                if (!TextUtils.isEmpty(tag.subscriptionType)) {
                    ocularBuilder.put(tag.subscriptionType, "subscription_type")
                } else {
                    Logger.log(
                        CodeOrigin.LEGACY_JAVA,
                        "KeywordsFragment",
                        "onSuggestedKeywordTagClick() viewHolder.subscriptionType is NULL.",
                    )
                }
                if (fragment.keywordsHelper.currentSession() is AccountDeletedState) {
                    val loader = fragment.keywordsActionHelper
                    val itemId = tag.itemId
                    val keywordHash = tag.tagValue
                    val keyword = tag.tagLabel
                    val temperature = tag.temperature
                    val instantEmail = tag.instantEmail
                    val ocularContext = ocularBuilder.build()
                    val loaderIds = loader.loaderIds
                    // loaderIds records which loader id each item already uses; -1 means the item
                    // has none yet.
                    val existingLoaderId = loaderIds.get(itemId, -1) as Int
                    val loaderManager = loader.loaderManager()
                    val callbacks = loader.loaderCallbacks
                    if (existingLoaderId == -1) {
                        // Holds all five arguments the subscription loader receives, including the
                        // built analytics context.
                        val bundle = Bundle(5)
                        bundle.putString("arg:keyword_hash", keywordHash)
                        bundle.putString("arg:keyword", keyword)
                        bundle.putInt("arg:temperature", temperature)
                        bundle.putBoolean("arg:instant_email", instantEmail)
                        bundle.putParcelable("arg:ocular_context", ocularContext)
                        // Takes the first loader id that has no running loader yet.
                        var loaderId = R.id.loader_post_suggested_keyword_0
                        if (loaderManager.getLoader<Any>(R.id.loader_post_suggested_keyword_0) != null) {
                            loaderId = R.id.loader_post_suggested_keyword_1
                            if (loaderManager.getLoader<Any>(R.id.loader_post_suggested_keyword_1) != null) {
                                loaderId = R.id.loader_post_suggested_keyword_2
                                if (loaderManager.getLoader<Any>(R.id.loader_post_suggested_keyword_2) != null) {
                                    loaderId = R.id.loader_post_suggested_keyword_3
                                    if (loaderManager.getLoader<Any>(R.id.loader_post_suggested_keyword_3) != null) {
                                        loaderId = R.id.loader_post_suggested_keyword_4
                                        if (loaderManager.getLoader<Any>(R.id.loader_post_suggested_keyword_4) != null) {
                                            loaderId = R.id.loader_post_suggested_keyword_5
                                            if (loaderManager.getLoader<Any>(R.id.loader_post_suggested_keyword_5) != null) {
                                                loaderId = R.id.loader_post_suggested_keyword_6
                                                if (loaderManager.getLoader<Any>(R.id.loader_post_suggested_keyword_6) != null) {
                                                    loaderId = R.id.loader_post_suggested_keyword_7
                                                    if (loaderManager.getLoader<Any>(R.id.loader_post_suggested_keyword_7) != null) {
                                                        loaderId = R.id.loader_post_suggested_keyword_8
                                                        if (loaderManager.getLoader<Any>(R.id.loader_post_suggested_keyword_8) != null) {
                                                            loaderId = R.id.loader_post_suggested_keyword_9
                                                            if (loaderManager.getLoader<Any>(R.id.loader_post_suggested_keyword_9) != null) {
                                                                // The chain takes the first of the ten
                                                                // suggested-keyword ids that has no loader. With
                                                                // loaders 0 and 1 present and 2 free, it stops at
                                                                // loader_post_suggested_keyword_2. If all ten exist,
                                                                // loader_post_user_follow_0 is used.
                                                                loaderId = R.id.loader_post_user_follow_0
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Starts the loader with the bundle and records the chosen id for the
                        // item, so a repeated click goes through the branch below.
                        loaderManager.initLoader(loaderId, bundle, callbacks)
                        loaderIds.put(itemId, loaderId)
                    } else {
                        // With an id already recorded, initLoader gets null args. If a loader with
                        // that id still exists, LoaderManager reuses it and ignores the args,
                        // reconnecting the callbacks instead of starting another request.
                        loaderManager.initLoader(existingLoaderId, null, callbacks)
                    }
                } else {
                    // Outside the AccountDeletedState session, the action entry is added and
                    // MssuNavigator is started with the built context.
                    val activity = fragment.requireActivity()
                    ocularBuilder.put("keyword_alert_subscribing", "action")
                    val ocularContext = ocularBuilder.build()
                    MssuNavigator.start(activity, ocularContext)
                }
            }
            18 -> {
                val fragment = (target as MenuRowAdapter).listener as RecyclerViewFragment
                view.tag as MenuRowHolder?
                val intent = Intent("android.settings.APP_LOCALE_SETTINGS")
                intent.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
                fragment.startActivity(intent)
            }
            19 -> {
                val fragment = (target as MenuRowAdapter).listener as RecyclerViewFragment
                view.tag as MenuRowHolder?
                MssuNavigator.start(fragment.requireActivity(), fragment.getScreen().build())
            }
            20 -> {
                val fragment = (target as MenuRowAdapter).listener as RecyclerViewFragment
                view.tag as MenuRowHolder?
                DiscussionThreadActivity.start(
                    fragment.requireActivity() as BaseActivity,
                    fragment.getScreen().build(),
                    2157537L,
                )
            }
            21 -> {
                val fragment = (target as MenuRowAdapter).listener as RecyclerViewFragment
                view.tag as MenuRowHolder?
                val activity = fragment.requireActivity()
                // FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already in the task and finishes
                // the activities above it. The Search bottom item is requested.
                activity.startActivity(
                    MainActivity.createIntent(activity, BottomItem.Search)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                )
            }
            22 -> {
                val fragment = (target as MenuRowAdapter).listener as RecyclerViewFragment
                view.tag as MenuRowHolder?
                val activity = fragment.requireActivity()
                activity.startActivity(PreferenceActivity.createGeneralSettingsIntent(activity))
            }
            23 -> {
                val fragment = (target as MenuRowAdapter).listener as RecyclerViewFragment
                view.tag as MenuRowHolder?
                val activity = fragment.requireActivity()
                // Opens the exploration list that multiList builds from the fixed id 298, the
                // DEALS type and an empty string, without the third open flag set.
                val list = ExplorationDefinitions.multiList(298L, ThreadType.DEALS, "")
                ExplorationNavigator.open(activity, list, false)
            }
            24 -> {
                val fragment = (target as MenuRowAdapter).listener as RecyclerViewFragment
                view.tag as MenuRowHolder?
                DiscussionThreadActivity.start(
                    fragment.requireActivity() as BaseActivity,
                    fragment.getScreen().build(),
                    2374047L,
                )
            }
            25 -> {
                val adapter = target as KeywordTagsAdapter
                val tagHolder = view.tag as EditableTagHolder
                val fragment = adapter.fragment

                // Opens keyword editing from the adapter's fragment, passing the holder's hash,
                // keyword, temperature and instant email flag.
                EditKeywordActivity.startEditKeyword(
                    fragment,
                    tagHolder.keywordHash,
                    tagHolder.keyword,
                    tagHolder.temperature,
                    tagHolder.instantEmail,
                )
            }
            26 -> {
                val fragment = (target as MenuRowAdapter).listener as RecyclerViewFragment
                view.tag as MenuRowHolder?
                PreferenceActivity.startPepperNotificationSettings(fragment.requireActivity())
            }
            27 -> {
                val fragment = (target as MenuRowAdapter).listener as RecyclerViewFragment
                view.tag as MenuRowHolder?
                DiscussionThreadActivity.start(
                    fragment.requireActivity() as BaseActivity,
                    fragment.getScreen().build(),
                    2489210L,
                )
            }
            28 -> {
                val userHolder = view.tag as UserHolder
                val composer = target as MentionComposerFragment
                val binding = composer.binding
                val userId = userHolder.userId
                val username = userHolder.subtitle
                val editText = binding.editText
                // A non-empty selection sets selectionStart to -1, so text is only replaced at a
                // plain cursor position.
                var selectionStart = editText.selectionStart
                if (selectionStart != editText.selectionEnd) {
                    selectionStart = -1
                }
                if (selectionStart > -1) {
                    val text = editText.text
                    // A result of -1 means no mention start was found before the cursor, and the
                    // text is left unchanged.
                    val mentionStart = MentionUtils.findMentionStart(text, selectionStart)
                    if (mentionStart > -1) {
                        val mention = "@" + username
                        // Example: text "hi @an" with cursor 6, mention start 3 and username ann.
                        // The range 3..6 becomes "@ann ", and the span covers 3 to 7, leaving the
                        // trailing space outside it.
                        text.replace(mentionStart, selectionStart, "$mention ")
                        val mentionEnd = mention.length + mentionStart
                        text.setSpan(PepperUserMentionSpan(userId, null, null), mentionStart, mentionEnd, 33)
                    }
                }
                // Suggestions are dismissed whether or not a mention was inserted.
                composer.dismissMentionSuggestions()
            }
            else -> {
                // Any index not matched above lands here and opens a conversation with the clicked
                // user from the search list.
                val adapter = target as UserSearchAdapter
                val userHolder = view.tag as UserSimpleHolder
                val activity = (adapter.listener as UserSearchFragment).hostActivity()
                ConversationActivity.startConversation(activity, userHolder.username, userHolder.userId)
                // The host activity finishes right after the conversation starts, so it does not
                // stay beneath it.
                activity.finish()
            }
        }
    }
}
