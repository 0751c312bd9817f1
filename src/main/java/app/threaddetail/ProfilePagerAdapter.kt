/*
 * Turns pager positions into profile tab fragments. The constructor fixes an ordered list of tab
 * indices from variant and userId. getItemCount reports the size of that list, and createFragment
 * looks the position up in it and builds a fresh fragment with its argument bundle. userId and
 * trackingInformation are read into those bundles each time a fragment is created, while the tab
 * list itself is never rebuilt.
 */
package app.threaddetail

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.thread.ui.ThreadListFragment
import app.settings.KeywordAlertsFragment
import app.settings.UserBadgesFragment
import app.settings.UserStatisticsBadgesFragment
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.model.Section
import com.pelnono.presentation.model.ThreadType
import presentation.useractions.UserActionsFragment

/**
 * Each position stands for the tab index at that place of tabIndices. Tabs 2 to 7 exist only when
 * userId was non-null at construction, which is why those branches can use userId!!. Variant 1 is
 * another member's profile: their activity, deals, discussions, statistics and badges.
 */
class ProfilePagerAdapter(
    parentFragment: Fragment,
    private var userId: Long?,
    private val trackingInformation: String?,
    private val variant: Int = 0
) : FragmentStateAdapter(parentFragment) {

  /**
   * setOf keeps insertion order, so when these are added the tabs follow one another as 2, 3, 4,
   * 5, 6, 7.
   */
  private val extraTabIndices = setOf(2, 3, 4, 5, 6, 7)

  /**
   * Built once, so assigning userId later changes no tab count. For example, variant 0 with a user
   * id gives [0, 1, 2, 3, 4, 5, 6, 7], variant 0 without one gives [0, 1], and variant 1 gives [2,
   * 3, 5, 6, 7], where position 2 maps to tab 5.
   */
  private val tabIndices = ArrayList<Int>().apply {
    if (variant == 1) {
      addAll(listOf(2, 3, 5, 6, 7))
    } else {
      addAll(setOf(0, 1))
      // without a user id only the alerts and saved tabs are shown
      if (userId != null) {
        addAll(extraTabIndices)
      }
    }
  }

  override fun getItemCount(): Int {
    return tabIndices.size
  }

  /**
   * Positions index tabIndices, so position 3 of the variant 1 list builds tab 6. Every fragment
   * receives arg:screen_name, and the thread lists also get the tracking information and
   * arg:ask_for_history_item set to false.
   */
  override fun createFragment(position: Int): Fragment {
    val result = when (tabIndices[position]) {
      0 -> {
        KeywordAlertsFragment().apply {
          arguments = bundleOf(
              "arg:criteria" to Criteria(
                  type = ThreadType.KEYWORD_ALERTS_FEED
              ),
              "arg:screen_name" to "own_user_profile_deal_alerts",
              "arg:extra_tracking_information" to trackingInformation,
              "arg:ask_for_history_item" to false
          )
        }
      }
      // userId!! throws a NullPointerException if userId is null when this tab is created; the
      // screen name is added to the bundle that bundleOfLong returns.
      7 -> {
        UserBadgesFragment().apply {
          arguments = bundleOfLong(2, this@ProfilePagerAdapter.userId!!, "arg:user_id").apply {
            putString("arg:screen_name", "own_user_profile_badges")
          }
        }
      }
      6 -> {
        UserStatisticsBadgesFragment().apply {
          arguments = bundleOfLong(2, this@ProfilePagerAdapter.userId!!, "arg:user_id").apply {
            putString("arg:screen_name", "own_user_profile_statistics")
          }
        }
      }
      2 -> {
        UserActionsFragment().apply {
          arguments = Bundle().apply {
            putLong("arg:user_id", userId!!)
            putString("arg:screen_name", "own_user_profile_activities")
          }
        }
      }
      // Deals and discussions differ only in section and screen name, and both filter by
      // account_id.
      3 -> {
        ThreadListFragment().apply {
          arguments = bundleOf(
              "arg:criteria" to Criteria(
                  account_id = userId,
                  section = Section.DEALS,
                  type = ThreadType.ACCOUNT
              ),
              "arg:screen_name" to "own_user_profile_deals",
              "arg:extra_tracking_information" to trackingInformation,
              "arg:ask_for_history_item" to false
          )
        }
      }
      // Built with no arguments.
      4 -> ReferralOffersFragment()
      5 -> {
        ThreadListFragment().apply {
          arguments = bundleOf(
              "arg:criteria" to Criteria(
                  account_id = userId,
                  section = Section.DISCUSSIONS,
                  type = ThreadType.ACCOUNT
              ),
              "arg:screen_name" to "own_user_profile_discussions",
              "arg:extra_tracking_information" to trackingInformation,
              "arg:ask_for_history_item" to false
          )
        }
      }
      // Saved threads and keyword alerts carry no account id in their criteria.
      1 -> {
        ThreadListFragment().apply {
          arguments = bundleOf(
              "arg:criteria" to Criteria(
                  type = ThreadType.USER_SAVED_THREADS
              ),
              "arg:screen_name" to "own_user_profile_saved_deals",
              "arg:extra_tracking_information" to trackingInformation,
              "arg:ask_for_history_item" to false
          )
        }
      }
      else -> throw IllegalStateException()
    }

    return result
  }

}
