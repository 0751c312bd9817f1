package listitems

import app.model.DisplayModel

// The states of the comment list's end and of its empty view, as rows of the thread detail.

object CommentsClosedItem : DisplayModel
object CommentsLoadErrorItem : DisplayModel
object LoadErrorFooterItem : DisplayModel
object LoadMoreFooterItem : DisplayModel
object LoadingFooterItem : DisplayModel
object NoCommentsItem : DisplayModel
object RefreshNewestFirstErrorItem : DisplayModel
object RefreshNewestFirstItem : DisplayModel
object RefreshingNewestFirstItem : DisplayModel
