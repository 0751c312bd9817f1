package com.pelnono.apps.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import analytics.ScreenTracker;

import com.airbnb.lottie.LottieAnimationView;
import com.batch.android.R;

import e5.h_2;
import e5.i_2;

import base.BaseActivity;

import loading.LoadingAnimations;

public class FullscreenImageActivity extends BaseActivity {
    public ImageView imageView;
    public LottieAnimationView loadingView;

    public static void start(Context context, String imageUrl, boolean isGif) {
        // A URL ending in ".gif" in any letter case forces GIF mode. A caller's true is never
        // turned back to false.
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
        this.imageView = (ImageView) findViewById(R.id.image);
        this.loadingView = (LottieAnimationView) findViewById(com.seldera.apps.android.R.id.loading);
        Bundle extras = getIntent().getExtras();
        // A present but null URL extra passes this check and is handed to the loader as null.
        if (this.imageView == null || extras == null || !extras.containsKey("com.seldera.apps.android.extra:image_url")) {
            finish();
            return;
        }
        LoadingAnimations.play(this.loadingView, null);
        String string = extras.getString("com.seldera.apps.android.extra:image_url");
        h_2.a_2 builder = new h_2.a_2(getBaseContext());
        builder.c = string;
        builder.g(this.imageView);
        // On error, the loading view is replaced by the error drawable. On success, it is hidden.
        builder.e = new h_2.b_2() {

            @Override // e5.h_2.b_2
            public void a(h_2 request) {
            }

            @Override // e5.h_2.b_2
            public void c(h_2 request) {
            }


            @Override // e5.h_2.b_2
            public void b(h_2 request, Throwable throwable) {
                FullscreenImageActivity.this.loadingView.c();
                LottieAnimationView lottieAnimationView = FullscreenImageActivity.this.loadingView;
                FullscreenImageActivity fullscreenImageActivity = FullscreenImageActivity.this;
                Object ignored = k2.a_2.a;
                lottieAnimationView.setImageDrawable(k2.a_2.c_2.b(fullscreenImageActivity, com.seldera.apps.android.R.drawable.emptyview_error));
            }

            @Override // e5.h_2.b_2
            public void d(h_2 request, i_2.a_2 metadata) {
                FullscreenImageActivity.this.loadingView.c();
                // 8 is View.GONE, so the hidden view also frees its layout space.
                FullscreenImageActivity.this.loadingView.setVisibility(8);
            }
        };
        t4.a_2.a(builder.a());
    }

    @Override
    public void onDestroy() {
        this.loadingView.c();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(this, "image_full_screen");
    }

    @Override
    public int getLayoutId() {
        return com.seldera.apps.android.R.layout.activity_fullscreen_image;
    }
}
