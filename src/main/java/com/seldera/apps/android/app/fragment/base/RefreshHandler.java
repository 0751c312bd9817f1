package com.seldera.apps.android.app.fragment.base;

/** Reloads a screen's content from the server; the refresh menu item calls it. */
public interface RefreshHandler {

    void refresh(boolean force);
}
