package transformations

import android.graphics.Bitmap
import coil.size.Size

/** An image transformation of the image loader (Coil's). */
typealias ImageTransformation = coil.transform.Transformation

/** Crops the image to its centred square. */
class CropTransformation : ImageTransformation {
    override val cacheKey: String = "crop_square"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val side = minOf(input.width, input.height)
        return Bitmap.createBitmap(input, (input.width - side) / 2, (input.height - side) / 2, side, side)
    }
}
