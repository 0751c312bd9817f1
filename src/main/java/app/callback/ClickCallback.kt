package app.callback

import thread.adapter.displaymodel.ThreadDataHolder

/** What a thread card reports when it is shown or one of its views is tapped: the thread it shows. */
typealias ClickCallback = (ThreadDataHolder) -> Unit
