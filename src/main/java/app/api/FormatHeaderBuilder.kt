package app.api

/**
 * Builds the Pepper-JSON-Format header, which tells the API how to shape its JSON: entries such as
 * "event=list", joined with commas.
 */
class FormatHeaderBuilder(val builder: StringBuilder) {

    init {
        // The builder is shared, so it is cleared before the first entry.
        builder.setLength(0)
    }

    fun appendQueryParam(key: String, value: String) {
        if (builder.length > 0) {
            builder.append(",")
        }
        builder.append(key).append("=").append(value)
    }

    fun addMessageCode() {
        appendQueryParam("message", "with_code")
    }

    fun buildFormatHeader(): RequestHeader = RequestHeader("Pepper-JSON-Format", builder.toString())
}
