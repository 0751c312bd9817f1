/*
 * Shows the activation-required fragment and forwards a string resource id from the intent, 0 when
 * absent, as its argument. The fragment is added only on first creation; after recreation the
 * fragment manager restores it.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.AccountActivationRequiredFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.seldera.apps.android.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class AccountActivationRequiredActivity
extends HeaderTabActivity {
	public static final int defaultValue = 0;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		if (bundle == null) {
			int stringResId = this.getIntent().getIntExtra("com.seldera.apps.android:arg:res_string_id", 0);
			// The saved-state variable is null at this point and is reused to hold the fragment
			// arguments.
			bundle = new Bundle(1);
			bundle.putInt("arg:string_res_id", stringResId);
			Fragment fragment = new AccountActivationRequiredFragment();
			fragment.setArguments(bundle);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.content, fragment, "AcctActvtionReqrdFrgt");
			transaction.commit();
		}
	}
}
