package com.pelnono.richcontent

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Names a piece of rich content: the object it belongs to (a comment, a thread's update ...) and that object's type. */
@Parcelize
data class RichContentKey(val objectId: Long = -1, val objectType: Int = -1) : Parcelable
