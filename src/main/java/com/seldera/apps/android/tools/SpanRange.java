package com.seldera.apps.android.tools;

/**
 * One span that BBCodeUtils found: its tag, the range of the display text that it covers, and the
 * URL-encoded payload of links, images and spoilers (null for the others).
 */
class SpanRange {
    String tag;
    int start;
    int end;
    String encoded;

    /** The group "tag:start:end:payload" that BBCodeUtils.applyStyles reads back. */
    @Override
    public String toString() {
        return tag + ":" + start + ":" + end + ":" + encoded;
    }
}
