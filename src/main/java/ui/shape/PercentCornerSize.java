/*
 * A corner size given as a percentage of the smaller of the two packed dimensions. The constructor
 * rejects values outside 0 to 100 inclusive.
 */
package ui.shape;

public final class PercentCornerSize implements CornerSize {

    public final float a;

    public PercentCornerSize(float percent) {
        // The value is stored before the check, but an out-of-range value still throws, so no
        // instance holding it is returned.
        this.a = percent;
        if (percent < 0.0f || percent > 100.0f) {
            throw new IllegalArgumentException("The percent should be in the range of [0, 100]");
        }
    }

    @Override
    public final float g(long size, androidx.compose.ui.unit.Density density) {
        // size packs two floats in its high and low 32 bits, and the smaller one is scaled;
        // density is unused. Example: 25 percent with 200 and 100 gives 0.25 * 100 = 25.
        return (this.a / 100.0f) * Math.min(Float.intBitsToFloat((int) (size >> 32)), Float.intBitsToFloat((int) size));
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PercentCornerSize)) {
            return false;
        }
        // Uses the same Float.compare equality as the other corner sizes, consistent with
        // hashCode.
        return Float.compare(this.a, ((PercentCornerSize) obj).a) == 0;
    }

    public final int hashCode() {
        return Float.floatToIntBits(this.a);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CornerSize(size = ");
        sb.append(this.a);
        sb.append("%)");
        return sb.toString();
    }
}
