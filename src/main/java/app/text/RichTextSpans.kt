package app.text

/** Edits of a rich content's text by its span groups (see RichContentHolder). */
object RichTextSpans {
    /**
     * Deletes from builder the text of each span of a group, whose ranges stand in starts and ends
     * from offset on; the last first, so that the ranges before stay right.
     */
    @JvmStatic
    fun removeSpannedText(builder: StringBuilder, spans: Array<out Any>, starts: IntArray, ends: IntArray, offset: Int) {
        for (i in spans.indices.sortedByDescending { starts[offset + it] }) {
            builder.delete(starts[offset + i], ends[offset + i].coerceAtMost(builder.length))
        }
    }
}
