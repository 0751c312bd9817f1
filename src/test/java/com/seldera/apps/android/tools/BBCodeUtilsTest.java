/*
 * Checks BBCode in two passes. parseBBCodeWithMode fills a StringBuilder with the display text and
 * returns a description of the tags. applyStyles then lays that text into a SpannableStringBuilder
 * with link, quote, bold and image spans. Zero-width spaces are stripped before any text is
 * compared. Two more tests cover a quote opener left at the end of the input and a closing tag
 * with no opener.
 */
package com.seldera.apps.android.tools;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.seldera.apps.android.text.style.BBCodeImageSpan;
import com.seldera.apps.android.text.style.BBCodeQuoteForegroundColorSpan;
import com.seldera.apps.android.text.style.BBCodeQuoteSpan;
import com.seldera.apps.android.text.style.BBCodeURLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older version's BBCode: the display text and its spans, as a comment of a deal shows them. */
@RunWith(RobolectricTestRunner.class)
public class BBCodeUtilsTest {

    @Test
    public void aLinkAQuoteAndAnImageBecomeTheirSpans() {
        Context context = RuntimeEnvironment.getApplication();
        StringBuilder text = new StringBuilder();
        // The first argument, 12, matches the trailing /12 of the second link's path.
        String tags = BBCodeUtils.parseBBCodeWithMode(12L, 1, text,
                "See [url=https://example.org/page]this[/url] and [url=https://www.shop-portal.example/bons-plans/x/12]that[/url]\n"
                        + "[citer pseudo=Bob]great[/citer][img]https://img.example.org/a/pic.png[/img]");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        BBCodeUtils.applyStyles(context, ssb, text.toString(), tags);

        BBCodeURLSpan[] links = ssb.getSpans(0, ssb.length(), BBCodeURLSpan.class);
        assertEquals(2, links.length);
        // The external link comes back with a query string appended, while its visible text stays
        // the tag's inner text.
        assertEquals("https://example.org/page?cdaa=nunh", links[0].getURL());
        assertEquals("this", visible(ssb, links[0]));
        // A link to the same deal is left as it is.
        assertEquals("https://www.shop-portal.example/bons-plans/x/12", links[1].getURL());

        BBCodeQuoteSpan[] quotes = ssb.getSpans(0, ssb.length(), BBCodeQuoteSpan.class);
        assertEquals(1, quotes.length);
        // The quote span covers the author line, a CRLF and the quoted text. The bold span below
        // covers only the author line.
        assertEquals("Bob :\r\ngreat", visible(ssb, quotes[0]));
        assertEquals(1, ssb.getSpans(0, ssb.length(), BBCodeQuoteForegroundColorSpan.class).length);
        StyleSpan[] bold = ssb.getSpans(0, ssb.length(), StyleSpan.class);
        assertEquals("Bob :", visible(ssb, bold[0]));

        BBCodeImageSpan[] images = ssb.getSpans(0, ssb.length(), BBCodeImageSpan.class);
        assertEquals(1, images.length);
        assertEquals("https://img.example.org/a/pic.png", images[0].getURL());
        // The image is shown by its URL's last path segment, pic.png.
        assertEquals("pic.png", visible(ssb, images[0]));
    }

    @Test
    public void aQuoteAuthorAtTheEndKeepsTheTextBeforeIt() {
        StringBuilder text = new StringBuilder();
        BBCodeUtils.parseBBCodeWithMode(12L, 1, text, "I agree [citer pseudo=Bob]");
        // After the zero-width spaces are stripped and the text is trimmed, only the words before
        // the unclosed opener remain.
        assertEquals("I agree", text.toString().replace("\u200B", "").trim());
    }

    @Test
    public void aStrayClosingTagHidesNoLetterAfterIt() {
        StringBuilder text = new StringBuilder();
        BBCodeUtils.parseBBCodeWithMode(12L, 1, text, "Great [/b]price");
        // The stray tag disappears without taking the p of price with it.
        assertEquals("Great price", text.toString().replace("\u200B", ""));
    }

    /**
     * Returns the text between the span's start and end, with zero-width spaces removed.
     */
    private static String visible(SpannableStringBuilder ssb, Object span) {
        return ssb.subSequence(ssb.getSpanStart(span), ssb.getSpanEnd(span)).toString().replace("\u200B", "");
    }
}
