package app.model

import app.view.ViewData
import model.TextModel

/** The last row of a list: its text, and whether a tap on it does something (viewData). */
interface FooterModel : DisplayModel {
    fun viewData(): ViewData

    fun text(): TextModel
}

/** The row that loads the newest comments first: its text, and whether a tap on it does something. */
interface CommentFooterModel : DisplayModel {
    fun viewData(): ViewData

    fun text(): TextModel
}
