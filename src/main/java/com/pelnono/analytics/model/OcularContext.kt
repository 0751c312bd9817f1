package com.pelnono.analytics.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where in the app an event or a flow started: the properties of the screen it came from, passed
 * on for analytics.
 */
@Parcelize
data class OcularContext(val properties: Map<String, String>) : Parcelable
