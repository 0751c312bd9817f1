package app.parser

import app.api.ResponseParser

import org.json.JSONException
import org.json.JSONObject

/**
 * The configuration answer, read section by section. Each section brings its token; its content
 * comes only when it changed since the reference hash sent, and hasChanges tells whether any
 * section's did.
 */
class ParsedConfiguration(
    val smileysParser: ConfigurationSectionParser,
    val badgeParser: ConfigurationSectionParser,
    val locationParser: LocationParser,
    val countryParser: CountryParser,
    val mascotcardParser: MascotcardParser,
) : ResponseParser {

    var hasChanges: Boolean = false

    val smileysToken: String? get() = smileysParser.token
    val badgeToken: String? get() = badgeParser.token
    val locationToken: String? get() = locationParser.token
    val countryToken: String? get() = countryParser.token
    val mascotcardToken: String? get() = mascotcardParser.token

    @Throws(JSONException::class)
    override fun parse(data: JSONObject) {
        // Every section is read, whichever came back.
        val smileys = smileysParser.parse(data)
        val badges = badgeParser.parse(data)
        val locations = locationParser.parse(data)
        val countries = countryParser.parse(data)
        val mascotcard = mascotcardParser.parse(data)
        hasChanges = smileys || badges || locations || countries || mascotcard
    }
}
