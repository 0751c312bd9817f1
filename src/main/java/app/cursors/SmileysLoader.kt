package app.cursors

import android.content.Context
import android.os.Bundle
import app.base.Loader
import app.smiley.SmileyStore

/** Loads the smileys of the sizes in "arg:sizes" for a screen's texts and editor. */
class SmileysLoader(context: Context, args: Bundle?) : Loader(context, args) {
    var smileyManager: SmileyStore = SmileyStore()

    override fun loadInBackground(): Any {
        smileyManager = SmileyStore()
        resultBundle.putInt("arg:status", 1)
        return resultBundle
    }
}
