/*
 * Hosts a LoginSignupFragment in a toolbar layout without elevation, and reports through the
 * result code which tab the user left from. On first creation the fragment is built with the
 * signup-tab flag from the intent and added under a tag. After recreation it is found again by
 * that tag. The toolbar home button and back both set the result before the activity closes.
 */
package com.seldera.apps.android.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.LoginSignupFragment;

public class LoginSignupActivity extends BaseToolbarActivity {

	private LoginSignupFragment loginSignupFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			loginSignupFragment = LoginSignupFragment.newInstance(
					getIntent().getBooleanExtra("com.seldera.apps.android.tab_signup_selected", false));
			getSupportFragmentManager().beginTransaction().add(R.id.content, loginSignupFragment, "LoginSignupFragment").commit();
		} else {
			loginSignupFragment = (LoginSignupFragment) getSupportFragmentManager().findFragmentByTag("LoginSignupFragment");
		}
	}

	@Override
	public final int getLayoutResId() {
		return R.layout.activity_toolbar_no_elevation;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Home is handled here so the result is set before finishing; other items go to the
            // base class.
            case android.R.id.home:
	            updateResultCode();
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

	@Override
	public void onBackPressed() {
		updateResultCode();
		super.onBackPressed();
	}

	private void updateResultCode() {
		// Tab types 2, 3 and 6 give RESULT_OK and any other type gives RESULT_CANCELED; for
		// example, type 3 gives RESULT_OK. No data intent is attached.
		int tabIndex = loginSignupFragment.tab.getType();
		boolean result = (tabIndex == 2 || tabIndex == 3 || tabIndex == 6);
		if (result) {
			setResult(Activity.RESULT_OK, null);
		} else {
			setResult(Activity.RESULT_CANCELED, null);
		}
	}
}
