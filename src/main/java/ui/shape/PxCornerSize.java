/*
 * A fixed corner size in pixels: g returns the stored value unchanged, whatever the size and
 * density.
 */
package ui.shape;

public final class PxCornerSize implements CornerSize {

    public final float a;

    public PxCornerSize(float value) {
        this.a = value;
    }

    @Override
    public final float g(long size, androidx.compose.ui.unit.Density density) {
        return this.a;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PxCornerSize)) {
            return false;
        }
        // Float.compare equality makes NaN equal to NaN and tells 0.0 from -0.0, consistent with
        // floatToIntBits in hashCode.
        return Float.compare(this.a, ((PxCornerSize) obj).a) == 0;
    }

    public final int hashCode() {
        return Float.floatToIntBits(this.a);
    }

    /**
     * Prints, for example, CornerSize(size = 8.0.px).
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("CornerSize(size = ");
        sb.append(this.a);
        sb.append(".px)");
        return sb.toString();
    }
}
