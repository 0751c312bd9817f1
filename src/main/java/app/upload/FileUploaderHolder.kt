package app.upload

import javax.inject.Inject

/** The deal form's picture uploads, handed to its picture picker. */
class FileUploaderHolder @Inject constructor()
