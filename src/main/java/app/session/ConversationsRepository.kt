package app.session

import javax.inject.Inject
import javax.inject.Singleton

/** The member's conversations; the screens that list and send them add what they read. */
@Singleton
class ConversationsRepository @Inject constructor()
