/*
 * Provides the rich-content editor screen for a deal description and sends the finished content
 * back to the calling activity. readArguments stores the display_tips flag, and onCreateView later
 * uses it to show or hide a tips block whose icon and text colors come from theme attributes.
 * submitContent packs the content holder into a RESULT_OK result and finishes the activity, so the
 * caller gets the content as an activity result. The tips stay hidden unless displayTips is
 * already true when the view is built.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.api.content.RichContentHolder;

import app.content.editor.RichContentEditorFragment;
import app.ui.threads.AnalyticsScreen;
import app.analytics.AnalyticsScreens;
import app.view.ViewUtils;
import theme.ThemeAttrs;

public class DealPostDescriptionFragment extends RichContentEditorFragment {

    /**
     * Set from arg:display_tips in readArguments. When the key is absent it stays false, and the
     * tips container is made GONE.
     */
    public boolean displayTips = false;
    public ViewGroup tipsContainer;
    public TextView tipsText;
    public ImageView tipsImage;

    @NonNull
    @Override
    public final AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreens.of("screen_name", "deal_post_description");
    }

    @Override
    public final int getMaxLength() {
        return 0;
    }

    @Override
    public final boolean isContentDeferred() {
        return false;
    }

    @Override
    public final void submitContent(@NonNull RichContentHolder richContentHolder) {
        Intent intent = new Intent();
        // The caller gets the content under the rich_content_holder extra. Finishing the activity
        // is what delivers this RESULT_OK result to it.
        intent.putExtra("com.seldera.apps.android.extra:rich_content_holder", richContentHolder);

        // getActivity() is used with no null check, so this must run while the fragment is
        // attached.
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public final String getTagsHint() {
        return "threads";
    }

    @DrawableRes
    @Override
    public final int getValidateIconResId() {
        return R.drawable.ic_validate_white_24dp;
    }

    @Override
    public final void readArguments(@NonNull Bundle arguments) {
        super.readArguments(arguments);
        arguments.getLong("arg:thread_id", -1);
        arguments.getLong("arg:thread_type", -1);
        // The thread id and type are read but not kept; only the tips flag is stored on the
        // fragment.
        displayTips = arguments.getBoolean("arg:display_tips", false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The tips views are looked up only when the superclass built a view. A null view is
        // returned as it is, with no tips setup.
        if (view != null) {
            tipsContainer = view.findViewById(R.id.tips_container);
            tipsText = view.findViewById(R.id.tips_text);
            tipsImage = view.findViewById(R.id.tips_image);

            Context currentContext = requireContext();
            Drawable tipsIcon = ViewUtils.getDrawable(currentContext, R.drawable.ic_tips_description);
            // Both colors come from theme attributes resolved against the style layered over the
            // current context. The text uses the high-emphasis color and the icon uses the
            // secondary color.
            @ColorInt int textColor = ThemeAttrs.resolveColor(
                    new ContextThemeWrapper(currentContext, R.style.Theme_Pepper),
                    R.attr.colorHighEmphasis);
            @ColorInt int iconColor = ThemeAttrs.resolveColor(
                    new ContextThemeWrapper(currentContext, R.style.Theme_Pepper),
                    R.attr.colorSecondary);
            // If the drawable can't be loaded, the image is left as it is. The text color is still
            // applied.
            if (tipsIcon != null) {
                ViewUtils.tintDrawable(tipsIcon, iconColor, true);
                tipsImage.setImageDrawable(tipsIcon);
            }
            tipsText.setTextColor(textColor);

            // GONE rather than INVISIBLE, so a hidden tips block takes no layout space.
            tipsContainer.setVisibility(displayTips ? View.VISIBLE : View.GONE);
        }
        return view;
    }

}
