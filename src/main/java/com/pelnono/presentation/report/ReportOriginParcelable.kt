package com.pelnono.presentation.report

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where a report starts: the thread, and for a comment's report the comment in it. */
@Parcelize
data class ReportOriginParcelable(val threadId: Long, val commentId: Long = 0) : Parcelable
