/*
 * Builds the likers fragment for one additional-info entry of a thread from two intent extras, and
 * reports a fixed tag through getFragmentTag.
 */
package com.pelnono.apps.android.app.activity;

import app.analytics.AnalyticsScreens;

import app.thread.BaseThreadActivity;

import androidx.fragment.app.Fragment;
import app.settings.ThreadAdditionalInfoLikersFragment;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

public class AdditionalInfoLikersActivity
extends BaseThreadActivity {
	public static final int defaultValue = 0;

	public AdditionalInfoLikersActivity() {
		super(0);
	}

	@Override
	public final Fragment createFragment(Intent intent) {
		BaseBundle extras = intent.getExtras();
		if (extras != null) {
			long threadId = extras.getLong("com.seldera.apps.android.extra:thread_info_id", -1);
			long additionalInfoId = extras.getLong("com.seldera.apps.android.extra:additional_info_id", -1);
			// Both ids default to -1 when missing, so a fragment is created only when both are
			// present and non-negative; otherwise null is returned.
			if (threadId > -1 && additionalInfoId > -1) {
				ThreadAdditionalInfoLikersFragment threadAdditionalInfoLikersFragment = new ThreadAdditionalInfoLikersFragment();
				Bundle arguments = AnalyticsScreens.longBundle(2, threadId, "arg:thread_id");
				arguments.putLong("arg:additional_info_id", additionalInfoId);
				threadAdditionalInfoLikersFragment.N0(arguments);
				return threadAdditionalInfoLikersFragment;
			}
		}
		return null;
	}

	@Override
	public final String getFragmentTag() {
		return "AdditionalInfoLikersFragment";
	}
}
