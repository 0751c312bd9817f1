package com.seldera.apps.android.widget;

/**
 * Told by {@link EmptyView} each time its type changes, after the new type is drawn.
 */
public interface OnTypeChangeListener {
	void onTypeChanged(int type);
}
