/*
 * Rebuilds the rich text's spans from a Parcel. Each kind hands the parcel to that span's Parcel
 * constructor, and newArray makes a null-filled array of the same span class. The results are cast
 * to T without a runtime check, so T must be the kind's span.
 */
package parcels

import android.os.Parcel
import android.os.Parcelable
import com.pelnono.apps.android.text.style.GifPepperImageLocationSpan
import com.pelnono.apps.android.text.style.PepperURLSpan
import com.pelnono.apps.android.text.style.StaticPepperImageLocationSpan

/** The Parcelable.Creator of the rich text's spans, by kind: 4 GifPepperImageLocationSpan, 15 PepperURLSpan, 17 StaticPepperImageLocationSpan. */
@Suppress("UNCHECKED_CAST")
class ParcelCreatorFactory<T>(private val kind: Int) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = when (kind) {
        4 -> GifPepperImageLocationSpan(source)
        15 -> PepperURLSpan(source)
        17 -> StaticPepperImageLocationSpan(source)
        else -> throw IllegalArgumentException("Unknown creator kind $kind")
    } as T

    /**
     * For example, kind 15 with size 3 gives an array of PepperURLSpan holding three nulls.
     */
    override fun newArray(size: Int): Array<T?> = when (kind) {
        4 -> arrayOfNulls<GifPepperImageLocationSpan>(size)
        15 -> arrayOfNulls<PepperURLSpan>(size)
        17 -> arrayOfNulls<StaticPepperImageLocationSpan>(size)
        else -> throw IllegalArgumentException("Unknown creator kind $kind")
    } as Array<T?>
}
