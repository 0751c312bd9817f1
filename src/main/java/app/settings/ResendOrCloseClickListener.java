/*
 * Click listener for the account-activation screen: action 0 shows the loading state and starts
 * the resend loader, and any other action finishes the activity.
 */
package app.settings;

import android.view.View;

import com.seldera.apps.android.R;

import androidx.loader.app.LoaderManager;
import app.content.editor.ContentLoadingFragment;

public final class ResendOrCloseClickListener implements View.OnClickListener {
    public final int action;
    public final AccountActivationRequiredFragment fragment;

    public ResendOrCloseClickListener(AccountActivationRequiredFragment accountActivationRequiredFragment, int i) {
        this.action = i;
        this.fragment = accountActivationRequiredFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Resend the activation request
                ContentLoadingFragment target = this.fragment;
                target.showLoading();
                // initLoader reuses an existing loader with this id, so repeated taps do not start
                // a second resend.
                LoaderManager.getInstance(target).initLoader(R.id.loader_post_user_resend, null, target.loaderCallbacks);
                return;
            }
            default:
                this.fragment.getActivity().finish();
                return;
        }
    }
}
