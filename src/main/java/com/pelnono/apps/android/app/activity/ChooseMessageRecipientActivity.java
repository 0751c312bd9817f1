/*
 * Shows the message-recipient chooser, sets the window's soft input mode when a window exists, and
 * adds the fragment under a fixed tag only on first creation, because after recreation the
 * fragment manager restores it.
 */
package com.pelnono.apps.android.app.activity;

import base.BaseActivity;

import app.settings.ChooseMessageRecipientFragment;

import android.os.Bundle;
import android.view.Window;


import com.seldera.apps.android.R;

public class ChooseMessageRecipientActivity
extends BaseActivity {
	public static final int defaultValue = 0;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Window window = this.getWindow();
		if (window != null) {
			// Resize the layout when the soft keyboard opens.
			window.setSoftInputMode(16);
		}
		if (bundle == null) {
			ChooseMessageRecipientFragment fragment = new ChooseMessageRecipientFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, fragment, "ChooseMessageRecipientFragment")
					.commit();
		}
	}
}
