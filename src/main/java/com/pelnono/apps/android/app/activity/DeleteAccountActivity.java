package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.DeleteAccountFragment;

import app.thread.BackPressedCallback;

import android.os.Bundle;

import androidx.lifecycle.k_2;

import com.seldera.apps.android.R;

import fragments.FragmentManager;
import fragments.FragmentTransaction;

public class DeleteAccountActivity
extends HeaderTabActivity {
	public static final int defaultValue = 0;
	public DeleteAccountFragment fragment;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		// The fragment is created only on a fresh start. After recreation it is found by tag in
		// this activity's own fragment manager.
		if (bundle == null) {
			this.fragment = new DeleteAccountFragment();
			FragmentTransaction transaction = k_2.l(fragmentManager, fragmentManager);
			transaction.addFragment(R.id.content, this.fragment, "DeleteAccountIntroFragment", 1);
			transaction.commit(false);
		} else {
			this.fragment = (DeleteAccountFragment)fragmentManager.findFragmentByTag("DeleteAccountIntroFragment");
		}
		// The back callback is registered on every creation, including after recreation.
		this.getBackDispatcher().addCallback(this, new BackPressedCallback(this, 2));
	}
}
