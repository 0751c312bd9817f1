/*
 * Hosts the merchants fragment in the content container. It reports a cancelled result whenever
 * the user leaves by back or by the toolbar home button.
 */
package com.pelnono.apps.android.app.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;

import base.BaseActivity;
import lib.common.main.android.ui.fragment.MerchantsFragment;

public class MerchantsActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment merchantsFragment = new MerchantsFragment();
            ft.add(R.id.content, merchantsFragment, "MerchantsFragment");
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home sets the cancelled result but still lets the superclass handle the navigation.
            setResult(RESULT_CANCELED);
        }
        return super.onOptionsItemSelected(item);
    }
}
