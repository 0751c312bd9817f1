package ui.shape;

/**
 * The value is kept in dp and converted through the density on each call.
 */
public final class DpCornerSize implements CornerSize {

    public final float a;

    public DpCornerSize(float value) {
        this.a = value;
    }

    @Override
    public final float g(long size, a1.b_2 density) {
        return density.R(this.a);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DpCornerSize)) {
            return false;
        }
        DpCornerSize dpCornerSize = (DpCornerSize) obj;
        return a1.e_2.a(this.a, dpCornerSize.a);
    }

    /**
     * Hashes the raw float bits, so equal values share a hash.
     */
    public final int hashCode() {
        return Float.floatToIntBits(this.a);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CornerSize(size = ");
        sb.append(this.a);
        sb.append(".dp)");
        return sb.toString();
    }
}
