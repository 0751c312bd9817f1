package ui.shape;

/**
 * The implementations below return a float in pixel units.
 */
public interface CornerSize {
    float g(long size, a1.b_2 density);
}
