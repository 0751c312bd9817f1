/*
 * Shows one image full screen over a black background, loaded with Picasso from a URL ("src") or a
 * file path ("path") in the intent extras, and animates it back out when back is pressed. onCreate
 * also reads the thumbnail's top, left, width and height and the launch orientation from the same
 * extras, and hands the bounds to FullScreenPreDrawListener on first creation only. onBackPressed
 * animates the image to the scale and translation fields and fades the background over the same
 * 500 ms, with ExitAnimationListener attached to the image animation. finish turns off the window
 * transition.
 */
package com.seldera.apps.android.app.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.seldera.apps.android.R;
import com.seldera.apps.android.analytics.ActivityTracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class FullScreenImageActivity extends AppCompatActivity {

    /**
     * Exit targets for the image animation; this class never assigns the scales and only zeroes
     * the translations on rotation.
     */
    int translationY;
    float scaleX;
    float scaleY;

    private View topLevelLayout;
    /**
     * Set when the exit animation starts, so later back presses do nothing instead of restarting
     * it.
     */
    boolean exiting = false;
    int translationX;
    ColorDrawable backgroundDrawable;
    ImageView imageView;
    /**
     * Launch orientation from the extras, compared with the current configuration on exit.
     */
    private int initialOrientation;

    static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

	    imageView = (ImageView) findViewById(R.id.imageView);
        topLevelLayout = findViewById(R.id.topLevelLayout);

        // Importe l'image (URL ou fichier)
	    Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to show, so the activity finishes at once.
        if (bundle != null) {
	        // "src" wins when both keys are present; with neither, no image loads but the bounds
	        // and background are still set up.
	        if (bundle.containsKey("src")) {
		        RequestCreator creator = Picasso.with(getBaseContext()).load(bundle.getString("src"));
		        creator.noFade();
		        creator.noPlaceholder().into(imageView, null);
	        } else if (bundle.containsKey("path")) {
		        File image = new File(bundle.getString("path"));
		        RequestCreator creator = Picasso.with(getBaseContext()).load(image);
		        creator.noFade();
		        creator.noPlaceholder().into(imageView, null);
	        }
            // Bundle.getInt returns 0 for a missing key, so absent bounds give a zero-size
            // thumbnail rectangle.
            int thumbnailTop = bundle.getInt("top");
            int thumbnailLeft = bundle.getInt("left");
            int thumbnailWidth = bundle.getInt("width");
            int thumbnailHeight = bundle.getInt("height");
            initialOrientation = bundle.getInt("orientation");
	        // Kept in a field because the exit animation fades this drawable's alpha.
	        backgroundDrawable = new ColorDrawable(Color.BLACK);
	        topLevelLayout.setBackgroundDrawable(backgroundDrawable);
            // After recreation the entry animation is not replayed.
            if (savedInstanceState == null) {
	            imageView.getViewTreeObserver().addOnPreDrawListener(
                        new FullScreenPreDrawListener(this, thumbnailLeft, thumbnailTop, thumbnailWidth, thumbnailHeight));
            }
        } else {
            finish();
        }
    }

	@Override
	protected void onStart() {
		super.onStart();
		ActivityTracker.track(this);
	}

	@Override
	public void onBackPressed() {
		if (!exiting) {

			ExitAnimationListener exitAnimationListener = new ExitAnimationListener(this);

			exiting = true;

			// After a rotation the thumbnail bounds no longer match the screen, so the image
			// shrinks about its own center without moving and also fades out.
			boolean rotation = (getResources().getConfiguration().orientation != initialOrientation);

			if (rotation) {
				// Integer division: a width of 1081 gives a pivot of 540.
				imageView.setPivotX(imageView.getWidth() / 2);
				imageView.setPivotY(imageView.getHeight() / 2);
				translationX = 0;
				translationY = 0;
			}

			ViewPropertyAnimatorCompat animator = ViewCompat.animate(imageView)
					.setDuration(500)
					.scaleX(scaleX)
					.scaleY(scaleY)
					.translationX((float) translationX)
					.translationY((float) translationY)
					.setInterpolator(accelerateInterpolator);

			View v = imageView;
			if (v != null) {
				animator.setListener(exitAnimationListener);
			}

			if (rotation) {
				imageView.animate().alpha(0);
			}

			// Animation du fond
			ObjectAnimator bgAnim = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0);
			// The animator reads the start alpha from the drawable (255 for opaque black) and runs
			// it down to 0, matching the image animation's 500 ms.
			bgAnim.setDuration(500);
			bgAnim.start();
		}
	}

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 suppresses the default close transition, leaving only the custom exit
        // animation.
        overridePendingTransition(0, 0);
	}
}
