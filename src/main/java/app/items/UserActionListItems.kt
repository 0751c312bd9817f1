package app.items

// The rows of the member's actions list that other lists share: the rows that take the place of
// the whole list, and its footer (more, loading, try again).

typealias HeaderItem = app.listitems.EmptyListItem

typealias FooterItem = app.listitems.ErrorItem

typealias ExtraItem = app.listitems.NoConnectionItem

typealias FooterModel = app.listitems.FooterItem

typealias ExtraModel = app.listitems.FooterLoadingItem

typealias ExtraFooterModel = app.listitems.FooterErrorItem
