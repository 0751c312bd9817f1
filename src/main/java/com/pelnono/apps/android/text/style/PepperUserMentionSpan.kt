package com.pelnono.apps.android.text.style

import android.graphics.Typeface
import android.text.style.StyleSpan

/** A member's @mention in a text: bold, and carrying the member's id for the text sent. */
class PepperUserMentionSpan(val userId: Long, val username: String?, val url: String?) : StyleSpan(Typeface.BOLD)
