/*
 * Hosts the account-activation fragment, passes it the hash code from the launching intent, and
 * styles the window bars and the toolbar icon for the current light or dark mode. On first
 * creation it adds a new fragment under a fixed tag; after recreation it finds the existing
 * fragment by that tag. A later intent with a different, non-empty hash code updates the
 * fragment's stored code, restarts its activation loader with that code and switches the empty
 * view to loading.
 */
package com.pelnono.apps.android.app.activity;

import androidx.loader.app.LoaderManager;

import app.headertab.HeaderTabActivity;

import app.settings.AccountActivationFragment;

import app.window.WindowStyler;

import app.view.ViewUtils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;


import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.widget.EmptyView;

import app.theme.ThemeAttr;

public class AccountActivationActivity
extends HeaderTabActivity {
	public static final int defaultValue = 0;
	public View contentView;
	public AccountActivationFragment fragment;

	@Override
	public final int getLayoutResId() {
		return R.layout.activity_changeable_background;
	}

	/**
	 * Runs the superclass onCreate, which is why onCreate calls this in place of super; it then
	 * keeps the content view and tints the toolbar's navigation icon when there is one.
	 */
	public final void setUpToolbar(Bundle bundle) {
		super.onCreate(bundle);
		this.contentView = this.findViewById(16908290);
		Drawable navigationIcon = this.toolbar.getNavigationIcon();
		if (navigationIcon == null) return;
		ViewUtils.tintDrawable(this, navigationIcon, R.color.black_navigation_icon, true);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		this.setUpToolbar(savedInstanceState);
		// XOR with true is the negation of dark mode, and it is passed for both boolean flags.
		WindowStyler.applySystemBarColors(this.getWindow(), this, WindowStyler.isDarkMode(this) ^ true, WindowStyler.isDarkMode(this) ^ true, new ThemeAttr(R.attr.colorSurface), new ThemeAttr(R.attr.colorSurface), R.style.Theme_Pepper);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		// A null saved state means first creation, so a new fragment is built; otherwise the
		// fragment manager has restored it and only the field needs relinking.
		if (savedInstanceState == null) {
			String hashCode = this.getIntent().getStringExtra("com.seldera.apps.android.extra:hash_code");
			AccountActivationFragment accountActivationFragment = new AccountActivationFragment();
			Bundle bundle = new Bundle(1);
			bundle.putString("arg:hash_code", hashCode);
			accountActivationFragment.setArguments(bundle);
			this.fragment = accountActivationFragment;
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.content, this.fragment, "AccntActivationFrgt");
			transaction.commit();
			return;
		}
		this.fragment = (AccountActivationFragment)fragmentManager.findFragmentByTag("AccntActivationFrgt");
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String hashCode = intent.getStringExtra("com.seldera.apps.android.extra:hash_code");
		if (TextUtils.isEmpty(hashCode)) return;
		// A repeat of the current hash code is ignored, so the same activation is not started
		// again.
		if (hashCode.equals(this.fragment.hashCode)) return;
		AccountActivationFragment activationFragment = this.fragment;
		activationFragment.hashCode = hashCode;
		LoaderManager loaderManager = LoaderManager.getInstance(activationFragment);
		Bundle bundle = new Bundle(1);
		bundle.putString("arg:hash_code", activationFragment.hashCode);
		// restartLoader drops any running load under this id and starts over with the new
		// arguments.
		loaderManager.restartLoader(R.id.loader_post_user_activate, bundle, activationFragment.loaderCallbacks);
		activationFragment.emptyView.setType(EmptyView.Type.LOADING);
		activationFragment.styleToolbarDark();
	}
}
