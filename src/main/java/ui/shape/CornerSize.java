/*
 * Shared contract for the corner-size types: g maps a packed size and a density to a float.
 */
package ui.shape;

public interface CornerSize {
    float g(long size, androidx.compose.ui.unit.Density density);
}
