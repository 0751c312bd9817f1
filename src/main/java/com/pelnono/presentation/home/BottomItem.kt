package com.pelnono.presentation.home

import android.os.Parcelable
import androidx.annotation.IdRes
import com.seldera.apps.android.R
import com.pelnono.presentation.thread.hottest.TimeFrame
import kotlinx.parcelize.Parcelize

/**
 * Represent the available bottom item for home.
 *
 * @property itemId The corresponding bottom navigation item identifier.
 */
sealed class BottomItem(@get:IdRes val itemId: Int) : Parcelable {

    /** Indicate if the item is enabled. */
    var enabled: Boolean = true

    //region Home
    /**
     * Representation of the home bottom item.
     *
     * @property tabPosition The optional tab position.
     * @property timeFrame The optional thread list time frame.
     * @property extraTrackingInformation The optional additional tracking information.
     */
    @Parcelize
    data class Home constructor(
        val tabPosition: Int?,
        val timeFrame: TimeFrame?,
        val extraTrackingInformation: String?
    ) : BottomItem(R.id.bottom_item_home)
    //endregion

    //region Search
    /** Representation of the search bottom item. */
    @Parcelize
    data object Search : BottomItem(R.id.bottom_item_search)
    //endregion

    //region Notifications
    /** Representation of the notification bottom item. */
    @Parcelize
    data object Notifications : BottomItem(R.id.bottom_item_notifications)
    //endregion

    //region Messages
    /**
     * Representation of the inbox bottom item.
     *
     * @property selectedTabIndex The selected tab index.
     * @property extraTrackingInformation The optional additional tracking information.
     */
    @Parcelize
    data class Inbox constructor(
        val selectedTabIndex: Int = 0,
        val extraTrackingInformation: String? = null
    ) : BottomItem(R.id.bottom_item_inbox)
    //endregion

    //region Profile
    /**
     * Representation of the profile bottom item.
     *
     * @property selectedTabIndex The selected tab index.
     * @property extraTrackingInformation The optional additional tracking information.
     */
    @Parcelize
    data class Profile constructor(
        val selectedTabIndex: Int = 0,
        val extraTrackingInformation: String? = null
    ) : BottomItem(R.id.bottom_item_profile)
    //endregion
}
