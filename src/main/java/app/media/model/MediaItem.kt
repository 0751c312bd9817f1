package app.media.model

import com.pelnono.presentation.threadsubmission.model.ThreadGalleryImage

/** An item of a deal's pictures row. */
sealed interface MediaItem

/** The row's Add a picture item. */
object AddMediaItem : MediaItem

/** A free place of the row. */
object EmptyMediaItem : MediaItem

/** A picture still being uploaded. */
class UploadingMediaItem(val image: ThreadGalleryImage) : MediaItem

/** A picture of the deal. */
class LoadedMediaItem(val image: ThreadGalleryImage) : MediaItem
