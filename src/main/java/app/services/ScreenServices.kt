package app.services

import javax.inject.Inject

/** Services shared by the screens of the app. */
class ScreenServices @Inject constructor()
