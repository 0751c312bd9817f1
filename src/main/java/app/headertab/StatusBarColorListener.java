/*
 * Passes every app bar offset change to WindowStyler along with the scroll range, the activity's
 * status bar color and the colorSurface theme attribute; HeaderActivity attaches it in onCreate
 * and detaches it in resetHeader.
 */
package app.headertab;

import com.google.android.material.appbar.AppBarLayout;

import app.window.WindowStyler;

import com.seldera.apps.android.R;

import app.theme.ThemeAttr;
import themecolors.ThemeColor;

public final class StatusBarColorListener implements AppBarLayout.OnOffsetChangedListener {
    public final HeaderActivity host;

    public StatusBarColorListener(HeaderActivity host) {
        this.host = host;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        WindowStyler.applyScrollState(this.host.getWindow(), this.host, appBarLayout.getTotalScrollRange(), i, true,
                new ThemeColor(this.host.statusBarColor),
                new ThemeAttr(R.attr.colorSurface));
    }
}
