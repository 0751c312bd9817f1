package com.pelnono.presentation.model

/** Built-in image of an exploration header, used when it has no image URL. */
enum class ExplorationDisplayImage {
    USER
}
