package com.pelnono.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a thread list asks for. A null field does not restrict the list.
 */
@Parcelize
data class Criteria(
    val type: ThreadType? = null,
    val account_id: Long? = null,
    val section: Section? = null,
) : Parcelable
