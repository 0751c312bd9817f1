package layout

/** A side of a view, where a compound drawable goes. */
enum class Side { START, TOP, END, BOTTOM }
