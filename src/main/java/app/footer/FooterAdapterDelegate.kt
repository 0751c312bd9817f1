package app.footer

/** What a list's footer does when tapped: load more, or try again. */
typealias FooterAction = () -> Unit

/** The last row of a list (load more, loading, try again): the first commit's footer delegate. */
typealias FooterAdapterDelegate = app.adapter.FooterDelegate
