/*
 * Hosts the account-deletion fragment, adding it on first creation and relinking it by tag after
 * recreation. Each time onCreate runs, it registers a BackPressedCallback built with the argument
 * 2.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.DeleteAccountFragment;

import callbacks.BackPressedCallback;

import android.os.Bundle;

import com.seldera.apps.android.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class DeleteAccountActivity
extends HeaderTabActivity {
	public static final int defaultValue = 0;
	public DeleteAccountFragment fragment;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		if (bundle == null) {
			this.fragment = new DeleteAccountFragment();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// This tag is used both to add the fragment and to look it up later, so the two must
			// stay equal.
			transaction.add(R.id.content, this.fragment, "DeleteAccountIntroFragment");
			transaction.commit();
		} else {
			this.fragment = (DeleteAccountFragment)fragmentManager.findFragmentByTag("DeleteAccountIntroFragment");
		}
		this.getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 2));
	}
}
