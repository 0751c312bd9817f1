package parcels

import android.os.Parcel
import android.os.Parcelable
import com.pelnono.apps.android.text.style.PepperURLSpan

/** The Parcelable.Creator of the rich text's spans, by kind: 15 PepperURLSpan. */
class ParcelCreatorFactory(private val kind: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(source: Parcel): Any = when (kind) {
        15 -> PepperURLSpan(source)
        else -> throw IllegalArgumentException("Unknown creator kind $kind")
    }

    override fun newArray(size: Int): Array<Any?> = when (kind) {
        15 -> arrayOfNulls<PepperURLSpan>(size)
        else -> throw IllegalArgumentException("Unknown creator kind $kind")
    } as Array<Any?>
}
