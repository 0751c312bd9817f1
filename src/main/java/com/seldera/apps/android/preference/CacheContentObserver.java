package com.seldera.apps.android.preference;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/** Counts the cached data again when the deals or the search history change. */
final class CacheContentObserver extends ContentObserver {
    private final CachePreferenceFragment fragment;

    CacheContentObserver(CachePreferenceFragment fragment) {
        super(new Handler(Looper.getMainLooper()));
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        fragment.reloadCounts();
    }
}
