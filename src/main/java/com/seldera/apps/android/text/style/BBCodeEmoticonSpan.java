package com.seldera.apps.android.text.style;

import android.content.Context;
import android.text.style.ImageSpan;

/** An emoticon of a comment: its drawable in place of the smiley's text. */
public class BBCodeEmoticonSpan extends ImageSpan {
    public BBCodeEmoticonSpan(Context context, int resourceId) {
        super(context, resourceId, ImageSpan.ALIGN_BASELINE);
    }
}
