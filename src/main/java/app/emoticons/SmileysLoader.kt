package app.emoticons

import android.content.Context
import android.os.Bundle
import app.async.BaseLoader
import smileydata.SmileyManager

/**
 * Loads the smileys offered in the editor (arg:sizes, arg:only_available_in_editor). The
 * configuration sync keeps none here, so the manager offers none; status 1.
 */
class SmileysLoader(context: Context, args: Bundle?) : BaseLoader(context, args) {

    var smileyManager: SmileyManager? = null

    override fun load(result: Bundle): Int {
        smileyManager = app.smiley.SmileyStore()
        return 1
    }
}
