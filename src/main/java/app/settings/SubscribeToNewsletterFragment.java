package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.widget.EmptyView;

import app.content.editor.EmailInputFragment;
import app.loader.BaseLoader;
import app.loader.SubscribeNewsletterLoader;
import app.startup.ErrorHandler;
import app.ui.threads.AnalyticsScreen;
import app.ui.threads.AnalyticsScreens;

/**
 * Newsletter sign-up built on the email input screen; this class supplies the layout, loader and
 * result handling.
 */
public class SubscribeToNewsletterFragment extends EmailInputFragment {

    @Override
    protected final int getLoaderId() {
        return R.id.loader_post_newsletter;
    }

    @Override
    protected final int getErrorMessageId() {
        return R.string.subscribe_to_newsletter_error;
    }

    @Override
    protected final BaseLoader createLoader(int loaderId, Bundle extras) {
        if (loaderId == getLoaderId()) {
            return new SubscribeNewsletterLoader(getContext(), extras);
        }
        return super.createLoader(loaderId, extras);
    }

    @Override
    protected final void attachLoader(int loaderId, BaseLoader loader) {
        // The subscribe loader skips the base attach handling.
        if (loaderId == getLoaderId()) {
            return;
        }
        super.attachLoader(loaderId, loader);
    }

    @Override
    protected final void restartLoader(int loaderId, BaseLoader loader, int result, Bundle data) {
        if (loaderId == getLoaderId()) {
            SubscribeNewsletterLoader subscribeLoader = (SubscribeNewsletterLoader) loader;
            switch (result) {
                // On success the subscribed state stays on the empty view, and the form is not
                // shown again.
                case 1:
                    emptyView.setType(EmptyView.Type.SUBSCRIBE_TO_NEWSLETTER_SUBSCRIBED);
                    break;

                // This code is shown as an inline error on the email field instead of going
                // through the generic handler.
                case 40966:
                    showContent();
                    emailLayout.setError(getString(getErrorMessageId()));
                    break;

                // Any other code shows the form again and hands the result to ErrorHandler.
                default:
                    showContent();
                    ErrorHandler.handleError(getActivity(), result, data, getOcularContext());
            }
            return;
        }
        super.restartLoader(loaderId, loader, result, data);
    }

    // ---

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscribe_to_newsletter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        emailLayout = view.findViewById(R.id.subscribe_to_newsletter_email_container);
        emailEditText = view.findViewById(R.id.subscribe_to_newsletter_email);
        submitButton = view.findViewById(R.id.subscribe_to_newsletter_subscribe);
        // The view fields are assigned before super.onViewCreated so the parent finds them already
        // set.
        super.onViewCreated(view, savedInstanceState);
    }

    // ---

    @Override
    public AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreens.create("screen_name", "newsletter_subscribe");
    }
}
