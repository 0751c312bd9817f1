/*
 * Turns BBCode-marked text into display text plus a colon-joined span descriptor, turns that
 * descriptor back into Android spans, and inserts tags into an EditText. parseBBCodeWithMode
 * cleans the markup, then finds each tag pair, records its offsets and overwrites the tag
 * characters with zero-width spaces, so most steps keep the text's length and offsets found
 * earlier stay valid. applyStyles and its variants read the descriptor in groups of four fields
 * and set one span per group on a builder holding the same text. Bold, italic, underline, strike
 * and links are handled in every mode; mode 0 adds size, mode 1 spoilers, images and quotes, mode
 * 2 images.
 */
package com.seldera.apps.android.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import com.seldera.apps.android.R;
import com.seldera.apps.android.reporting.ErrorReporter;
import com.seldera.apps.android.text.style.BBCodeEmoticonSpan;
import com.seldera.apps.android.text.style.BBCodeImageSpan;
import com.seldera.apps.android.text.style.BBCodeQuoteForegroundColorSpan;
import com.seldera.apps.android.text.style.BBCodeQuoteSpan;
import com.seldera.apps.android.text.style.BBCodeSpoilerSpan;
import com.seldera.apps.android.text.style.BBCodeURLSpan;
import com.seldera.apps.android.text.style.SpoilerClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Text styling helper.
 */
public final class BBCodeUtils {

	/**
	 * Tags are matched literally and case-sensitively; URL_START and CITE_PSEUDO_START stop before
	 * the value that follows them, which runs to the next ']'.
	 */
	private static String STRIKE_START = "[s]";
	private static String STRIKE_END = "[/s]";
	private static String BOLD_START = "[b]";
	private static String BOLD_END = "[/b]";
	private static String UNDERLINE_START = "[u]";
	private static String UNDERLINE_END = "[/u]";
	private static String ITALIC_START = "[i]";
	private static String ITALIC_END = "[/i]";
	private static String UP_START = "[up]";
	private static String UP_END = "[/up]";
	private static String URL_START = "[url=";
	private static String URL_END = "[/url]";
	private static String BARRER_START = "[barrer]";
	private static String BARRER_END = "[/barrer]";
	private static String BOLD_ALT_START = "[bold]";
	private static String BOLD_ALT_END = "[/bold]";
	private static String ITALIC_ALT_START = "[italic]";
	private static String ITALIC_ALT_END = "[/italic]";
	private static String SIZE_START = "[size]";
	private static String SIZE_END = "[/size]";
	private static String CITE_PSEUDO_START = "[citer pseudo=";
	private static String CITE_START = "[citer]";
	private static String CITE_END = "[/citer]";
	private static String SPOILER_START = "[spoiler]";
	private static String SPOILER_END = "[/spoiler]";
	private static String IMG_START = "[img]";
	private static String IMG_SIZED_START = "[img size=300px]";
	private static String IMG_END = "[/img]";
	/**
	 * Each tag character is overwritten with one of these, so offsets recorded in a SpanRange
	 * still point at the same text after the tag is hidden.
	 */
	private static String ZERO_WIDTH_SPACE = "\u200B";
	private static char ZERO_WIDTH_SPACE_CHAR = '\u200B';

	/**
	 * Apply styles to a string
	 * 
	 * @param tags
	 *            Colon-separated list of spans to apply
	 */
	public static void applyStyles(Context context,
			SpannableStringBuilder ssb, String text, String tags) {
		// A null listener makes the "sp" branch skip every spoiler entry, while links and images
		// are still applied.
		applyStylesWithSpoiler(context, ssb, text, tags, null);
	}

	public static void applyStylesWithoutUrls(Context context,
			SpannableStringBuilder ssb, String text, String tags) {
		// Link ("l") and image ("p") entries are skipped; all other entries are applied as usual.
		applyStylesInternal(context, ssb, text, tags, null, false);
	}

	public static void applyStylesWithSpoiler(Context context,
			SpannableStringBuilder ssb, String text, String tags,
			SpoilerClickListener spoilerClickListener) {
		applyStylesInternal(context, ssb, text, tags, spoilerClickListener,
				true);
	}

	/**
	 * Resets ssb to text, then reads tags in groups of four: kind, start offset, end offset,
	 * value, where the value is used only by links, images, emoticons and spoilers. Offsets must
	 * lie within text, and Integer.valueOf throws NumberFormatException on a non-numeric field.
	 */
	private static void applyStylesInternal(Context context,
			SpannableStringBuilder ssb, String text, String tags,
			SpoilerClickListener spoilerClickListener, boolean parseUrls) {
		// Clearing first drops any content and spans left from an earlier call.
		ssb.clear();
		ssb.append(text);
		if (!TextUtils.isEmpty(tags)) {
			String[] splittedTags = tags.split(":");
			// A partial group rejects the whole list: 8 fields give two spans, 7 give none, though
			// the plain text is still set.
			if (splittedTags.length % 4 != 0) {
				return;
			}
			for (int i = 0; i < splittedTags.length; i += 4) {
				if (splittedTags[i].equals("b")) {
					ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
							Integer.valueOf(splittedTags[i + 1]),
							Integer.valueOf(splittedTags[i + 2]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (splittedTags[i].equals("i")) {
					ssb.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC),
							Integer.valueOf(splittedTags[i + 1]),
							Integer.valueOf(splittedTags[i + 2]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (splittedTags[i].equals("s")) {
					ssb.setSpan(new StrikethroughSpan(),
							Integer.valueOf(splittedTags[i + 1]),
							Integer.valueOf(splittedTags[i + 2]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (splittedTags[i].equals("q")) {
					ssb.setSpan(new BBCodeQuoteSpan(),
							Integer.valueOf(splittedTags[i + 1]),
							Integer.valueOf(splittedTags[i + 2]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (splittedTags[i].equals("qf")) {
					ssb.setSpan(new BBCodeQuoteForegroundColorSpan(),
							Integer.valueOf(splittedTags[i + 1]),
							Integer.valueOf(splittedTags[i + 2]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (splittedTags[i].equals("up")) {
					// Draws the range at 1.2 times the surrounding text size.
					ssb.setSpan(new RelativeSizeSpan(1.2f),
							Integer.valueOf(splittedTags[i + 1]),
							Integer.valueOf(splittedTags[i + 2]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (splittedTags[i].equals("u")) {
					ssb.setSpan(new UnderlineSpan(),
							Integer.valueOf(splittedTags[i + 1]),
							Integer.valueOf(splittedTags[i + 2]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (splittedTags[i].equals("l")) {
					if (parseUrls) {
						try {
							// The value was URL-encoded during parsing, so it holds no ':'
							// separator; decoding restores the original address.
							String url = URLDecoder.decode(
									splittedTags[i + 3], "UTF-8");
							ssb.setSpan(new BBCodeURLSpan(url),
									Integer.valueOf(splittedTags[i + 1]),
									Integer.valueOf(splittedTags[i + 2]),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} catch (UnsupportedEncodingException e) {
							ErrorReporter.report(e, splittedTags[i + 3]);
						}
					}
				} else if (splittedTags[i].equals("p")) {
					if (parseUrls) {
						try {
							String encoded = splittedTags[i + 3];
							String link = URLDecoder.decode(encoded, "UTF-8");
							ssb.setSpan(new BBCodeImageSpan(link),
									Integer.valueOf(splittedTags[i + 1]),
									Integer.valueOf(splittedTags[i + 2]),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} catch (UnsupportedEncodingException e) {
							ErrorReporter.report(e, splittedTags[i + 3]);
						}
					}
				} else if (splittedTags[i].equals("e")) {
					// Emoticon values are plain integers naming a resource, not URL-encoded.
					int resourceId = Integer.valueOf(splittedTags[i + 3]);
					ssb.setSpan(new BBCodeEmoticonSpan(context, resourceId),
							Integer.valueOf(splittedTags[i + 1]),
							Integer.valueOf(splittedTags[i + 2]),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (splittedTags[i].equals("sp")
						&& spoilerClickListener != null) {
					try {
						// Worked case: range end 10 plus the 10-character closing tag equals a
						// 20-character text, so a space is inserted at offset 10; it lies outside
						// the exclusive range set below.
						if (Integer.parseInt(splittedTags[i + 2])
								+ SPOILER_END.length() == ssb.length()) {
							ssb.insert(Integer.parseInt(splittedTags[i + 2]),
									" ");
						}
						final Resources res = context.getResources();
						final int paddingV = res
								.getDimensionPixelSize(R.dimen.padding_4dp);
						final int paddingH = res
								.getDimensionPixelSize(R.dimen.padding_32dp);
						final int commentTextSize = res
								.getDimensionPixelSize(R.dimen.comment_text_size);
						// A styled TextView is drawn into a bitmap that is shown in place of the
						// hidden spoiler text.
						TextView view = new TextView(context);
						view.setText(R.string.span_spoiler_title);
						view.setTextSize(commentTextSize);
						view.setTextColor(Color.WHITE);
						view.setBackgroundResource(R.drawable.btn_spoiler_background);
						view.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_spoiler, 0, 0, 0);
						view.setPadding(0, paddingV, paddingH, paddingV);
						BitmapDrawable bmpd = ViewBitmapUtils.toDrawable(view);
						// Drawables need bounds before an ImageSpan can measure and draw them; the
						// intrinsic size keeps the button unscaled.
						bmpd.setBounds(0, 0, bmpd.getIntrinsicWidth(),
								bmpd.getIntrinsicHeight());
						ssb.setSpan(new ImageSpan(bmpd, ImageSpan.ALIGN_BASELINE),
								Integer.valueOf(splittedTags[i + 1]),
								Integer.valueOf(splittedTags[i + 2]),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						String content = URLDecoder.decode(splittedTags[i + 3],
								"UTF-8");
						// The spoiler span shares the image's range and carries the listener
						// together with the decoded hidden text.
						ssb.setSpan(
								new BBCodeSpoilerSpan(spoilerClickListener,
										content),
								Integer.valueOf(splittedTags[i + 1]),
								Integer.valueOf(splittedTags[i + 2]),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} catch (UnsupportedEncodingException e) {
						ErrorReporter.report(e, splittedTags[i + 3]);
					}
				}
			}
		}
	}

	/**
	 * Default parse: mode 2 and a deal id of -1.
	 */
	public static String parseBBCode(StringBuilder ssb, String text) {
		return parseBBCodeWithMode(-1, 2, ssb, text);
	}

	/**
	 * Writes the display text into ssb and returns the descriptor for applyStyles; dealId decides
	 * which cdaa query value each link gets. Order matters: empty and unmatched tags go first so
	 * the span search sees balanced pairs, and ranges are found before leftover tags are hidden.
	 */
	public static String parseBBCodeWithMode(long dealId, int mode,
			StringBuilder ssb, String text) {
		/*
		 * The first thing to do is to normalize tag aliases
		 */
		text = text.replace(BARRER_START, STRIKE_START);
		text = text.replace(BARRER_END, STRIKE_END);
		text = text.replace(BOLD_ALT_START, BOLD_START);
		text = text.replace(BOLD_ALT_END, BOLD_END);
		text = text.replace(ITALIC_ALT_START, ITALIC_START);
		text = text.replace(ITALIC_ALT_END, ITALIC_END);
		if (mode == 0) {
			text = text.replace(SIZE_START, UP_START);
			text = text.replace(SIZE_END, UP_END);
		} else if (mode == 1 || mode == 2) {
			// Strips the size from image tags, e.g. "[img size=300px]" becomes "[img]", so the
			// single IMG_START search finds them.
			text = text.replaceAll("(\\[img\\s+size=[0-9]*px])", IMG_START);
		}
		ssb.setLength(0);
		ssb.append(text);
		// Empty pairs are deleted outright; since each search restarts at 0, "[b][b][/b][/b]"
		// loses both pairs.
		blankTag(ssb, BOLD_START + BOLD_END, true);
		blankTag(ssb, ITALIC_START + ITALIC_END, true);
		blankTag(ssb, UNDERLINE_START + UNDERLINE_END, true);
		blankTag(ssb, STRIKE_START + STRIKE_END, true);
		blankTag(ssb, SPOILER_START + SPOILER_END, true);
		if (mode == 0) {
			blankTag(ssb, UP_START + UP_END, true);
		} else if (mode == 1 || mode == 2) {
			blankTag(ssb, IMG_START + IMG_END, true);
		}
		// Only bold, italic, strike, underline and, in mode 0, up are balanced here; other tags
		// rely on findBBCodeSpan returning null when no closing tag follows.
		removeUnmatchedTags(ssb, BOLD_START, BOLD_END);
		removeUnmatchedTags(ssb, ITALIC_START, ITALIC_END);
		removeUnmatchedTags(ssb, STRIKE_START, STRIKE_END);
		removeUnmatchedTags(ssb, UNDERLINE_START, UNDERLINE_END);
		if (mode == 0) {
			removeUnmatchedTags(ssb, UP_START, UP_END);
		}
		// Normalize line breaks and expand quote authors
		normalizeLineBreaks(ssb);
		// Find all styles
		ArrayList<SpanRange> tags = new ArrayList<SpanRange>();
		// Spoilers come first so their hidden content is blanked before the style searches could
		// match tags inside it.
		if (mode == 1) {
			// Spoilers
			SpanRange m = null;
			while ((m = findBBCodeSpan(ssb, SPOILER_START, SPOILER_END)) != null) {
				int start = m.start;
				int end = m.end;
				String s = null;
				try {
					m.tag = "sp";
					// s starts at the blanked opening tag, so the encoded value begins with its
					// nine zero-width spaces.
					s = ssb.substring(start, end);
					m.encoded = URLEncoder.encode(s, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					ErrorReporter.report(e, s);
				}

				// The spoiler body is overwritten one character at a time, keeping its length
				// while hiding it from display.
				for (int i = start; i < end; i++) {
					ssb.replace(i, i + 1, ZERO_WIDTH_SPACE);
				}
				// Spoilers are found left to right, so the inserted line break shifts only this
				// range; earlier ranges lie before start.
				if (start >= 2) {
					// Insert "\r\n" before the span
					if (!"\r\n".equals(ssb.substring(start - 2, start))) {
						ssb.insert(start, "\r\n");
						m.start += 2;
						m.end += 2;
					}
				}
				tags.add(m);
			}
		}
		// Bold
		SpanRange m = null;
		// Each call returns the first outermost pair and blanks its tags, so nested pairs surface
		// on later turns and the loop stops when none remain.
		while ((m = findBBCodeSpan(ssb, BOLD_START, BOLD_END)) != null) {
			m.tag = "b";
			tags.add(m);
		}
		// Italic
		while ((m = findBBCodeSpan(ssb, ITALIC_START, ITALIC_END)) != null) {
			m.tag = "i";
			tags.add(m);
		}
		// Strike
		while ((m = findBBCodeSpan(ssb, STRIKE_START, STRIKE_END)) != null) {
			m.tag = "s";
			tags.add(m);
		}
		// Underline
		while ((m = findBBCodeSpan(ssb, UNDERLINE_START, UNDERLINE_END)) != null) {
			m.tag = "u";
			tags.add(m);
		}
		// URLs
		while ((m = findBBCodeSpan(ssb, URL_START, URL_END)) != null) {
			String s = null;
			try {
				m.tag = "l";
				// The opening tag is "[url=" plus address plus "]"; its first five characters are
				// already blanked, so the address runs from m.start + 5 to the next ']'.
				int urlEnd = ssb.indexOf("]", m.start);
				s = ssb.substring(m.start + URL_START.length(), urlEnd);
				Uri uri = Uri.parse(s);
				long id = UriUtils.getDealIdFromUri(uri);
				// Id -1 adds cdaa=nunh, an id other than dealId adds cdaa=na, and a matching id
				// adds nothing; with dealId -1 every link gets one of the two.
				if (id == -1) {
					// Not a deal link
					uri = uri.buildUpon()
							.appendQueryParameter("cdaa", "nunh").build();
					s = uri.toString();
				} else if (id != dealId) {
					// Not the same deal link
					uri = uri.buildUpon().appendQueryParameter("cdaa", "na")
							.build();
					s = uri.toString();
				}
				m.encoded = URLEncoder.encode(s, "UTF-8");
				// Blanks the address and its ']' so only the link label remains visible.
				for (int i = m.start; i < urlEnd + 1; i++) {
					ssb.replace(i, i + 1, ZERO_WIDTH_SPACE);
				}
				tags.add(m);
			} catch (UnsupportedEncodingException e) {
				ErrorReporter.report(e, s);
			}
		}
		// Images
		if (mode == 1 || mode == 2) {
			while ((m = findBBCodeSpan(ssb, IMG_START, IMG_END)) != null) {
				String s = null;
				try {
					m.tag = "p";
					s = ssb.substring(m.start + IMG_START.length(), m.end);
					m.encoded = URLEncoder.encode(s, "UTF-8");
					// Needs at least two characters after the last '/', e.g. ".../x/cat.png" gives
					// tmp "cat.png".
					int index = s.lastIndexOf("/");
					if (index >= 0 && index < s.length() - 2) {
						String tmp = s.substring(index + 1);
						String extension = FileExtensionUtils
								.extractExtension(tmp);
						if (!TextUtils.isEmpty(extension)) {
							MimeTypeMap mtp = MimeTypeMap.getSingleton();
							String mimeType = mtp
									.getMimeTypeFromExtension(extension
											.toLowerCase());
							if (!TextUtils.isEmpty(mimeType)
									&& mimeType.startsWith("image/")) {
								// Show only the file name and blank the rest
								// of the URL
								int start = m.start + IMG_START.length()
										+ tmp.length();
								ssb.replace(m.start + IMG_START.length(), start,
										tmp);
								for (int i = start; i < m.end + 1; i++) {
									ssb.replace(i, i + 1, ZERO_WIDTH_SPACE);
								}
							}
						}
					}
					// The entry is recorded even when the URL isn't shortened; the full address
					// stays in encoded.
					tags.add(m);
				} catch (UnsupportedEncodingException e) {
					ErrorReporter.report(e, s);
				}
			}
		}
		if (mode == 0) {
			// Size up
			while ((m = findBBCodeSpan(ssb, UP_START, UP_END)) != null) {
				m.tag = "up";
				tags.add(m);
			}
		} else if (mode == 1) {
			// Quotes
			while ((m = findBBCodeSpan(ssb, CITE_START, CITE_END)) != null) {
				m.tag = "q";
				tags.add(m);
				SpanRange c = new SpanRange();
				c.tag = "qf";
				c.start = m.start;
				c.end = m.end;
				tags.add(c);
				// Extract author
				int index01 = ssb.indexOf(":", c.start);
				if (index01 >= 0 && index01 < c.end) {
					// Author is ok, bold it
					SpanRange author = new SpanRange();
					author.tag = "b";
					author.start = c.start + CITE_START.length();
					author.end = index01 + 1;
					tags.add(author);
				}
			}
		}
		// Now let the braces disappear.
		// Bold
		hideTag(ssb, BOLD_START);
		hideTag(ssb, BOLD_END);
		// Italic
		hideTag(ssb, ITALIC_START);
		hideTag(ssb, ITALIC_END);
		// Underline
		hideTag(ssb, UNDERLINE_START);
		hideTag(ssb, UNDERLINE_END);
		// Strike
		hideTag(ssb, STRIKE_START);
		hideTag(ssb, STRIKE_END);
		// URLs
		hideTag(ssb, URL_START);
		hideTag(ssb, URL_END);
		// Images
		if (mode == 1 || mode == 2) {
			hideTag(ssb, IMG_START);
			hideTag(ssb, IMG_END);
		}
		if (mode == 0) {
			// Size
			hideTag(ssb, UP_START);
			hideTag(ssb, UP_END);
		} else if (mode == 1) {
			// Spoilers
			hideTag(ssb, SPOILER_START);
			hideTag(ssb, SPOILER_END);
			// Quotes
			hideTag(ssb, CITE_START);
			hideTag(ssb, CITE_END);
		}
		// Trim leading and trailing line breaks.
		trimEdgeLineBreaks(ssb);
		// Return split indices for styles
		StringBuilder sb01 = new StringBuilder();
		// Entries are listed in discovery order, not by offset; an empty list yields an empty
		// string.
		for (int i = 0; i < tags.size(); i++) {
			sb01.append(tags.get(i).toString()).append(":");
		}
		if (sb01.length() > 0) {
			sb01.setLength(sb01.length() - 1);
		}
		return sb01.toString();
	}

	/**
	 * Makes line breaks "\r\n" (a lone \n at offset 0 or a lone \r at the end is left as is), adds
	 * a break after each closing quote tag followed by more than two characters, and rewrites
	 * "[citer pseudo=X]" as "[citer]X :" plus a break, on a line of its own.
	 */
	private static void normalizeLineBreaks(StringBuilder ssb) {
		String s = null;
		// \n
		int index01 = 0;
		while ((index01 = ssb.indexOf("\n", index01)) > -1) {
			if (index01 > 0) {
				s = ssb.substring(index01 - 1, index01);
				if (!"\r".equals(s)) {
					// After the insert the \n sits at index01 + 1; the increment lands on it, and
					// the next check sees the new \r and moves on.
					ssb.insert(index01, "\r");
				}
			}
			index01++;
		}
		// \r
		index01 = 0;
		while ((index01 = ssb.indexOf("\r", index01)) > -1) {
			if (index01 < ssb.length() - 1) {
				s = ssb.substring(index01 + 1, index01 + 2);
				if (!"\n".equals(s)) {
					ssb.insert(index01 + 1, "\n");
				}
			}
			index01++;
		}
		index01 = 0;
		// CITE_END
		while ((index01 = ssb.indexOf(CITE_END, index01)) > -1) {
			index01 += CITE_END.length();
			// Requires at least three characters after the tag, so "[/citer]ab" gets no break.
			if (ssb.length() > index01 + 2) {
				s = ssb.substring(index01, index01 + 2);
				if (!"\r\n".equals(s)) {
					ssb.insert(index01, "\r\n");
				}
			}
			index01++;
		}
		// CITE_PSEUDO_START
		int index02 = 0;
		index01 = 0;
		while ((index01 = ssb.indexOf(CITE_PSEUDO_START, index01)) > -1
				&& (index02 = ssb.indexOf("]", index01)) >= 0) {
			s = ssb.substring(index01 + CITE_PSEUDO_START.length(), index02);
			s += " :";
			// Add a "\r\n" after the author unless one follows already.
			if (index02 + 3 > ssb.length()
					|| !"\r\n".equals(ssb.substring(index02 + 1, index02 + 3))) {
				s += "\r\n";
			}
			// Example: "[citer pseudo=X]hi" first becomes "[citer pseudo=X]X :\r\nhi", then the
			// delete below drops " pseudo=X", leaving "[citer]X :\r\nhi".
			ssb.insert(index02 + 1, s);
			ssb.delete(index01 + 6, index02);
			// Check if we have to add a \r\n before CITE_PSEUDO_START
			if (index01 >= 2) {
				if (!"\r\n".equals(ssb.substring(index01 - 2, index01))) {
					ssb.insert(index01, "\r\n");
				}
			}
			// The rewritten tag no longer matches CITE_PSEUDO_START, so the search moves on to the
			// next quote.
			index01++;
		}
	}

	/**
	 * Returns the first startTag and its matching endTag, counting nested starts: in
	 * "[b]a[b]c[/b]d[/b]" the inner start at 4 lies before the first end at 8, so the end moves to
	 * 13. m.start is the opening tag's '[' and m.end the closing tag's '['; both tags are blanked
	 * before returning. Returns null when no start exists or a needed end is missing.
	 */
	private static SpanRange findBBCodeSpan(StringBuilder ssb, String startTag,
			String endTag) {
		int start = 0;
		int end = 0;
		int x = 0;
		if ((start = ssb.indexOf(startTag)) >= 0) {
			end = ssb.indexOf(endTag, start);
			if (end < 0) {
				return null;
			}
			x = start;
			do {
				x = ssb.indexOf(startTag, x + 1);
				if (x >= 0 && x < end) {
					end = ssb.indexOf(endTag, end + 1);
				}
			} while (x >= 0 && x < end);
		}
		SpanRange m = null;
		if (end > 0) {
			for (int i = end; i < end + endTag.length(); i++) {
				ssb.replace(i, i + 1, ZERO_WIDTH_SPACE);
			}
			for (int i = start; i < start + startTag.length(); i++) {
				ssb.replace(i, i + 1, ZERO_WIDTH_SPACE);
			}
			m = new SpanRange();
			m.start = start;
			m.end = end;
		}
		return m;
	}

	/**
	 * Deletes a start tag with no end tag after it, or one followed by another start before the
	 * next end: "[b]x[b]y[/b]" becomes "x[b]y[/b]". The search resumes at the old offset after a
	 * delete and ends when indexOf returns -1.
	 */
	private static void removeUnmatchedTags(StringBuilder ssb, String start,
			String end) {
		int index01 = 0;
		int index02 = 0;
		int index03 = -1;
		do {
			if ((index01 = ssb.indexOf(start, index01)) >= 0) {
				index01 += start.length();
				index02 = ssb.indexOf(end, index01 - start.length());
				if (index02 == -1) {
					ssb.delete(index01 - start.length(), index01);
				} else {
					index03 = ssb.indexOf(start, index01);
					if (index03 >= 0 && index02 > index03) {
						ssb.delete(index01 - start.length(), index01);
					}
				}
			}
		} while (index01 >= 0);
	}

	private static void hideTag(StringBuilder ssb, String tag) {
		blankTag(ssb, tag, false);
	}

	/**
	 * Each pass searches from offset 0; deleting removes the match, and blanking leaves characters
	 * that no longer match, so the loop ends once no copy remains.
	 */
	private static void blankTag(StringBuilder ssb, String tag, boolean remove) {
		int index = 0;
		int end = 0;
		do {
			if ((index = ssb.indexOf(tag)) >= 0) {
				if (remove) {
					ssb.delete(index, index + tag.length());
				} else {
					// A leftover quote tag is blanked through the first ':' after it, hiding the
					// author label too; without a ':' only the tag goes.
					if (CITE_START.equals(tag)) {
						end = ssb.indexOf(":", index);
						if (end >= 0) {
							// Simply remove tag and author separation
							for (int i = index; i < end + 1; i++) {
								ssb.replace(i, i + 1, ZERO_WIDTH_SPACE);
							}
						} else {
							// No author separation, blank the tag alone
							for (int i = index; i < index + tag.length(); i++) {
								ssb.replace(i, i + 1, ZERO_WIDTH_SPACE);
							}
						}
					} else {
						end = index + tag.length();
						// Simply set ZERO_WIDTH_SPACEs
						for (int i = index; i < end; i++) {
							ssb.replace(i, i + 1, ZERO_WIDTH_SPACE);
						}
					}
				}
			}
		} while (index >= 0);
	}

	/**
	 * Example: "\r\n\r\nab\r\n" becomes four zero-width spaces followed by "ab", the trailing pair
	 * simply deleted.
	 */
	private static void trimEdgeLineBreaks(StringBuilder ssb) {
		int count = 0;
		// Check for leading \r\n
		while (ssb.indexOf("\r\n") == 0) {
			ssb.delete(0, 2);
			count++;
		}
		if (count > 0) {
			// We trimmed crlf, we must add a ZWS to keep the indices coherent
			count *= 2;
			for (int i = 0; i < count; i++) {
				ssb.insert(0, ZERO_WIDTH_SPACE);
			}
		}
		// Check for trailing \r\n
		if (ssb.length() >= 2) {
			int i = ssb.lastIndexOf("\r\n");
			while (i >= 0 && i == ssb.length() - 2) {
				ssb.delete(ssb.length() - 2, ssb.length());
				i = ssb.lastIndexOf("\r\n");
			}
		}
	}

	// Commands on EditText
	public static String buildCiteTag(String author, String text) {
		// Produces the pseudo form that normalizeLineBreaks later rewrites into "[citer]author :".
		return CITE_PSEUDO_START + author + "]" + text + CITE_END + "\r\n";
	}

	public static void applyBold(EditText et) {
		wrapSelection(et, BOLD_START, BOLD_END);
	}

	public static void applyItalic(EditText et) {
		wrapSelection(et, ITALIC_START, ITALIC_END);
	}

	public static void applyUnderline(EditText et) {
		wrapSelection(et, UNDERLINE_START, UNDERLINE_END);
	}

	public static void applyStrike(EditText et) {
		wrapSelection(et, STRIKE_START, STRIKE_END);
	}

	public static void applyUp(EditText et) {
		wrapSelection(et, UP_START, UP_END);
	}

	public static void applySpoiler(EditText et) {
		wrapSelection(et, SPOILER_START, SPOILER_END);
	}

	/**
	 * start and end only pick the text checked; the tag wraps the EditText's current selection.
	 */
	public static boolean insertImageIfUrl(EditText et, int start, int end) {
		String url = et.getText().toString().substring(start, end);
		if (isImageUrl(url)) {
			wrapSelection(et, IMG_SIZED_START, IMG_END);
			return true;
		}
		return false;
	}

	public static void insertImage(EditText et, String url) {
		// Wrap the image url in an image tag with size=300
		String img = IMG_SIZED_START + url + IMG_END;
		if (et.getText().length() == 0) {
			et.setText(img);
		} else {
			// Inserts at the selection start and moves the cursor past the tag.
			int start = et.getSelectionStart();
			Editable editable = et.getText();
			editable.insert(start, img);
			et.setText(editable);
			et.setSelection(start + img.length());
		}
	}

	/**
	 * With a selection, e.g. 2..5 and bold, the end tag goes in first at 5 so the start insert at
	 * 2 doesn't shift it; the cursor lands at 5 + 3 + 4 = 12, after the closing tag.
	 */
	private static void wrapSelection(EditText et, String start, String end) {
		int selectStart = et.getSelectionStart();
		int selectEnd = et.getSelectionEnd();
		int length = et.getText().length();
		if (length != 0 && selectStart != selectEnd) {
			// Something in EditText, insert styles around selection
			Editable editable = et.getText();
			editable.insert(selectEnd, end);
			editable.insert(selectStart, start);
			et.setText(editable);
			et.setSelection(selectEnd + start.length() + end.length());
			return;
		}
		// EditText is empty or no selection, display "[u][/u]" and place cursor
		// between the tags.
		if (length == 0) {
			et.setText(start + end);
			et.setSelection(start.length());
		} else {
			Editable editable = et.getText();
			editable.insert(selectStart, start + end);
			et.setText(editable);
			et.setSelection(selectStart + start.length());
		}
	}

	/**
	 * The whole string must be a web URL and end in one of the listed extensions; the match is
	 * case-sensitive, so ".PNG" fails.
	 */
	public static boolean isImageUrl(String url) {
		return (Patterns.WEB_URL).matcher(url).matches()
				&& Pattern.compile(".+(.jpg|.png|.gif|.jpeg|.bmp)")
						.matcher(url).matches();
	}

}
