package com.seldera.apps.android.text.style;

/** Shows the hidden text of a spoiler that was tapped. */
public interface SpoilerClickListener {
    void onSpoilerClick(String content);
}
