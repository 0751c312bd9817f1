package com.pelnono.presentation.useractivity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A group of the kinds of activity the member is told of, such as deals or their own activity. */
@Parcelize
class UserActivityGroup(
    @JvmField val id: Long,
    @JvmField val title: String,
    @JvmField val types: Array<UserActivityGroupType>,
) : Parcelable

/**
 * A kind of activity: key names it in the push policy, bellEnabled whether it shows among the
 * in-app notifications, channelConfigurations the other channels it can reach the member by.
 */
@Parcelize
class UserActivityGroupType(
    @JvmField val id: Long,
    @JvmField val key: String,
    @JvmField val title: String,
    @JvmField val bellEnabled: Boolean,
    @JvmField val channelConfigurations: Array<UserActivityChannelConfiguration>?,
) : Parcelable

/** A channel of a kind of activity ("email" or "mobile_push"), with its label and whether it is on. */
@Parcelize
class UserActivityChannelConfiguration(
    @JvmField val channel: String,
    @JvmField val label: String,
    @JvmField val enabled: Boolean,
) : Parcelable
