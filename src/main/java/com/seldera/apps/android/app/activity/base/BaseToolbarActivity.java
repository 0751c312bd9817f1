package com.seldera.apps.android.app.activity.base;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.seldera.apps.android.R;

import base.BaseActivity;

/**
 * Base of the screens that show a single fragment in the `content` container below a toolbar. The
 * toolbar is the action bar, with the home button shown as up; subclasses handle android.R.id.home.
 */
public class BaseToolbarActivity extends BaseActivity {

    /** The toolbar of the layout, set in onCreate. */
    protected Toolbar toolbar;

    public BaseToolbarActivity() {
        super(R.layout.activity_base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** Colours the status bar behind the toolbar. */
    protected void setStatusBarColor(final int color) {
        getWindow().setStatusBarColor(color);
    }

    /** Colours the toolbar. */
    protected void setToolbarColor(final int color) {
        toolbar.setBackgroundColor(color);
    }

    /** Gives the screen's card in the recent screens the colour. */
    protected void setPrimaryColor(final int color) {
        setTaskDescription(new ActivityManager.TaskDescription(null, null, color));
    }

    /** Fades the toolbar's background from its current colour to the given one. */
    protected void animateToolbarColor(final int color) {
        final Drawable background = toolbar.getBackground();
        final int from = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : color;
        final ValueAnimator animator = ValueAnimator.ofArgb(from, color);
        animator.addUpdateListener(animation -> toolbar.setBackgroundColor((int) animation.getAnimatedValue()));
        animator.start();
    }
}
