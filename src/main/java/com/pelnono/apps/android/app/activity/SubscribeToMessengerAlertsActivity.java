/*
 * Promo screen inviting the user to subscribe to messenger alerts. It adds the subscription
 * fragment on first creation and supplies the background drawable, navigation icon color and
 * background color that the promo base class asks for. On resume it records the screen for
 * analytics.
 */
package com.pelnono.apps.android.app.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.batch.android.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import lib.common.main.android.ui.activity.base.PromoActivity;
import lib.common.main.android.ui.fragment.SubscribeToSocialNetworkAlertsFragment;

import r.o.c.o;

public class SubscribeToMessengerAlertsActivity extends PromoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        o fm = getSupportFragmentManager();

        // Skipped after recreation, when the fragment manager restores the existing fragment under
        // its tag.
        if (savedInstanceState == null) {
            Fragment fragment = new SubscribeToSocialNetworkAlertsFragment();
            r.o.c.a transaction = new r.o.c.a(fm);
            transaction.h(R.id.content, fragment, "SubToSocialNtkAlertsFr", 1);
            transaction.e();
        }
    }

    @Override
    public int getBackgroundDrawableRes() {
        // Resources come from the app's own R class, while the container id above comes from a
        // library's R class.
        return com.seldera.apps.android.R.drawable.bg_messenger;
    }

    @Override
    public int getNavigationIconColorRes() {
        return com.seldera.apps.android.R.color.subscribe_to_messenger_alerts_navigation_icon;
    }

    @Override
    public int getBackgroundColorRes() {
        return com.seldera.apps.android.R.color.default_background;
    }

    @Override
    public void onResume() {
        super.onResume();

        FirebaseAnalytics.getInstance(getBaseContext()).setCurrentScreen(this, "whatsnew_messenger", null);
    }
}
