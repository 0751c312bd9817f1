package app.content.richtext

import androidx.loader.app.LoaderManager
import app.media.ActivityResultHelper

/** The screen of a rich text editor: its loaders and where the results of the editor's screens go. */
interface EditorHost {
    val toolbarHelper: ActivityResultHelper

    fun getActivityResultHelper(): ActivityResultHelper?

    fun obtainLoaderManager(): LoaderManager
}
