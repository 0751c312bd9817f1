/*
 * Shows one user's profile by hosting two fragments, a header and a tabbed pager, both keyed by
 * the user id that the launch intent must carry. On first creation onCreate builds both fragments
 * from intent extras and adds them to their containers. After recreation it recovers the fragments
 * the fragment manager restored, so both lateinit fragment fields are set on either path.
 * onNewIntent reuses those fragments instead of restarting: it switches tab and, when a user id
 * arrives, reloads the header and sends the pager a navigation event.
 */
package com.pelnono.apps.android.presentation

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import base.BaseActivity as InjectingActivity
import com.seldera.apps.android.R
import app.commands.GlobalCommandHandlerFactory
import dagger.android.HasAndroidInjector as ContextAware
import app.commands.GlobalCommandHandler
import app.dispatch2.Dispatcher as Injector
import javax.inject.Inject
import navigation.ExtrasHost
import app.threaddetail.UserProfileFragment2 as UserProfileViewPagerFragment
import profile.UserProfileEvent
import app.session.SessionManager
import ui.ActivityHelper
import app.userprofile.UserProfileFragment as UserProfileHeaderFragment
import user.UserProfileHost
import dagger.android.AndroidInjection
import util.getBooleanExtraOrNull
import util.getIntExtraOrNull
import util.getLongExtraOrNull

class UserProfileActivity :
    InjectingActivity(R.layout.activity_user_profile),
    ContextAware, ExtrasHost, UserProfileHost {

    companion object {
        /**
         * Tab index passed to the pager when the launch intent has no selected-tab extra.
         */
        const val DEFAULT_INT_VALUE = 0
    }

    @Inject
    lateinit var androidInjector: Injector

    @Inject
    lateinit var globalCommandHandlerFactory: GlobalCommandHandlerFactory

    @Inject
    lateinit var appInstanceInfoCache: SessionManager

    /**
     * Built in onCreate after injection; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var globalCommandHandler: GlobalCommandHandler

    /**
     * Both fragment fields are assigned on both branches of onCreate, and onNewIntent depends on
     * that.
     */
    private lateinit var headerFragment: UserProfileHeaderFragment
    private lateinit var fragment: UserProfileViewPagerFragment

    override fun androidInjector(): Injector {
        return androidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected fields are ready when restored
        // fragments attach during it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        globalCommandHandler = globalCommandHandlerFactory.create(
            this,
            this,
            ActivityHelper.rootView(this),
            appInstanceInfoCache
        )
        // The user id is mandatory: a missing extra or null intent throws IllegalArgumentException
        // and the activity fails to start.
        val userId = intent?.getLongExtraOrNull("com.seldera.apps.android.extra:user_id")
            ?: throw IllegalArgumentException("Extra com.seldera.apps.android.extra:user_id should be set.")
        // Only on a fresh start; on recreation the fragment manager restores the fragments itself,
        // and adding them again would stack duplicates in each container.
        if (savedInstanceState == null) {
            val askForHistoryItem =
                intent?.getBooleanExtraOrNull("com.seldera.apps.android.extra:ask_for_history_item") ?: false
            headerFragment = UserProfileHeaderFragment().apply {
                arguments = bundleOf(
                    "arg:user_id" to userId,
                    "arg:ask_for_history_item" to askForHistoryItem
                )
            }
            supportFragmentManager.beginTransaction().add(R.id.header_container, headerFragment).commit()

            val selectedTab = intent?.getIntExtraOrNull("com.seldera.apps.android.extra:selected_tab")
                ?: DEFAULT_INT_VALUE
            // May be null; bundleOf stores the null under its key.
            val extraTrackingParam =
                intent?.getStringExtra("com.seldera.apps.android.extra:extra_tracking_information")
            fragment = UserProfileViewPagerFragment().apply {
                arguments = bundleOf(
                    "arg:user_id" to userId,
                    "arg:selected_tab" to selectedTab,
                    "arg:extra_tracking_information" to extraTrackingParam
                )
            }
            supportFragmentManager.beginTransaction().add(R.id.activity_user_profile_content, fragment).commit()
        } else {
            // Restored fragments live in the same containers, so they are found by container id.
            headerFragment = supportFragmentManager.findFragmentById(R.id.header_container)
                    as UserProfileHeaderFragment
            fragment = supportFragmentManager.findFragmentById(R.id.activity_user_profile_content)
                    as UserProfileViewPagerFragment
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Tab switching is independent of the user id, so an intent with only a tab extra just
        // changes the page.
        intent.getIntExtraOrNull("com.seldera.apps.android.extra:selected_tab")
            ?.let { fragment.viewPager.currentItem = it }
        intent.getLongExtraOrNull("com.seldera.apps.android.extra:user_id")?.let { userId ->
            val askForHistoryItem =
                intent.getBooleanExtraOrNull("com.seldera.apps.android.extra:ask_for_history_item") ?: false
            val intentTrackingInfo =
                intent.getStringExtra("com.seldera.apps.android.extra:extra_tracking_information")
            // The header reloads in place with the new id rather than being replaced.
            headerFragment.viewModel.load(userId, askForHistoryItem, false)
            // An id of -1 becomes a null selectedUserId, e.g. 42 is sent as 42 but -1 as null.
            fragment.viewModel
                .navigationEvent
                .setValue(
                    UserProfileEvent(
                        selectedUserId = userId.takeUnless { it == -1L },
                        extraTrackingInfo = intentTrackingInfo
                    )
                )
        }
    }
}
