package com.pelnono.presentation.threadsubmission.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A picture of a deal's gallery, sent with the deal (arg:images). */
@Parcelize
data class ThreadGalleryImage(val uri: Uri) : Parcelable
