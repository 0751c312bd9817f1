package app.session

import javax.inject.Inject
import javax.inject.Singleton

/** The attachments of the member's messages; the conversations in the build have none. */
@Singleton
class AttachmentRepository @Inject constructor()
