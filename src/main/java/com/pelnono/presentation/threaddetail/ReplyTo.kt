package com.pelnono.presentation.threaddetail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The comment that the composer answers (its author named in the hint); shouldFocus asks for the keyboard once. */
@Parcelize
data class ReplyTo(val replyToCommentId: Long, val userName: String?, val rootCommentId: Long, val shouldFocus: Boolean) : Parcelable
