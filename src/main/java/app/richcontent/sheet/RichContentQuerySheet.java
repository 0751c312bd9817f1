/*
 * Bottom sheet that shows a title and a body from the first row of a content-provider query
 * described in its arguments. onCreate copies the URI, projection, selection and selection args
 * out of the arguments and starts the content loader. onCreateLoader rebuilds the query from the
 * loader bundle, and the cursor's first two columns fill the title and content views. Other loader
 * ids go to the superclass.
 */
package app.richcontent.sheet;

import androidx.loader.app.LoaderManager;

import androidx.loader.content.Loader;
import app.loader.ColumnCursorLoader;
import app.common.BundleExtras;
import app.sheet.TitledContentBottomSheet;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldera.apps.android.R;

public class RichContentQuerySheet extends TitledContentBottomSheet {

  /**
   * This and the next three fields are copied from the arguments in onCreate and stay null when
   * there are no arguments.
   */
  public Uri queryUri;

  public String[] projection;

  public String selection;

  public String[] selectionArgs;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return getLayoutInflater().inflate(
        R.layout.content_with_title_bottom_sheet, container, false);
  }

  @Override
  public final void onLoadFinished(Loader loader, Object object) {
    Cursor cursor = (Cursor) object;

    onCursorLoaded(loader, cursor);
  }

  @Override
  public final void onCursorLoaded(Loader loader, Cursor cursor) {
    int id = loader.getId();

    if (id == R.id.loader_query_content) {
      ColumnCursorLoader cursorLoader = (ColumnCursorLoader) loader;
      // A null or empty cursor leaves both views unchanged.
      if (cursor == null || !cursor.moveToFirst()) {
        return;
      }

      // Column 0 fills the title and column 1 the body, so the projection must list them in that
      // order.
      titleView.setText(cursor.getString(0));

      contentView.setText(cursor.getString(1));

      return;
    }

    super.onCursorLoaded(loader, cursor);
    throw null;
  }

  @Override
  public final Loader onCreateLoader(int id, Bundle args) {
    if (id != R.id.loader_query_content) {
      super.onCreateLoader(id, args);
      throw null;
    }
    // Reads the same four keys that onCreate writes into the loader bundle; the sort order is
    // null.
    return new ColumnCursorLoader(
        getContext(),
        (Uri) BundleExtras.getParcelable(args, "com.seldera.apps.androidarg:query_uri", Uri.class),
        args.getStringArray("com.seldera.apps.androidarg:query_projection"),
        args.getString("com.seldera.apps.androidarg:query_selection"),
        args.getStringArray("com.seldera.apps.androidarg:query_selection_args"),
        null);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    // Without arguments, no query fields are set and no loader is started.
    if (args == null) {
      return;
    }
    projection = args.getStringArray("com.seldera.apps.androidarg:query_projection");
    queryUri = (Uri) BundleExtras.getParcelable(args, "com.seldera.apps.androidarg:query_uri", Uri.class);
    selection = args.getString("com.seldera.apps.androidarg:query_selection");
    selectionArgs = args.getStringArray("com.seldera.apps.androidarg:query_selection_args");

    Bundle loaderArgs = null;

    if (LoaderManager.getInstance(this).getLoader(R.id.loader_query_rich_content) == null) {
      loaderArgs = new Bundle(4);
      loaderArgs.putParcelable("com.seldera.apps.androidarg:query_uri", queryUri);
      loaderArgs.putStringArray("com.seldera.apps.androidarg:query_projection", projection);
      loaderArgs.putString("com.seldera.apps.androidarg:query_selection", selection);
      loaderArgs.putStringArray("com.seldera.apps.androidarg:query_selection_args", selectionArgs);
    }

    // If a loader already exists under this id, LoaderManager keeps it and ignores loaderArgs.
    LoaderManager.getInstance(this).initLoader(R.id.loader_query_content, loaderArgs, this);
  }

  @Override
  public final void onLoaderReset(Loader loader) {
    int id = loader.getId();

    if (id == R.id.loader_query_content) {
      // The content loader needs no cleanup on reset.
      return;
    }

    super.onLoaderReset(loader);
    throw null;
  }
}
