package app.services

import javax.inject.Inject

/** Services shared by the screens of the app. */
open class ScreenServices @Inject constructor()
