/*
 * A corner size in dp: g multiplies the stored value by the display density and ignores the size
 * argument.
 */
package ui.shape;

public final class DpCornerSize implements CornerSize {

    public final float a;

    public DpCornerSize(float value) {
        this.a = value;
    }

    @Override
    public final float g(long size, androidx.compose.ui.unit.Density density) {
        // Example: 4 dp at density 2.75 gives 11 px.
        return this.a * density.getDensity();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DpCornerSize)) {
            return false;
        }
        DpCornerSize dpCornerSize = (DpCornerSize) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // hashCode's floatToIntBits.
        return Float.compare(this.a, dpCornerSize.a) == 0;
    }

    public final int hashCode() {
        return Float.floatToIntBits(this.a);
    }

    /**
     * Prints, for example, CornerSize(size = 4.0.dp).
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("CornerSize(size = ");
        sb.append(this.a);
        sb.append(".dp)");
        return sb.toString();
    }
}
