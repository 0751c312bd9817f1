package app.parser

import android.os.Bundle

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the "mascotcard" section, {"token", "changed", "mascotcard"}: the card comes only when it
 * changed, and its token is NO_MASCOTCARD when there is none. flags is set above 0 when the card
 * brought an image ("mascotcard_image_uri"), and fillExtras then passes it on as
 * "mascot_image_uri".
 */
class MascotcardParser {
    var flags: Int = 0
    var token: String? = null
    var imageUri: String? = null

    @Throws(JSONException::class)
    fun parse(data: JSONObject): Boolean {
        val section = data.optJSONObject("mascotcard") ?: return false
        token = section.optString("token", "").ifEmpty { null }
        val card = section.optJSONObject("mascotcard") ?: return false
        imageUri = card.optString("mascotcard_image_uri", "").ifEmpty { null }
        if (imageUri != null) {
            flags = flags or FLAG_IMAGE
        }
        return true
    }

    fun fillExtras(extras: Bundle) {
        if (flags and FLAG_IMAGE != 0) {
            extras.putString("mascot_image_uri", imageUri)
        }
    }

    companion object {
        const val FLAG_IMAGE = 1
    }
}
