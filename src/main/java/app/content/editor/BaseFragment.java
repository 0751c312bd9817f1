package app.content.editor;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelnono.analytics.model.OcularContext;
import com.pelnono.apps.android.widget.EmptyView;
import com.seldera.apps.android.R;

import app.dispatch2.Dispatcher;
import app.ui.threads.AnalyticsScreen;
import uiutils.KeyboardKt;

/**
 * Base of the screens that show a loading or empty state (the view with the id loading) until
 * their content is ready. The state's changes reach onEmptyViewStateChanged.
 */
public abstract class BaseFragment extends Fragment {

    public View loadingView;
    public EmptyView emptyView;
    public boolean isLoading;

    public abstract Dispatcher getPresenter();

    /** The screen as analytics names it; none unless the screen names itself. */
    public AnalyticsScreen getAnalyticsContext() {
        return new AnalyticsScreen();
    }

    public final OcularContext getOcularContext() {
        return getAnalyticsContext().toOcularContext();
    }

    public final OcularContext ocularContext() {
        return getOcularContext();
    }

    public void onEmptyViewStateChanged(EmptyView.Type state) {
    }

    /** The screen event that analytics records; none unless a screen names one. */
    public AnalyticsScreen getScreenEvent() {
        return null;
    }

    /** Styles the host's toolbar for the form, while the screen loads. */
    public void styleToolbarDark() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.loading);
        emptyView = (EmptyView) loadingView;
        emptyView.setOnTypeChangeListener(this::onEmptyViewStateChanged);
    }

    /** Shows the loading view in place of the content. */
    public void showLoading() {
        isLoading = true;
        loadingView.setVisibility(View.VISIBLE);
        View content = getView() == null ? null : getView().findViewById(R.id.content);
        if (content != null) {
            content.setVisibility(View.GONE);
        }
    }

    public final void hideKeyboard() {
        if (getActivity() != null) {
            KeyboardKt.hideKeyboard(getActivity());
        }
    }
}
