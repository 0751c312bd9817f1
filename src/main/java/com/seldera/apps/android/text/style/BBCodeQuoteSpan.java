package com.seldera.apps.android.text.style;

import android.text.style.QuoteSpan;

/** The bar beside a quote, in the grey of the quote's text. */
public class BBCodeQuoteSpan extends QuoteSpan {
    public BBCodeQuoteSpan() {
        super(0xff8c8c8c);
    }
}
