/*
 * Newsletter sign-up form built on EmailInputFragment. It supplies the layout, binds the email
 * views and submit button, names one loader id and error message, and creates the subscribe loader
 * for that id. restartLoader turns the loader's result into a subscribed empty view, an inline
 * email error, or an ErrorHandler call.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.widget.EmptyView;

import app.content.editor.EmailInputFragment;
import androidx.loader.content.Loader;
import app.loader.SubscribeNewsletterLoader;
import app.startup.ErrorHandler;
import app.ui.threads.AnalyticsScreen;
import app.analytics.AnalyticsScreens;

public class SubscribeToNewsletterFragment extends EmailInputFragment {

    @Override
    public final int getLoaderId() {
        return R.id.loader_post_newsletter;
    }

    @Override
    public final int getErrorMessageId() {
        return R.string.subscribe_to_newsletter_error;
    }

    @Override
    public final Loader createLoader(int loaderId, Bundle extras) {
        // Only this fragment's own loader id gets a SubscribeNewsletterLoader; the request
        // arguments come from the base class.
        if (loaderId == getLoaderId()) {
            return new SubscribeNewsletterLoader(getContext(), extras);
        }
        return super.createLoader(loaderId, extras);
    }

    @Override
    public final void attachLoader(int loaderId, Loader loader) {
        // The subscribe loader skips the base class's attach handling.
        if (loaderId == getLoaderId()) {
            return;
        }
        super.attachLoader(loaderId, loader);
    }

    @Override
    public final void restartLoader(int loaderId, Loader loader, int result, Bundle data) {
        if (loaderId == getLoaderId()) {
            SubscribeNewsletterLoader subscribeLoader = (SubscribeNewsletterLoader) loader;
            // Result 1 shows the subscribed empty view. Result 40966 re-enables the form and puts
            // the error message on the email field.
            switch (result) {
                case 1:
                    emptyView.setType(EmptyView.Type.SUBSCRIBE_TO_NEWSLETTER_SUBSCRIBED);
                    break;

                case 40966:
                    resetSubmitState();
                    emailLayout.setError(getString(getErrorMessageId()));
                    break;

                // Any other code shows the form again and hands the result to ErrorHandler. Both
                // failures drop the finished loader, so that the next submit sends again.
                default:
                    resetSubmitState();
                    ErrorHandler.handle(getActivity(), result, data, getOcularContext());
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
        // The views are assigned before super.onViewCreated so these fields are already set when
        // the base method runs.
        emailLayout = view.findViewById(R.id.subscribe_to_newsletter_email_container);
        emailEditText = view.findViewById(R.id.subscribe_to_newsletter_email);
        submitButton = view.findViewById(R.id.subscribe_to_newsletter_subscribe);
        super.onViewCreated(view, savedInstanceState);
    }

    // ---

    @Override
    public AnalyticsScreen getScreen() {
        return AnalyticsScreens.of("screen_name", "newsletter_subscribe");
    }
}
