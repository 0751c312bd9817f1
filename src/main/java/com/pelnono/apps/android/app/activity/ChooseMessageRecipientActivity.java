package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.ChooseMessageRecipientFragment;

import android.os.Bundle;
import android.view.Window;

import androidx.lifecycle.k_2;

import com.seldera.apps.android.R;

import fragments.FragmentManager;
import fragments.FragmentTransaction;

public class ChooseMessageRecipientActivity
extends HeaderTabActivity {
	public static final int defaultValue = 0;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Window window = this.getWindow();
		if (window != null) {
			// Resize the layout when the soft keyboard opens.
			window.setSoftInputMode(16);
		}
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores it under the same tag.
		if (bundle == null) {
			ChooseMessageRecipientFragment fragment = new ChooseMessageRecipientFragment();
			FragmentManager fragmentManager = this.getSupportFragmentManager();
			FragmentTransaction transaction = k_2.l(fragmentManager, fragmentManager);
			transaction.addFragment(R.id.content, fragment, "ChooseMessageRecipientFragment", 1);
			transaction.commit(false);
		}
	}
}
