package com.pelnono.analytics.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where in the app the user was when a flow was started, passed on for analytics. */
@Parcelize
data class OcularContext(val screenName: String?) : Parcelable
