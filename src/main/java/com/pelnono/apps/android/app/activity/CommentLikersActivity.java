/*
 * Builds the likers fragment for a single comment from its id extra, and restyles the system bars
 * after the base setup has run.
 */
package com.pelnono.apps.android.app.activity;

import app.thread.BaseThreadActivity;

import androidx.fragment.app.Fragment;
import app.settings.CommentLikersFragment;

import app.window.WindowStyler;

import app.theme.ThemeAttr;

import android.content.Intent;
import android.os.Bundle;

import com.seldera.apps.android.R;

public class CommentLikersActivity
extends BaseThreadActivity {
	public static final int defaultValue = 0;

	public CommentLikersActivity() {
		super(0);
	}

	@Override
	public final Fragment createFragment(Intent intent) {
		long commentId = intent.getLongExtra("com.seldera.apps.android.extra:comment_id", -1);
		// The id defaults to -1 when missing; only a non-negative id yields a fragment, otherwise
		// null is returned.
		if (commentId > -1) {
			CommentLikersFragment likersFragment = new CommentLikersFragment();
			Bundle bundle = new Bundle(1);
			bundle.putLong("arg:comment_id", commentId);
			likersFragment.N0(bundle);
			return likersFragment;
		}
		return null;
	}

	@Override
	public final String getFragmentTag() {
		return "CommentLikersFragment";
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Runs after super.onCreate; the first flag is always false, and the second is the
		// negation of dark mode.
		WindowStyler.applySystemBarColors(this.getWindow(), this, false, WindowStyler.isDarkMode(this) ^ true, new ThemeAttr(R.attr.colorBackgroundOld), new ThemeAttr(R.attr.colorPrimary), R.style.Theme_Pepper);
	}
}
