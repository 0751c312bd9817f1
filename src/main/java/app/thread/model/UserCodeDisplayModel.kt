package app.thread.model

import app.model.DisplayModel
import images.ImageText

/**
 * What every thread preview card shows: its title and image, and the data holder its clicks hand
 * on.
 */
abstract class UserCodeDisplayModel : DisplayModel {
    abstract val dataHolder: Any?
    abstract val title: CharSequence?
    abstract val image: ImageText?

    /** The title as shown; previews show it as it is. */
    open fun formatTitle(text: CharSequence): CharSequence = text
}
