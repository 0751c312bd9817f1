package com.pelnono.presentation.csat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Asks a thread screen to show the satisfaction survey once the thread is shown; no screen in this build asks it. */
@Parcelize
class ShowCsatParams : Parcelable
