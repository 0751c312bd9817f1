/*
 * Hosts a prize or campaign card with an empty title and system bars in the default background
 * colour. A fresh launch needs extras that name either a prize id above -1 or a non-empty campaign
 * id, or the activity finishes. The prize id, campaign id and campaign URL all go into the
 * fragment's arguments, and after recreation the fragment manager restores the fragment.
 */
package com.pelnono.apps.android.app.activity;

import analytics.AnalyticsScreens;

import app.headertab.HeaderTabActivity;

import app.settings.MascotCardFragment;

import app.window.WindowStyler;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.theme.ThemeColor;

import com.seldera.apps.android.R;

public class MascotcardActivity extends HeaderTabActivity {

    public static final int defaultValue = 0;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_mascotcard_layout;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the other screens in this package, the same dark-mode check feeds both boolean
        // arguments here.
        WindowStyler.applySystemBarColors(getWindow(), this, !WindowStyler.isDarkMode(this), !WindowStyler.isDarkMode(this), new ThemeColor(R.color.default_background), new ThemeColor(R.color.default_background), R.style.Theme_Pepper);
        setTitle("");

        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
                return;
            }
            final long prizeId = extras.getLong("com.seldera.apps.android.extra:prize_id", -1);
            final String campaignId = extras.getString("com.seldera.apps.android.extra:campaign_id", null);
            // Both string reads default to null, so the campaign URL may reach the fragment as
            // null.
            final String campaignUrl = extras.getString("com.seldera.apps.android.extra:campaign_url", null);

            // Either value is enough. Prize id -1 with campaign id "summer" proceeds, and prize id
            // 7 with no campaign id proceeds. Prize id -1 with a null or empty campaign id
            // finishes.
            if (prizeId <= -1 && TextUtils.isEmpty(campaignId)) {
                finish();
            } else {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction transaction = fragmentManager.beginTransaction();

                Fragment fragment = new MascotCardFragment();
                // When only the campaign id is given, the arguments still carry prize id -1
                // alongside the campaign values.
                final Bundle args = AnalyticsScreens.bundleWithLong(2, prizeId, "arg:prize_id");
                args.putString("arg:campaign_id", campaignId);
                args.putString("arg:campaign_url", campaignUrl);
                fragment.setArguments(args);

                transaction.add(R.id.content, fragment, "MascotcardFragment");
                transaction.commit();
            }
        }
    }
}
