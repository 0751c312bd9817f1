/*
 * A scrolling-content behavior that, in addition to the usual app bar dependency, follows the post
 * comment container. It gives the child a bottom margin equal to the measured height of the
 * comment text container, so the content ends above it. Other dependencies are handled by the
 * standard app bar logic.
 */
package com.pelnono.apps.android.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.seldera.apps.android.R;
import com.google.android.material.appbar.AppBarLayout;


public class ScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    public ScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // This adds the comment container to the dependencies that super already declares, rather
        // than replacing them.
        return dependency.getId() == R.id.post_comment_container || super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency.getId() == R.id.post_comment_container) {
            View commentText = dependency.findViewById(R.id.post_comment_text_container);

            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            // setMargins replaces all four margins, leaving only the bottom non-zero. For example,
            // a text container 180 px tall gives a bottom margin of 180. The height used is that
            // of the inner text view, not the whole container.
            layoutParams.setMargins(0, 0, 0, commentText.getMeasuredHeight());

            // The params are set again so the child is laid out with the new margin.
            child.setLayoutParams(layoutParams);

            // True reports that the child changed; super is not called for this dependency.
            return true;
        }

        return super.onDependentViewChanged(parent, child, dependency);
    }
}
