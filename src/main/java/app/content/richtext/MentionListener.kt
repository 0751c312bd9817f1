package app.content.richtext

/** An editor where the member mentions another by @name. */
interface MentionListener {
    fun onMentionQuery(query: String)
}
