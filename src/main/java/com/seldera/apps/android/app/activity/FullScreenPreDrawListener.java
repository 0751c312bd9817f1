/*
 * Runs once, just before the full-screen image's first draw. It reads where the image was laid out
 * and derives the offset and scale that put it over the thumbnail, then stores them on the
 * activity for the exit animation. From there a 500 ms animation takes the image to its own place,
 * while the background fades from transparent to opaque.
 */
package com.seldera.apps.android.app.activity;

import android.animation.ObjectAnimator;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

/**
 * Once the full-screen image is laid out, puts it over its thumbnail's bounds and grows it to its
 * place while the black background fades in; keeps the scale and offsets for the exit animation.
 */
class FullScreenPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final FullScreenImageActivity activity;
    private final int thumbnailLeft;
    private final int thumbnailTop;
    private final int thumbnailWidth;
    private final int thumbnailHeight;

    FullScreenPreDrawListener(FullScreenImageActivity activity, int thumbnailLeft, int thumbnailTop,
                              int thumbnailWidth, int thumbnailHeight) {
        this.activity = activity;
        this.thumbnailLeft = thumbnailLeft;
        this.thumbnailTop = thumbnailTop;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first, so the setup runs on one frame only and later draws leave the image
        // alone.
        activity.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        int[] location = new int[2];
        activity.imageView.getLocationOnScreen(location);
        activity.translationX = thumbnailLeft - location[0];
        activity.translationY = thumbnailTop - location[1];
        // With the pivot at 0,0 the image scales toward its top-left corner, so the translation is
        // just the difference between the corners. A 200 px wide thumbnail over a 1000 px wide
        // image gives scaleX 0.2, and a zero width falls back to 1 instead of dividing by zero.
        activity.scaleX = activity.imageView.getWidth() == 0 ? 1f : (float) thumbnailWidth / activity.imageView.getWidth();
        activity.scaleY = activity.imageView.getHeight() == 0 ? 1f : (float) thumbnailHeight / activity.imageView.getHeight();

        activity.imageView.setPivotX(0);
        activity.imageView.setPivotY(0);
        activity.imageView.setScaleX(activity.scaleX);
        activity.imageView.setScaleY(activity.scaleY);
        activity.imageView.setTranslationX(activity.translationX);
        activity.imageView.setTranslationY(activity.translationY);
        ViewCompat.animate(activity.imageView).setDuration(500).scaleX(1).scaleY(1).translationX(0).translationY(0)
                .setInterpolator(FullScreenImageActivity.decelerateInterpolator);

        // 0 to 255 covers the Drawable's whole alpha range.
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(activity.backgroundDrawable, "alpha", 0, 255);
        bgAnim.setDuration(500);
        bgAnim.start();
        // Returning true lets this frame draw, already at the thumbnail's scale and offset.
        return true;
    }
}
