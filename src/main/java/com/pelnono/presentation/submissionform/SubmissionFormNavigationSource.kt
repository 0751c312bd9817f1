package com.pelnono.presentation.submissionform

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where the submission form was opened from; NONE when no particular place asked for it. */
@Parcelize
enum class SubmissionFormNavigationSource : Parcelable {
    NONE
}
