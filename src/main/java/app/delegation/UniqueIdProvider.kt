package app.delegation

import javax.inject.Inject

/** Gives ids that no other view of the app uses; the drawer is handed one. */
class UniqueIdProvider @Inject constructor()
