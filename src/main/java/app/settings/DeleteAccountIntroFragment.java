/*
 * Forms the first step of account deletion: it explains what deleting means and, on confirmation,
 * opens DeleteAccountActivity and closes itself. It builds its view only when the session is an
 * AccountDeletedState; for any other session the host activity is finished at once. Contact opens
 * a support mail intent, and cancel finishes the activity.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.app.activity.DeleteAccountActivity;

import app.account.AccountDeletedState;
import com.pelnono.presentation.model.AccountState;
import di.ContextAware;
import app.dispatch2.Dispatcher;
import app.util.BundleExtras;
import app.report.ResultUtils;
import app.session.SessionManager;

public class DeleteAccountIntroFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, ContextAware {

    /**
     * Returned by getScreenTracker.
     */
    public Dispatcher screenTracker;

    /**
     * Session source; its current session decides in onViewCreated whether the screen is shown at
     * all.
     */
    public SessionManager accountState;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        AccountState accountState = this.accountState.currentSession();
        if (accountState instanceof AccountDeletedState) {
            // The username is filled into the title string below.
            String mainButtonString = accountState.getUsername();
            ((TextView) view.findViewById(R.id.fragment_delete_account_title)).setText(getString(R.string.delete_account_intro_title, mainButtonString));
            ((TextView) view.findViewById(R.id.fragment_delete_account_content_1)).setText(R.string.delete_account_intro_content_1);
            ((TextView) view.findViewById(R.id.fragment_delete_account_content_2)).setText(requireContext().getString(R.string.delete_account_intro_content_2, requireContext().getString(R.string.platform_name)));
            // Click listeners are set only on this path, so no buttons are wired when the activity
            // is being finished instead.
            view.findViewById(R.id.fragment_delete_account_cancel).setOnClickListener(this);
            view.findViewById(R.id.fragment_delete_account_contact_us).setOnClickListener(this);
            Button nextButton = (Button) view.findViewById(R.id.fragment_delete_account_delete_primary_action);
            nextButton.setOnClickListener(this);
            // Here the primary button reads as an acknowledgement, while the confirmation screen
            // relabels the same view ID as delete.
            nextButton.setText(R.string.delete_account_understand);
            return;
        }
        // Any other session ends the screen without setting up the view.
        requireActivity().finish();
    }

    public final Dispatcher getScreenTracker() {
        return screenTracker;
    }


    @Override
    public final void onAttach(Context context) {

        // Injected before super.onAttach so accountState is already set when onViewCreated reads
        // it.
        BundleExtras.inject(this);
        super.onAttach(context);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_delete_account_delete_primary_action:
                // reads DeleteAccountActivity's static state before the activity is started
                int requestCode = DeleteAccountActivity.defaultValue;
                // The confirmation activity is started and this one finished, so the intro is
                // replaced by the next step.
                Intent deleteAccountIntent = new Intent(getContext(), DeleteAccountActivity.class);
                getContext().startActivity(deleteAccountIntent);
                requireActivity().finish();
                return;
            case R.id.fragment_delete_account_contact_us:
                // Builds the same support mail as the confirmation screen: support address, app
                // name as subject, and a message built from the session.
                Intent contactIntent = new Intent("android.intent.action.SEND");
                contactIntent.setType("text/plain");
                contactIntent.putExtra("android.intent.extra.EMAIL", new String[]{getString(R.string.preferences_about_contact_email_address)});
                contactIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                contactIntent.putExtra("android.intent.extra.TEXT", ResultUtils.buildSupportMessage(requireActivity(), getResources(), accountState.currentSession()));
                contactIntent.addFlags(268435456);
                startActivity(contactIntent);
                return;
            case R.id.fragment_delete_account_cancel:
                // Cancel closes the activity without setting a result.
                requireActivity().finish();
                return;

            default:
                return;
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delete_account_intro, container, false);
    }
}
