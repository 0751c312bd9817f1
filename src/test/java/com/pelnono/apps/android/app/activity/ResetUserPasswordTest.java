/*
 * Drives the password reset screen against the test API server. With an unknown address, the form
 * goes away while the request runs, comes back afterwards, and no reset token is stored. With a
 * known address, a token for member 2 lands in the server's store and the fragment's empty view
 * shows the e-mail-sent text.
 */
package com.pelnono.apps.android.app.activity;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.ApiServerSetup;

/** Forgot password by e-mail: the reset screen asks the stand-in to e-mail a link to a new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetUserPasswordTest extends ApiServerSetup {
    @Test
    public void anUnknownAddressShowsTheFormAgainAndAKnownOneGetsTheLink() {
        ResetUserPasswordActivity activity = Robolectric.buildActivity(ResetUserPasswordActivity.class).setup().get();
        TextView address = activity.findViewById(R.id.reset_user_password_username_or_email);
        View form = activity.findViewById(R.id.reset_user_password_username_or_email_container);

        address.setText("nobody@example.org");
        activity.findViewById(R.id.reset_user_password_reset_password).performClick();
        // The form hides as soon as the click is made, while the request is in flight, and shows
        // again once the unknown address has been refused.
        assertFalse(form.isShown());
        waitFor(form::isShown);
        assertNull(server.store().passwordResetToken(2));

        address.setText("ben@example.org");
        activity.findViewById(R.id.reset_user_password_reset_password).performClick();
        TextView sent = activity.resetPasswordFragment.emptyView.findViewById(R.id.text);
        // Both the server's token and the sent message are awaited in one condition, because the
        // request finishes asynchronously.
        waitFor(() -> server.store().passwordResetToken(2) != null
                && activity.getString(R.string.reset_user_password_email_sent).contentEquals(sent.getText()));
    }
}
