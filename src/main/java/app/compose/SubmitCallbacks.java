package app.compose;

import com.pelnono.apps.android.widget.EmptyView;

/** What a form shows once it is sent. */
public interface SubmitCallbacks {
    EmptyView.Type getEmptyViewType();

    EmptyView.Type getEmptyStateType();
}
