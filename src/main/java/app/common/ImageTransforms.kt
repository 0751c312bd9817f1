package app.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import app.temperature.TemperatureBadge
import coil.size.Size
import coil.transform.RoundedCornersTransformation
import coil.transform.Transformation

/** How a thread's preview image shows: its corner radius (pixels), its badge, and whether it is darkened (an NSFW image). */
class PreviewBackground(val badge: TemperatureBadge, val darkened: Boolean, val hasImage: Boolean, val radius: Float)

object ImageTransforms {

    /** Rounds the image's corners, and darkens it where the background says. */
    @JvmStatic
    fun roundedCorners(background: PreviewBackground): Transformation = object : Transformation {
        private val corners = RoundedCornersTransformation(background.radius)

        override val cacheKey = "preview:${background.radius}:${background.darkened}"

        override suspend fun transform(input: Bitmap, size: Size): Bitmap {
            val output = corners.transform(input, size)
            if (background.darkened) {
                Canvas(output).drawColor(Color.argb(192, 0, 0, 0), android.graphics.PorterDuff.Mode.SRC_ATOP)
            }
            return output
        }
    }
}
