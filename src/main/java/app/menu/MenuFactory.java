/*
 * Builds a MenuTabs from a name, an icon resource and an EnumMap.
 */
package app.menu;

import java.util.EnumMap;

import app.tabs.MenuTabs;

public interface MenuFactory {
    MenuTabs create(String name, int iconRes, EnumMap pMap);
}
