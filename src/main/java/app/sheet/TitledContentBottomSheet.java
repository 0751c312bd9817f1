package app.sheet;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.seldera.apps.android.R;

/**
 * A bottom sheet that shows a title and a text (content_with_title_bottom_sheet's two views),
 * which the subclass fills from the cursors of its loaders: onCursorLoaded gets each cursor.
 */
public abstract class TitledContentBottomSheet extends BottomSheetDialogFragment implements LoaderManager.LoaderCallbacks<Object> {

    public TextView titleView;

    public TextView contentView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.bottom_sheet_title);
        contentView = view.findViewById(R.id.bottom_sheet_content);
    }

    /** The cursor of a loader that the subclass does not know: nothing to show. */
    public void onCursorLoaded(Loader loader, Cursor cursor) {
    }

    @NonNull
    @Override
    public Loader onCreateLoader(int id, @Nullable Bundle args) {
        throw new IllegalArgumentException("Unknown loader id = " + id);
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
    }
}
