package com.seldera.apps.android.text.style;

import android.text.style.URLSpan;

/** A link of a BBCode text; BBCodeUtils has already tagged its URL with where it leads. */
public class BBCodeURLSpan extends URLSpan {
    public BBCodeURLSpan(String url) {
        super(url);
    }
}
