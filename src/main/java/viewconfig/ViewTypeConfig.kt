package viewconfig

/** The screen's layout class, as row delegates are told it: tablets get their wide layouts. */
data class ViewTypeConfig(val useTabletLayouts: Boolean)
