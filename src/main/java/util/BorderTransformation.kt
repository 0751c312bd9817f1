/*
 * Returns a copy of the image with a stroked circle drawn over it, centred on the bitmap.
 */
package util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import coil.size.Size
import transformations.ImageTransformation

/** Draws a ring of color, thickness pixels wide, around a round image. */
class BorderTransformation(private val color: Int, private val thickness: Int) : ImageTransformation {
    /**
     * Colour and thickness are in the key, so each pair caches its own result.
     */
    override val cacheKey: String = "border_${color}_$thickness"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // A Canvas needs a mutable bitmap, so it draws on a mutable ARGB_8888 copy.
        val output = input.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = thickness.toFloat()
            this.color = this@BorderTransformation.color
        }
        // A stroke is centred on its path, so half the thickness comes off the radius to keep the
        // ring inside: a 100-pixel image with thickness 10 gets radius 45, drawn from 40 to 50.
        val radius = (minOf(output.width, output.height) - thickness) / 2f
        Canvas(output).drawCircle(output.width / 2f, output.height / 2f, radius, paint)
        return output
    }
}
