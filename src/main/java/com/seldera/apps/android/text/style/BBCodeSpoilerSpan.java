package com.seldera.apps.android.text.style;

import android.text.style.ClickableSpan;
import android.view.View;

/** A spoiler's button: a tap hands its hidden text to the listener. */
public class BBCodeSpoilerSpan extends ClickableSpan {
    private final SpoilerClickListener listener;
    private final String content;

    public BBCodeSpoilerSpan(SpoilerClickListener listener, String content) {
        this.listener = listener;
        this.content = content;
    }

    @Override
    public void onClick(View widget) {
        listener.onSpoilerClick(content);
    }
}
