package com.pelnono.apps.android.text.style

import android.graphics.Typeface
import android.text.style.StyleSpan

/** The app's bold text span (the deal form's dispatching country); [weight] 1 is plain bold. */
class AppBoldSpan(weight: Int) : StyleSpan(Typeface.BOLD)
