package com.pelnono.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Header of an exploration screen: a title with either an image from imageUrl or a built-in image,
 * laid out as explorationDisplayType says.
 */
@Parcelize
data class TopDisplay(
    val title: String?,
    val imageUrl: String? = null,
    val explorationDisplayImage: ExplorationDisplayImage? = null,
    val explorationDisplayType: ExplorationDisplayType
) : Parcelable
