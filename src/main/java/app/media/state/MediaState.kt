package app.media.state

import app.media.model.MediaItem

/** The state of a deal's pictures. */
sealed interface MediaState

object MediaLoading : MediaState

class MediaError(val message: String?) : MediaState

class MediaLoaded(val items: List<MediaItem>) : MediaState
