/*
 * Requests a password reset for a username or email entered into an EmailInputFragment form.
 * onViewCreated binds this layout's input container, text field and submit button to the inherited
 * fields before the superclass sets up the form. createLoader builds an EmailAddressLoader from
 * the request arguments and the injected ClearImageCacheClickListener. restartLoader receives that
 * loader's result: status 1 switches the empty view to the email-sent state, and every other
 * status resets the submit state and passes the error to ErrorHandler.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.analytics.AnalyticsScreens;
import androidx.loader.content.Loader;
import app.content.editor.EmailInputFragment;
import app.dispatch2.ClearImageCacheClickListener;
import app.loader.EmailAddressLoader;
import app.startup.ErrorHandler;
import app.ui.threads.AnalyticsScreen;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.widget.EmptyView;

import javax.inject.Inject;

public class ResetPasswordFragment extends EmailInputFragment implements dagger.android.HasAndroidInjector {

  @Inject public dagger.android.DispatchingAndroidInjector<Object> adapter;
  @Inject public ClearImageCacheClickListener resetRequestFactory;

  @Override
  public final void onViewCreated(View view, Bundle savedState) {
    // The three inherited fields are assigned before super.onViewCreated so the superclass reads
    // this screen's views.
    emailLayout = (TextInputLayout) view.findViewById(R.id
        .reset_user_password_username_or_email_container);
    emailEditText = (EditText) view.findViewById(R.id
        .reset_user_password_username_or_email);
    submitButton = (Button) view.findViewById(R.id.reset_user_password_reset_password);

    super.onViewCreated(view, savedState);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_reset_user_password, container, false);
  }

  @Override
  public final AnalyticsScreen getScreen() {
    return AnalyticsScreens.of("screen_name", "reset_password");
  }

  /**
   * String resource the superclass uses for this screen's error message.
   */
  @Override public final int getErrorMessageId() {
    return R.string.reset_user_password_error;
  }

  @Override
  public final void restartLoader(int loaderId, Loader loader, int errorType,
      Bundle details) {
    switch (loaderId) {
      case R.id.loader_post_user_reset:
        EmailAddressLoader ural = (EmailAddressLoader) loader;
        // Only status 1 counts as sent; every other value, failures included, takes the default
        // branch.
        switch (errorType) {
          case 1:
            EmptyView emptyView = this.emptyView;
            emptyView.setType(EmptyView.Type.RESET_USER_PASSWORD_EMAIL_SENT);
            break;

          default:
            resetSubmitState();
            ErrorHandler.handleError(this, errorType, details, null);
            break;
        }
        break;

      default:
        super.restartLoader(loaderId, loader, errorType, details);
        break;
    }
  }

  @Override
  public final void attachLoader(int loaderId, Loader loader) {
    switch (loaderId) {
      // The reset loader needs no attach step.
      case R.id.loader_post_user_reset:
        break;

      default:
        super.attachLoader(loaderId, loader);
        break;
    }
  }

  @Override
  public final Loader createLoader(int loaderId, Bundle args) {
    switch (loaderId) {
      case R.id.loader_post_user_reset:
        // Every request gets a new loader from the incoming arguments and the injected factory.
        return new EmailAddressLoader(getContext(), args, resetRequestFactory);

      default:
        return super.createLoader(loaderId, args);
    }
  }

  @Override public final dagger.android.AndroidInjector<Object> androidInjector() {
    return adapter;
  }

  /**
   * The superclass uses this id to start and track the reset request.
   */
  @Override public final int getLoaderId() {
    return R.id.loader_post_user_reset;
  }

  @Override
  public final void onAttach(Context context) {
    // Injection comes before super.onAttach.
    dagger.android.support.AndroidSupportInjection.inject(this);
    super.onAttach(context);
  }
}
