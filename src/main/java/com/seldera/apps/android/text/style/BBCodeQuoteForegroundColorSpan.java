/*
 * Colours quote text with one fixed, fully opaque ARGB colour.
 */
package com.seldera.apps.android.text.style;

import android.text.style.ForegroundColorSpan;

public class BBCodeQuoteForegroundColorSpan extends ForegroundColorSpan {
    public BBCodeQuoteForegroundColorSpan() {
        super(0xff8c8c8c);
    }
}
