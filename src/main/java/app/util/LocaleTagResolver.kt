package app.util

import android.content.Context
import android.util.Xml

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import java.io.IOException

/** Reads the app locales that appcompat records, below API 33, in its own file. */
object LocaleTagResolver {

    private const val RECORD_FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file"

    /** The stored language tags, e.g. "fr-FR,en", or "" when none are stored or readable. */
    @JvmStatic
    fun readLanguageTags(context: Context): String = try {
        context.openFileInput(RECORD_FILE).use { input ->
            val parser = Xml.newPullParser()
            parser.setInput(input, "UTF-8")
            var tags = ""
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "locales") {
                    tags = parser.getAttributeValue(null, "application_locales") ?: ""
                    break
                }
            }
            tags
        }
    } catch (e: IOException) {
        ""
    } catch (e: XmlPullParserException) {
        ""
    }
}
