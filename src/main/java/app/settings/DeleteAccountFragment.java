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
import com.pelnono.apps.android.widget.EmptyView;

import app.account.AccountDeletedState;
import app.common.SnackbarHelper;
import app.content.editor.ContentLoadingFragment;
import app.di.ContextAware;
import app.dispatch2.Dispatcher;
import app.inject.BundleExtras;
import app.network.RequestBuilder;
import app.report.ResultUtils;
import app.session.SessionManager;
import app.ui.threads.AnalyticsScreen;
import app.bridge.LoaderManager;
import app.loader.StatsLoader;
import app.loader.core.ApiLoader;

/**
 * Final confirmation screen for account deletion. The delete button posts the request, and the
 * loader state decides between the "deleted" empty view and an error snackbar.
 */
public class DeleteAccountFragment extends ContentLoadingFragment
        implements View.OnClickListener, ContextAware {


    public Dispatcher screenTracker;

    public SessionManager accountState;

    public RequestBuilder userProvider;

    @Override
    public final void C0(View view, Bundle savedInstanceState) {
        super.C0(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.fragment_delete_account_title)).setText(R.string.delete_account_title);
        ((TextView) view.findViewById(R.id.fragment_delete_account_content_1)).setText(R.string.delete_account_content_1);
        ((TextView) view.findViewById(R.id.fragment_delete_account_content_2)).setText(R.string.delete_account_content_2);

        view.findViewById(R.id.fragment_delete_account_contact_us).setOnClickListener(this);
        view.findViewById(R.id.fragment_delete_account_cancel).setOnClickListener(this);

        Button deleteButton = (Button) view.findViewById(R.id.fragment_delete_account_delete_primary_action);
        deleteButton.setOnClickListener(this);
        deleteButton.setText(R.string.delete_account_delete);
    }

    @Override
    public final AnalyticsScreen getTrackingScreen() {
        AnalyticsScreen analyticsScreen = new AnalyticsScreen(29);
        analyticsScreen.put(N() ? "settings_delete_account3" : "settings_delete_account2", "screen_name");
        return analyticsScreen;
    }

    @Override
    public final int[] getLoaderIds(int state) {
        return new int[]{R.id.loader_post_delete_account};
    }

    @Override
    public final void restartLoader(int loaderId, ApiLoader loader, int loaderState, Bundle bundle) {
        switch (loaderId) {
            case R.id.loader_post_delete_account:
                // State 1 keeps content hidden and shows the ACCOUNT_DELETED empty view with its
                // action button. Any other state brings the content back and shows the error
                // snackbar.
                if (loaderState == 1) {
                    hideContent();
                    emptyView.setType(EmptyView.Type.ACCOUNT_DELETED);
                    emptyView.setActionButton(R.string.empty_button_delete_account, this);
                    return;
                }
                showContent();
                SnackbarHelper.show(W(), -1, R.string.snackbar_error_delete_account);
                return;

            default:
                super.restartLoader(loaderId, loader, loaderState, bundle);
        }
    }

    @Override
    public final void attachLoader(int loaderId, ApiLoader loader) {
        switch (loaderId) {
            case R.id.loader_post_delete_account:
                // The delete request has no UI to attach. Its outcome is handled only in
                // restartLoader.
                return;

            default:
                super.attachLoader(loaderId, loader);
        }
    }

    @Override
    public final ApiLoader createLoader(int loaderId, Bundle args) {
        switch (loaderId) {
            case R.id.loader_post_delete_account:
                return new StatsLoader(getContext(), args, userProvider, 0);

            default:
                return super.createLoader(loaderId, args);
        }
    }


    @Override
    public final Dispatcher getScreenTracker() {
        return screenTracker;
    }


    @Override
    public final void o0(Context context) {

        BundleExtras.inject(this);
        super.o0(context);
    }


    @Override
    public final void m0(Bundle savedInstanceState) {
        super.m0(savedInstanceState);
        // Content is shown only on a fresh start, not when restoring saved state.
        if (savedInstanceState == null) {
            showContent();
        }
        // The empty view is prepared whenever the state is not AccountDeletedState, so it is ready
        // if content gets hidden.
        if (!(this.accountState.getState() instanceof AccountDeletedState)) {
            this.emptyView.setType(EmptyView.Type.ACCOUNT_DELETED);
            this.emptyView.setActionButton(R.string.empty_button_delete_account, this);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // This id belongs to the empty view's action button, which routes here through
            // setActionButton(..., this).
            case R.id.item_empty_view_button_action:
                if (W() != null) {
                    W().b().d();
                    return;
                }
                return;
            case R.id.fragment_delete_account_contact_us:
                Intent contactIntent = new Intent("android.intent.action.SEND");
                contactIntent.setType("text/plain");
                // The email extra takes a String array, even for a single address.
                contactIntent.putExtra("android.intent.extra.EMAIL", new String[]{d0(R.string.preferences_about_contact_email_address)});
                contactIntent.putExtra("android.intent.extra.SUBJECT", d0(R.string.app_name));
                contactIntent.putExtra("android.intent.extra.TEXT", ResultUtils.buildSupportMessage(W(), c0(), this.accountState.getState()));
                contactIntent.addFlags(268435456);
                R0(contactIntent);
                return;
            case R.id.fragment_delete_account_cancel:
                W().finish();
                return;
            case R.id.fragment_delete_account_delete_primary_action:
                // Content is hidden before the request starts. restartLoader later shows it again
                // or replaces it with the empty view.
                hideContent();
                LoaderManager.of(this).startLoader(R.id.loader_post_delete_account, null, this.loaderCallbacks);
                return;
            default:
                return;
        }
    }

    @Override
    public final View r0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delete_account, container, false);
    }
}
