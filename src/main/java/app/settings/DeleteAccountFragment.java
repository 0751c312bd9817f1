/*
 * Serves as the confirmation step of account deletion, showing explanatory text with contact,
 * cancel and delete buttons. On delete it runs a loader that posts the deletion. That loader is
 * built in createLoader with userProvider, and its outcome arrives in restartLoader. State 1 swaps
 * the content for an account-deleted empty view whose button goes back. Any other state restores
 * the content and shows an error snackbar. Fields are injected in onAttach before super runs.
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
import com.pelnono.apps.android.widget.EmptyView;

import app.account.AccountDeletedState;
import app.util.SnackbarHelper;
import app.content.editor.ContentLoadingFragment;
import di.ContextAware;
import app.dispatch2.Dispatcher;
import app.util.BundleExtras;
import app.requests.RequestBuilder;
import app.report.ResultUtils;
import app.session.SessionManager;
import app.ui.threads.AnalyticsScreen;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import app.loader.StatsLoader;

public class DeleteAccountFragment extends ContentLoadingFragment
        implements View.OnClickListener, ContextAware {


    /**
     * Returned by getScreenTracker.
     */
    public Dispatcher screenTracker;

    /**
     * Source of the current session, read for the support message and for the empty view setup.
     */
    public SessionManager accountState;

    /**
     * Handed to StatsLoader whenever the deletion loader is created.
     */
    public RequestBuilder userProvider;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The texts are set in code, so these three view IDs must exist in
        // fragment_delete_account, or findViewById returns null and the setText call throws.
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.fragment_delete_account_title)).setText(R.string.delete_account_title);
        ((TextView) view.findViewById(R.id.fragment_delete_account_content_1)).setText(R.string.delete_account_content_1);
        ((TextView) view.findViewById(R.id.fragment_delete_account_content_2)).setText(R.string.delete_account_content_2);

        view.findViewById(R.id.fragment_delete_account_contact_us).setOnClickListener(this);
        view.findViewById(R.id.fragment_delete_account_cancel).setOnClickListener(this);

        // All three buttons share this fragment as their listener; onClick tells them apart by
        // view ID.
        Button deleteButton = (Button) view.findViewById(R.id.fragment_delete_account_delete_primary_action);
        deleteButton.setOnClickListener(this);
        deleteButton.setText(R.string.delete_account_delete);
    }

    @Override
    public final AnalyticsScreen getScreenEvent() {
        AnalyticsScreen analyticsScreen = new AnalyticsScreen();
        // The screen name reported depends on whether the fragment is added at the moment of the
        // call.
        analyticsScreen.put(isAdded() ? "settings_delete_account3" : "settings_delete_account2", "screen_name");
        return analyticsScreen;
    }

    @Override
    public final int[] getLoaderIds(int state) {
        // Only the deletion loader is reported, whatever the state.
        return new int[]{R.id.loader_post_delete_account};
    }

    @Override
    public final void restartLoader(int loaderId, Loader loader, int loaderState, Bundle bundle) {
        switch (loaderId) {
            case R.id.loader_post_delete_account:
                // State 1 counts as success: the content is hidden and the empty view, typed
                // ACCOUNT_DELETED, takes over with a button wired to onClick.
                if (loaderState == 1) {
                    hideContent();
                    emptyView.setType(EmptyView.Type.ACCOUNT_DELETED);
                    emptyView.setButton(R.string.empty_button_delete_account, this);
                    return;
                }
                // Any other state brings the form back so delete can be tapped again, along with
                // an error snackbar.
                showContent();
                SnackbarHelper.show(requireActivity(), -1, R.string.snackbar_error_delete_account);
                return;

            default:
                super.restartLoader(loaderId, loader, loaderState, bundle);
        }
    }

    @Override
    public final void attachLoader(int loaderId, Loader loader) {
        switch (loaderId) {
            case R.id.loader_post_delete_account:
                // The deletion loader has no attach step.
                return;

            default:
                super.attachLoader(loaderId, loader);
        }
    }

    @Override
    public final Loader createLoader(int loaderId, Bundle args) {
        switch (loaderId) {
            case R.id.loader_post_delete_account:
                // Builds a new StatsLoader on each creation, with args as passed (null from
                // onClick).
                return new StatsLoader(requireContext(), args, userProvider, 0);

            default:
                return super.createLoader(loaderId, args);
        }
    }


    public final Dispatcher getPresenter() {
        // Builds a new Dispatcher on every call instead of keeping one.
        return new Dispatcher(this, 30);
    }

    public final Dispatcher getScreenTracker() {
        return screenTracker;
    }


    @Override
    public final void onAttach(Context context) {

        // Injection comes before super.onAttach so the injected fields are set before any later
        // callback reads them.
        BundleExtras.inject(this);
        super.onAttach(context);
    }


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Content is shown here only on first creation; on a restore its visibility is left
        // unchanged by this method.
        if (savedInstanceState == null) {
            showContent();
        }
        // For any session that is not an AccountDeletedState, the empty view is prepared the same
        // way as after a successful deletion.
        if (!(this.accountState.currentSession() instanceof AccountDeletedState)) {
            this.emptyView.setType(EmptyView.Type.ACCOUNT_DELETED);
            this.emptyView.setButton(R.string.empty_button_delete_account, this);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // This is the empty view's button, shown after deletion, and it triggers a back press.
            case R.id.item_empty_view_button_action:
                if (requireActivity() != null) {
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
                return;
            case R.id.fragment_delete_account_contact_us:
                // Opens a plain-text send intent addressed to the support address, with the app
                // name as subject and a message built from the current session.
                Intent contactIntent = new Intent("android.intent.action.SEND");
                contactIntent.setType("text/plain");
                contactIntent.putExtra("android.intent.extra.EMAIL", new String[]{getString(R.string.preferences_about_contact_email_address)});
                contactIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                contactIntent.putExtra("android.intent.extra.TEXT", ResultUtils.buildSupportMessage(requireActivity(), getResources(), this.accountState.currentSession()));
                contactIntent.addFlags(268435456);
                startActivity(contactIntent);
                return;
            case R.id.fragment_delete_account_cancel:
                // Cancel closes the activity without setting a result.
                requireActivity().finish();
                return;
            case R.id.fragment_delete_account_delete_primary_action:
                // Content is hidden while the request runs. restartLoader discards any earlier
                // loader with this ID, so each tap sends a new request.
                hideContent();
                LoaderManager.getInstance(this).restartLoader(R.id.loader_post_delete_account, null, this.loaderCallbacks);
                return;
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delete_account, container, false);
    }
}
