/*
 * Hosts the member activation screen. On a fresh launch it reads an activation key from the
 * launching intent and adds a fragment built from that key, or closes at once when the key is
 * missing or empty. After recreation it looks up the existing fragment by its tag instead of
 * adding another.
 */
package com.seldera.apps.android.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.MemberActivationFragment;

public class MemberActivationActivity extends BaseToolbarActivity {
    private MemberActivationFragment fragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null state means a fresh launch. After recreation the fragment manager has already
        // restored the fragment, so adding it here would put a second copy on screen.
        if (savedInstanceState == null) {
            final String activationKey =
                    getIntent().getStringExtra("com.seldera.apps.android.activation_key");
            if (!TextUtils.isEmpty(activationKey)) {
                fragment = MemberActivationFragment.newInstance(activationKey);
                getSupportFragmentManager().beginTransaction().add(R.id.content, fragment,
                        "MemberActivationFragment").commit();
            } else {
                finish();
            }
        } else {
            fragment = (MemberActivationFragment) getSupportFragmentManager().findFragmentByTag(
                    "MemberActivationFragment");
        }
    }

    /**
     * The toolbar's home button closes the screen rather than navigating up; every other item goes
     * to the base class.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
