/*
 * Handles window insets for two HeaderActivity views, picked by mode: 0 for the empty view, 1 for
 * the coordinator layout. In both modes it returns the insets unchanged, so they keep propagating
 * to other views.
 */
package app.headertab;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int mode;
    public final HeaderActivity host;

    public InsetsListener(HeaderActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Mode 0 pushes the empty view below the top inset once; other modes (re)attach the header image scaler
        switch (this.mode) {
            case 0:
                HeaderActivity headerActivity = this.host;
                if (!headerActivity.insetsApplied) {
                    // The cast needs the empty view to be a child of a CoordinatorLayout; the
                    // margin is changed in place, and insetsApplied keeps later dispatches from
                    // adding the inset again.
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) headerActivity.emptyView.getLayoutParams();
                    layoutParams.topMargin += windowInsetsCompat.getSystemWindowInsetTop();
                }
                headerActivity.insetsApplied = true;
                break;
            default:
                HeaderActivity headerActivity2 = this.host;
                HeaderImageScaler headerImageScaler = headerActivity2.imageScaler;
                // The scaler is built once with the first top inset as its collapsed height, and
                // later dispatches reuse it with that same height; removing it before adding it
                // again keeps it registered only once.
                if (headerImageScaler == null) {
                    headerActivity2.imageScaler = new HeaderImageScaler(headerActivity2.headerImage,
                            headerActivity2.firstHalfImage, windowInsetsCompat.getSystemWindowInsetTop());
                } else {
                    AppBarLayout appBarLayout2 = headerActivity2.appBarLayout;
                    appBarLayout2.removeOnOffsetChangedListener(headerImageScaler);
                }
                headerActivity2.appBarLayout.addOnOffsetChangedListener(headerActivity2.imageScaler);
                break;
        }
        return windowInsetsCompat;
    }
}
