/*
 * Shows one image full screen, loaded through Coil from the URL given at launch, with a Lottie
 * loading animation in place until the request ends. start builds the launch intent. onCreate
 * checks its views and extras, then queues the request, whose listener stops the animation and, on
 * failure, swaps in an error drawable.
 */
package com.pelnono.apps.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import analytics.ScreenTracker;

import com.airbnb.lottie.LottieAnimationView;
import androidx.core.content.ContextCompat;

import coil.Coil;
import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import base.BaseActivity;

import loading.LoadingAnimations;

public class FullscreenImageActivity extends BaseActivity {
    public ImageView imageView;
    public LottieAnimationView loadingView;

    public static void start(Context context, String imageUrl, boolean isGif) {
        // A URL ending in .gif in any letter case sets the flag even when the caller passed false,
        // for example photo.GIF; a null or empty URL leaves the flag as passed.
        if (!isGif && !TextUtils.isEmpty(imageUrl) && imageUrl.toLowerCase().endsWith(".gif")) {
            isGif = true;
        }
        Intent intent = new Intent(context, FullscreenImageActivity.class);
        intent.putExtra("com.seldera.apps.android.extra:image_url", imageUrl);
        intent.putExtra("com.seldera.apps.android.extra:is_gif", isGif);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.imageView = (ImageView) findViewById(com.seldera.apps.android.R.id.image);
        this.loadingView = (LottieAnimationView) findViewById(com.seldera.apps.android.R.id.loading);
        Bundle extras = getIntent().getExtras();
        // Without the image view or the URL extra there is nothing to show, so the activity closes
        // before starting the animation or the request.
        if (this.imageView == null || extras == null || !extras.containsKey("com.seldera.apps.android.extra:image_url")) {
            finish();
            return;
        }
        LoadingAnimations.play(this.loadingView, null);
        String string = extras.getString("com.seldera.apps.android.extra:image_url");
        ImageRequest.Builder builder = new ImageRequest.Builder(getBaseContext());
        builder.data(string);
        builder.target(this.imageView);
        builder.listener(new ImageRequest.Listener() {

            @Override
            public void onStart(ImageRequest request) {
            }

            @Override
            public void onCancel(ImageRequest request) {
            }


            @Override
            public void onError(ImageRequest request, ErrorResult result) {
                // On failure the animation stops, and the loading view, itself an ImageView, shows
                // the error drawable in its place.
                FullscreenImageActivity.this.loadingView.cancelAnimation();
                LottieAnimationView lottieAnimationView = FullscreenImageActivity.this.loadingView;
                FullscreenImageActivity fullscreenImageActivity = FullscreenImageActivity.this;
                lottieAnimationView.setImageDrawable(ContextCompat.getDrawable(fullscreenImageActivity, com.seldera.apps.android.R.drawable.emptyview_error));
            }

            @Override
            public void onSuccess(ImageRequest request, SuccessResult result) {
                FullscreenImageActivity.this.loadingView.cancelAnimation();
                FullscreenImageActivity.this.loadingView.setVisibility(8);
            }
        });
        // enqueue returns at once; the request runs asynchronously and reports back through the
        // listener above.
        Coil.imageLoader(this).enqueue(builder.build());
    }

    @Override
    public void onDestroy() {
        // Stops the animation before teardown in case the request has not ended it yet.
        this.loadingView.cancelAnimation();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(this, "image_full_screen");
    }

    @Override
    public int getLayoutResId() {
        return com.seldera.apps.android.R.layout.activity_fullscreen_image;
    }
}
