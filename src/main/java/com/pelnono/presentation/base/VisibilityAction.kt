package com.pelnono.presentation.base

/** What a screen asks of the main screen's shared parts: to show them or to hide them. */
enum class VisibilityAction {
    SHOW,
    HIDE,
}
