package com.pelnono.presentation.mssu.model

import android.os.Parcelable
import mssusteps.MssuStepFragment

/** The content of one step of the multi-step sign-up; it makes the fragment that shows it. */
abstract class ScreenData : Parcelable {
    abstract fun createFragment(): MssuStepFragment
}
