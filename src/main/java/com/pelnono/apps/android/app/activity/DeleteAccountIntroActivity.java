/*
 * Hosts the introductory account-deletion fragment, adding it under a fixed tag on first creation
 * and recovering it by that tag after recreation, so the field points at the restored instance.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.DeleteAccountIntroFragment;

import android.os.Bundle;

import com.seldera.apps.android.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class DeleteAccountIntroActivity
extends HeaderTabActivity {
	public static final int defaultValue = 0;
	public DeleteAccountIntroFragment fragment;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		if (bundle == null) {
			this.fragment = new DeleteAccountIntroFragment();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.content, this.fragment, "DeleteAccountIntroFragment");
			transaction.commit();
			return;
		}
		// Reached only for a recreated activity, because first creation returns early above.
		this.fragment = (DeleteAccountIntroFragment)fragmentManager.findFragmentByTag("DeleteAccountIntroFragment");
	}
}
