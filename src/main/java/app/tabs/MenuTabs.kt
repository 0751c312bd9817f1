package app.tabs

import java.util.EnumMap

/**
 * Tabs of a menu, as a MenuFactory builds them: the menu's name, its icon resource and the map of
 * its entries.
 */
class MenuTabs(val name: String, val iconRes: Int, val entries: EnumMap<*, *>)
