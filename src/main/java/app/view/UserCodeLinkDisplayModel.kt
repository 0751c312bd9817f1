package app.view

import app.model.DisplayModel

/** A code link row: the code and its link (linkInfo), and whether the code shows (uiModel, handed to its taps). */
interface UserCodeLinkDisplayModel : DisplayModel {
    fun uiModel(): UserCodeUiModel

    fun linkInfo(): UserCodeLinkInfo?
}

/** Whether the code shows, and its state as the server gives it. */
data class UserCodeUiModel(val codeVisible: Boolean, val codeStatus: Int)

data class UserCodeLinkInfo(val code: String, val url: String?)
