package com.pelnono.apps.android.api.content

import android.content.Context
import android.database.Cursor
import android.os.Parcelable
import com.pelnono.richcontent.RichContentKey
import kotlinx.parcelize.IgnoredOnParcel
import android.widget.TextView
import kotlinx.parcelize.Parcelize

/** A description or comment as the editor holds it: its text and the object it belongs to. */
@Parcelize
class RichContentHolder(
    @JvmField val objectId: Long,
    @JvmField val objectType: String?,
    @JvmField val content: String?
) : Parcelable {

    /**
     * Content put together in the editor (a quote): its text with span groups, in the order
     * separators, quotes, bullets, mentions, URLs, images, external images, bold, italic,
     * strikethrough, headlines and a last group that the editor leaves empty. The ranges of each
     * group's spans follow one another in spanStarts and spanEnds (see tagsInfoOffset), then those
     * of the tags. The spans stay on the screen: the holder parcels its text.
     */
    constructor(
        key: RichContentKey, text: String, separatorSpans: Array<out Any>?, quoteSpans: Array<out Any>?,
        bulletSpans: Array<out Any>?, userMentionSpans: Array<out Any>?, urlSpans: Array<out Any>?,
        imageLocationSpans: Array<out Any>?, externalUrlImageLocationSpans: Array<out Any>?,
        boldSpans: Array<out Any>?, italicSpans: Array<out Any>?, strikethroughSpans: Array<out Any>?,
        headlineSpans: Array<out Any>?, lastSpans: Array<out Any>?, tagsInfo: Array<out Any>?,
        spanStarts: IntArray?, spanEnds: IntArray?
    ) : this(key.objectId, key.objectType.toString(), text) {
        this.separatorSpans = separatorSpans; this.quoteSpans = quoteSpans; this.bulletSpans = bulletSpans
        this.userMentionSpans = userMentionSpans; this.urlSpans = urlSpans; this.imageLocationSpans = imageLocationSpans
        this.externalUrlImageLocationSpans = externalUrlImageLocationSpans; this.boldSpans = boldSpans
        this.italicSpans = italicSpans; this.strikethroughSpans = strikethroughSpans; this.headlineSpans = headlineSpans
        this.lastSpans = lastSpans; this.tagsInfo = tagsInfo; this.spanStarts = spanStarts; this.spanEnds = spanEnds
    }

    @IgnoredOnParcel var separatorSpans: Array<out Any>? = null
    @IgnoredOnParcel var quoteSpans: Array<out Any>? = null
    @IgnoredOnParcel var bulletSpans: Array<out Any>? = null
    @IgnoredOnParcel var userMentionSpans: Array<out Any>? = null
    @IgnoredOnParcel var urlSpans: Array<out Any>? = null
    @IgnoredOnParcel var imageLocationSpans: Array<out Any>? = null
    @IgnoredOnParcel var externalUrlImageLocationSpans: Array<out Any>? = null
    @IgnoredOnParcel var boldSpans: Array<out Any>? = null
    @IgnoredOnParcel var italicSpans: Array<out Any>? = null
    @IgnoredOnParcel var strikethroughSpans: Array<out Any>? = null
    @IgnoredOnParcel var headlineSpans: Array<out Any>? = null
    @IgnoredOnParcel var lastSpans: Array<out Any>? = null
    @IgnoredOnParcel var tagsInfo: Array<out Any>? = null
    @IgnoredOnParcel var spanStarts: IntArray? = null
    @IgnoredOnParcel var spanEnds: IntArray? = null

    val text: String get() = content ?: ""

    /** The span groups in their order, for whoever lays them on the text. */
    fun spanGroups(): List<Array<out Any>?> = listOf(separatorSpans, quoteSpans, bulletSpans, userMentionSpans, urlSpans,
        imageLocationSpans, externalUrlImageLocationSpans, boldSpans, italicSpans, strikethroughSpans, headlineSpans, lastSpans)

    /** Shows the text in [view]; [smileys] are the editor's smileys. */
    fun bindTo(view: TextView, smileys: smileydata.SmileyManager?) {
        view.text = content
    }

    companion object {
        /** Where the tags' ranges start in spanStarts and spanEnds: after all the spans' of the groups counted. */
        @JvmStatic
        fun tagsInfoOffset(vararg groupSizes: Int): Int = groupSizes.sum()

        @JvmStatic
        fun fromCursor(context: Context?, cursor: Cursor) = RichContentHolder(
            cursor.getLong(cursor.getColumnIndexOrThrow("rich_content_object_id")),
            cursor.getString(cursor.getColumnIndexOrThrow("rich_content_object_type")),
            cursor.getString(cursor.getColumnIndexOrThrow("rich_content_content"))
        )
    }
}
