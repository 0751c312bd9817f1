package app.parser

import android.os.Bundle

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads "mascotcard_configuration": {"hash", "image_url"}. flags is set above 0 when the answer
 * brought an image, and fillExtras then passes it on as "mascot_image_uri".
 */
class MascotcardParser {
    var flags: Int = 0
    var token: String? = null
    var imageUri: String? = null

    @Throws(JSONException::class)
    fun parse(data: JSONObject): Boolean {
        val section = data.optJSONObject("mascotcard_configuration") ?: return false
        token = section.optString("hash", "").ifEmpty { null }
        imageUri = section.optString("image_url", "").ifEmpty { null }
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
