/*
 * Opens a private-message conversation: onCreate reads the username, conversation id and recipient
 * id from the launching intent, logs a PM_OPEN tracking event, and adds a ConversationFragment set
 * up with those values under the tag "ConversationFragment". After recreation the fragment is
 * looked up by that tag and the username comes back from the saved state, where it again serves as
 * the window title. onNewIntent retargets the existing fragment to a different user instead of
 * adding a new one, and the options menu forwards refresh and delete actions to that fragment.
 * startConversation builds the launching intent for a new conversation from a username and
 * recipient id.
 */
package com.pelnono.apps.android.app.activity

import app.feed.adapters.ConversationAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import aware.ContextAware
import com.seldera.apps.android.R
import com.pelnono.analytics.model.OcularContext
import app.dialog.ConfirmationDialogFragment
import app.dispatch2.Dispatcher
import app.settings.ConversationFragment
import base.BaseActivity as HeaderTabActivity
import analytics.AnalyticsScreens
import app.form.FormIdGenerator
import dagger.android.AndroidInjection as Injector
import androidx.loader.app.LoaderManager
import thread.ActivityBackCallback
import app.analytics.AnalyticsTracker
import tracking.TrackingEvent
import tracking.TrackingEventType

open class ConversationActivity : HeaderTabActivity(), ContextAware {
    lateinit var analyticsTracker: AnalyticsTracker
    lateinit var backDispatcher: Dispatcher
    /**
     * Set in onCreate, either when the fragment is created or by tag lookup after recreation;
     * stays null if the activity finished early, which onNewIntent and onPrepareOptionsMenu both
     * check.
     */
    var conversationFragment: ConversationFragment? = null
    var username: String? = null
    /**
     * Falls back to the conversation id when the intent has no recipient id, and is not written to
     * the saved state.
     */
    var recipientId: Long = 0

    final override fun dispatcher(): Dispatcher {
        return backDispatcher
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        Injector.inject(this)
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            val args = intent.extras
            // Without any extras there is nothing to identify the conversation, so the activity
            // closes.
            if (args == null) {
                finish()
            } else {
                username = args.getString("com.seldera.apps.android.extra:username")

                val conversationId = args.getLong("com.seldera.apps.android.extra:conversation_id", -1)
                // recipient_id defaults to the conversation id: an intent with only
                // conversation_id 42 gets recipientId 42, and one with neither gets -1.
                recipientId = args.getLong("com.seldera.apps.android.extra:recipient_id", conversationId)

                // -1 is the missing marker for conversation_id, so any id of 0 or more counts as
                // present.
                val hasConversationId = conversationId > -1
                val trackingInformation = args.getString("com.seldera.apps.android.extra:extra_tracking_information")

                val ocularContext = OcularContext(
                    mapOf("screen_name" to "private_message_conversation")
                )
                // The open event is tracked before the check below, so it is logged even when the
                // activity then finishes for lack of an id and username.
                analyticsTracker.track(
                    TrackingEvent(
                        type = TrackingEventType.PM_OPEN,
                        extraTrackingInformation = trackingInformation,
                        ocularContext = ocularContext
                    )
                )
                // A conversation is identified either by an existing conversation id or by a
                // non-empty username; with neither the screen closes.
                if (!hasConversationId && TextUtils.isEmpty(username)) {
                    finish()
                } else {
                    val insertConversation =
                        args.getBoolean("com.seldera.apps.android.extra:insert_conversation", false)
                    val username = this.username
                    val recipientId = this.recipientId
                    val fragment = ConversationFragment()
                    // With an id, the arguments start from a bundle already holding it under
                    // arg:conversation_id; otherwise they start from an empty Bundle sized for the
                    // three entries put below.
                    val fragmentArgs = if (hasConversationId) {
                        AnalyticsScreens.bundleWithLong(4, conversationId, "arg:conversation_id")
                    } else {
                        Bundle(3)
                    }
                    fragmentArgs.putString("arg:username", username)
                    fragmentArgs.putBoolean("arg:insert_conversation", insertConversation)
                    fragmentArgs.putLong("arg:recipient_id", recipientId)
                    fragment.arguments = fragmentArgs

                    conversationFragment = fragment

                    // The tag must match the one passed to findFragmentByTag on the restore path.
                    supportFragmentManager.beginTransaction()
                        .add(R.id.content, fragment, "ConversationFragment")
                        .commit()
                }
            }
        } else {
            // On recreation the fragment manager has already restored the fragment, so it is only
            // looked up, not added again.
            username = savedInstanceState.getString(KEY_USERNAME)
            conversationFragment =
                supportFragmentManager.findFragmentByTag("ConversationFragment") as ConversationFragment?
        }

        // Display UI
        if (!isFinishing) {
            // Runs on both the fresh and the restore path, so the username shows as the title
            // whenever the activity stays open.
            title = username
        }
        // Registered on every creation path, including restore, and tied to this activity's
        // lifecycle.
        onBackPressedDispatcher.addCallback(this, ActivityBackCallback(this, 1))
    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_conversation, menu)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Reached when an intent arrives at an existing instance; it only acts when the new extras
     * carry a username and a fragment exists, and it reuses that fragment.
     */
    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val args = intent.extras
        if (args != null && args.containsKey("com.seldera.apps.android.extra:username") && conversationFragment != null) {
            username = args.getString("com.seldera.apps.android.extra:username")

            val username = this.username
            if (!TextUtils.isEmpty(username)) {
                title = username
                val fragment = conversationFragment!!
                val insertConversation = args.getBoolean("com.seldera.apps.android.extra:insert_conversation")
                // Switch the open fragment over to the new conversation partner
                if (!TextUtils.equals(fragment.recipientUsername, username)) {
                    fragment.recipientUsername = username
                    // The old conversation id does not belong to the new partner, so it is set to
                    // the -1 missing marker also used in onCreate, and a new form id comes from
                    // FormIdGenerator.
                    fragment.conversationId = -1L
                    fragment.insertConversation = insertConversation
                    fragment.formId = FormIdGenerator.generate()
                    // Only when the fragment's view exists is the current query torn down: the
                    // messages loader is destroyed and the adapter's cursor cleared before
                    // querying again, so the old partner's rows are not left in the list.
                    if (fragment.isViewReady) {
                        LoaderManager.getInstance(fragment).destroyLoader(R.id.loader_query_messages)
                        (fragment.adapter as ConversationAdapter).swapCursor(null)
                        fragment.isLoading = true
                        fragment.queryMessages()
                    }
                }
            }
        }
    }

    /**
     * Home goes through the back dispatcher so it behaves like the back button; refresh and delete
     * act on the fragment and then still return super's result.
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when {
            id == android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }

            id == R.id.menu_refresh -> {
                // The !! relies on onPrepareOptionsMenu hiding the menu while the fragment is
                // null.
                conversationFragment!!.loadLatestMessages()
            }

            id == R.id.menu_delete -> {
                val fragment = conversationFragment!!
                // The confirmation dialog is shown through the fragment's child fragment manager,
                // so it is tied to the fragment's lifecycle.
                ConfirmationDialogFragment.newInstance(1).show(fragment.childFragmentManager, "ConfirmationDialogFragment")
            }
        }

        return super.onOptionsItemSelected(item)
    }

    final override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Returning false when the fragment is missing or hidden keeps the menu from being shown.
        return super.onPrepareOptionsMenu(menu) && conversationFragment != null && !conversationFragment!!.isHidden
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the username is saved; onCreate reads it back under the same key to restore the
        // title.
        outState.putString(KEY_USERNAME, username)
    }

    companion object {
        const val zeroValue = 0

        private const val KEY_USERNAME = "state:username"

        @JvmStatic
        fun startConversation(activity: FragmentActivity, username: String?, recipientId: Long) {
            val intent = Intent(activity, ConversationActivity::class.java).apply {
                putExtra("com.seldera.apps.android.extra:username", username)
                putExtra("com.seldera.apps.android.extra:insert_conversation", true)
                putExtra("com.seldera.apps.android.extra:recipient_id", recipientId)
            }
            activity.startActivity(intent)
        }
    }
}
