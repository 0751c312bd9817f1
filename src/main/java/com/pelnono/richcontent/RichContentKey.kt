package com.pelnono.richcontent

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Names a piece of rich content being written: the form it belongs to. */
@Parcelize
data class RichContentKey(val formId: String) : Parcelable
