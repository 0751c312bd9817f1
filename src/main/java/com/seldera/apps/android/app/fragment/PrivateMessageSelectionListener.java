package com.seldera.apps.android.app.fragment;

/** The notifications screen, told by its pager whether the private message threads show. */
public interface PrivateMessageSelectionListener {

    void setPrivateMessageThreadsSelected(boolean selected);
}
