package com.pelnono.apps.android.api.content

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The member's account settings as the server groups them (GET users/me/settings). */
@Parcelize
class SettingGroupArray(@JvmField val groups: Array<SettingGroup>) : Parcelable

@Parcelize
class SettingGroup(@JvmField val title: String, @JvmField val settings: Array<Setting>) : Parcelable

/** One setting, on or off. */
@Parcelize
class Setting(@JvmField val key: String, @JvmField val title: String, @JvmField var value: Boolean) : Parcelable
