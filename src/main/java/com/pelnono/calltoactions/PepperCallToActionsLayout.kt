package com.pelnono.calltoactions

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The row of a header's call-to-action buttons; hidden until the header has its data. */
class PepperCallToActionsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
