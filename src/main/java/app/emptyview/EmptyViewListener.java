package app.emptyview;

import com.seldera.apps.android.widget.EmptyView;

/** A screen with an empty view: what it shows on error and when empty, and its retry. */
public interface EmptyViewListener {

    EmptyView.Type getErrorType();

    EmptyView.Type getEmptyType();

    /** The empty view's button: the load is tried again. */
    void reloadActivityTypes();
}
