package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.DeleteAccountIntroFragment;

import android.os.Bundle;

import androidx.lifecycle.k_2;

import com.seldera.apps.android.R;

import fragments.FragmentManager;
import fragments.FragmentTransaction;

public class DeleteAccountIntroActivity
extends HeaderTabActivity {
	public static final int defaultValue = 0;
	public DeleteAccountIntroFragment fragment;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores it and the same tag finds it again.
		if (bundle == null) {
			this.fragment = new DeleteAccountIntroFragment();
			FragmentTransaction transaction = k_2.l(fragmentManager, fragmentManager);
			transaction.addFragment(R.id.content, this.fragment, "DeleteAccountIntroFragment", 1);
			transaction.commit(false);
			return;
		}
		this.fragment = (DeleteAccountIntroFragment)fragmentManager.findFragmentByTag("DeleteAccountIntroFragment");
	}
}
