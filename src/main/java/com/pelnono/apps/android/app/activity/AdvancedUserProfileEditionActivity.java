/*
 * Hosts the profile-editing fragment for a user id given in the intent, and closes at once when
 * that id is missing or negative. Up navigation checks for an unsaved description change. If there
 * is one, it hides the keyboard and shows a confirmation dialog, whose result closes the screen;
 * otherwise the screen finishes directly. A back-press callback is registered each time onCreate
 * runs.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.EditUserProfileFragment;

import callbacks.BackPressedCallback;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.MenuItem;

import com.seldera.apps.android.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import uiutils.KeyboardKt;

import app.dialog.ConfirmationDialogFragment;
import app.dialog.ConfirmationDialogListener;

public class AdvancedUserProfileEditionActivity
extends HeaderTabActivity
implements ConfirmationDialogListener {
	public static final int defaultValue = 0;
	public EditUserProfileFragment fragment;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (bundle == null) {
			BaseBundle extras = this.getIntent().getExtras();
			// With no extras, or with a user id of -1 or below, the activity finishes without
			// adding a fragment, and the fragment field stays null.
			if (extras == null) {
				this.finish();
			} else if (extras.getLong("com.seldera.apps.android.extra:user_id", -1) <= -1) {
				this.finish();
			} else {
				this.fragment = new EditUserProfileFragment();
				FragmentManager fragmentManager = this.getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.add(R.id.content, this.fragment, "AdvancedUserProfileEditionFragment");
				transaction.commit();
			}
		} else {
			// After recreation the fragment is recovered by the tag it was added with.
			this.fragment = (EditUserProfileFragment)this.getSupportFragmentManager().findFragmentByTag("AdvancedUserProfileEditionFragment");
		}
		this.getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 0));
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == 16908332) {
			if (this.fragment.isDescriptionChanged()) {
				KeyboardKt.hideKeyboard(this);
				ConfirmationDialogFragment.newInstance(3).show(this.getSupportFragmentManager(), "ConfirmationDialogFragment");
				return true;
			}
			this.finish();
			return true;
		}
		// Other menu items go to the superclass.
		return super.onOptionsItemSelected(menuItem);
	}

	/** The confirmation to leave with pending changes: OK closes the screen. */
	@Override
	public final void onDialogResult(int result) {
		this.finish();
	}
}
