package com.pelnono.presentation.model

/** Layout of an exploration header: the title alone, or with a circle or squircle image. */
enum class ExplorationDisplayType {
    TITLE,
    TITLE_AND_CIRCLE_IMAGE,
    TITLE_AND_SQUIRCLE_IMAGE
}
