/*
 * Shrinks the header image as the app bar collapses, from full size down to a minimum scale taken
 * from two dimension resources. InsetsListener builds it with the image to scale, an anchor view
 * whose height sets the collapse distance, and the top inset as the collapsed height, then
 * registers it on the app bar.
 */
package app.headertab;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.seldera.apps.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.math.MathUtils;


public final class HeaderImageScaler implements AppBarLayout.OnOffsetChangedListener {
    public final float minScale;
    public final View anchorView;
    public final View scaledImage;
    public final int collapsedHeight;
    public final DecelerateInterpolator interpolator = new DecelerateInterpolator();

    public HeaderImageScaler(ImageView imageView, ImageView imageView2, int i) {
        this.scaledImage = imageView;
        this.anchorView = imageView2;
        this.collapsedHeight = i;
        Resources resources = imageView.getResources();
        int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.layout_activity_header_image_width_and_height);
        int dimensionPixelSize2 = resources.getDimensionPixelSize(R.dimen.layout_activity_header_image_min_scale_width_and_height);
        // The pivot sits at the bottom centre of the nominal image size, so the image shrinks
        // towards its bottom edge.
        imageView.setPivotX((float) (dimensionPixelSize / 2));
        imageView.setPivotY((float) dimensionPixelSize);
        // For example, a 120 px image with a 60 px minimum gives 0.5.
        this.minScale = ((float) dimensionPixelSize2) / ((float) dimensionPixelSize);
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int height = 0 - offset;
        float collapseRange = (float) (anchorView.getHeight() - collapsedHeight);
        float fraction = ((float) height) / collapseRange;
        if (fraction > 1.0F) {
            fraction = 1.0F;
        } else if (fraction < 0.0F) {
            fraction = 0.0F;
        }
        // With anchor 400, collapsedHeight 80 and offset -160, fraction is 160/320 = 0.5;
        // decelerating gives 0.75, and lerp(1, 0.5, 0.75) yields scale 0.625.
        float interpolatedFraction = interpolator.getInterpolation(fraction);
        float scaleFactor = MathUtils.lerp(1.0F, minScale, interpolatedFraction);
        this.scaledImage.setScaleX(scaleFactor);
        scaledImage.setScaleY(scaleFactor);
    }
}
