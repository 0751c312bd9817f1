package mention

/** Finds the @mention being typed in a text. */
object MentionUtils {

    /**
     * The index of the "@" that opens the word ending at [caret], or -1 when that word is no
     * mention: "hi @jo|" gives 3, "hi jo|" and "a@jo|" give -1.
     */
    @JvmStatic
    fun findMentionStart(text: CharSequence, caret: Int): Int {
        var index = caret - 1
        while (index >= 0) {
            val c = text[index]
            if (c == '@') return if (index == 0 || text[index - 1].isWhitespace()) index else -1
            if (c.isWhitespace()) return -1
            index--
        }
        return -1
    }
}
