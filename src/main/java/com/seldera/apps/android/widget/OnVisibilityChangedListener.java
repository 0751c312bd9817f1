package com.seldera.apps.android.widget;

/**
 * Told by {@link EmptyView} when its own visibility changes.
 */
public interface OnVisibilityChangedListener {
	void onVisibilityChanged(int visibility);
}
