package com.seldera.apps.android.app.fragment;

import android.widget.PopupWindow;

/** The actions on a comment of DealCommentsFragment, in their popup window. */
public final class CommentActionPopup {
    public final PopupWindow popup;

    public CommentActionPopup(PopupWindow popup) {
        this.popup = popup;
    }
}
