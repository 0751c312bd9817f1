/*
 * Bottom sheet base that shows one stored rich-content entry rendered with smileys. onCreate
 * installs an empty SmileyStore. onActivityCreated reads the RichContentKey from the arguments and
 * starts the rich-content loader and then the smileys loader. When the smileys loader reports
 * event type 1, its SmileyManager replaces the cache and the rich-content loader setup runs again.
 * Loader ids other than the two handled here go to the superclass.
 */
package app.richcontent.sheet;

import androidx.loader.app.LoaderManager;

import smileydata.SmileyManager;
import app.richtext.RichTextRenderer;
import app.provider.UserTable;
import app.loader.ColumnCursorLoader;
import app.cursors.SmileysLoader;
import app.smiley.SmileyStore;
import app.common.BundleExtras;
import androidx.loader.content.Loader;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.sheet.SmileyLoaderBottomSheet;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.seldera.apps.android.R;
import com.pelnono.richcontent.RichContentKey;

public abstract class RichContentBottomSheetBase extends SmileyLoaderBottomSheet {

  /**
   * Read from the fragment arguments in onActivityCreated and copied into the loader args by
   * restartRichContentLoader, so it must be set before that call.
   */
  public RichContentKey richContentKey;

  public SmileyManager smileyCache;

  /**
   * Created fresh in onActivityCreated and passed to the renderer on every load.
   */
  public SpannableStringBuilder contentText;

  @Override
  public final void onLoadFinished(Loader loader, Object object) {
    Cursor cursor = (Cursor) object;

    onCursorLoaded(loader, cursor);
  }

  @Override
  public final void onCursorLoaded(Loader loader, Cursor cursor) {
    int id = loader.getId();

    if (id == R.id.loader_query_rich_content) {
      ColumnCursorLoader cursorLoader = (ColumnCursorLoader) loader;

      // A null or empty cursor leaves the displayed text unchanged.
      if (cursor == null || !cursor.moveToFirst()) {
        return;
      }

      // LinkMovementMethod lets link spans in the rendered text respond to taps.
      RichTextRenderer.render(contentView, contentText, cursor, smileyCache, LinkMovementMethod.getInstance(), null);

      return;
    }

    super.onCursorLoaded(loader, cursor);
    throw null;
  }

  @Override
  public final int[] getLoaderIds(int loaderId) {
    // The argument is ignored, and only the smileys loader id is returned.
    return new int[] {R.id.loader_query_smileys};
  }

  @Override
  public final void onSmileysLoadFinished(
      int smileysEventContract, app.base.Loader loader, int eventType, Bundle eventArgs) {
    if (smileysEventContract != R.id.loader_query_smileys) {
      super.onSmileysLoadFinished(smileysEventContract, loader, eventType, eventArgs);
      throw null;
    }

    SmileysLoader smileysLoader = (SmileysLoader) loader;

    // Only event type 1 swaps in the loaded manager; other event types leave the cache as it is.
    if (eventType == 1) {
      smileyCache = smileysLoader.getSmileyManager();
      // Runs after the cache is replaced, so the rich-content loader is set up again with the new
      // manager in place.
      restartRichContentLoader();
    }
  }

  @Override
  public final void onSmileysLoaderReset(int smileysEventContract, app.base.Loader loader) {
    if (smileysEventContract != R.id.loader_query_smileys) {
      super.onSmileysLoaderReset(smileysEventContract, loader);
      throw null;
    }
  }

  @Override
  public final app.base.Loader createSmileysLoader(int smileysEventContract, Bundle eventArgs) {
    if (smileysEventContract != R.id.loader_query_smileys) {
      super.createSmileysLoader(smileysEventContract, eventArgs);
      throw null;
    }

    return new SmileysLoader(getContext(), eventArgs);
  }

  public final void restartRichContentLoader() {
    LoaderManager manager = LoaderManager.getInstance(this);

    Bundle args = null;

    // Args are built only when no loader exists yet; for an existing loader, initLoader reuses it
    // and ignores args.
    if (manager.getLoader(R.id.loader_query_rich_content) == null) {
      args = new Bundle(1);
      args.putParcelable("arg:rich_content_key", richContentKey);
    }

    manager.initLoader(R.id.loader_query_rich_content, args, this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Resources res = getResources();

    Configuration config = res.getConfiguration();
    // In landscape, the sheet gets left and right margins from dimension resources and no top or
    // bottom margin.
    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      View sheetView = getDialog().findViewById(R.id.design_bottom_sheet);

      CoordinatorLayout.LayoutParams params =
          (CoordinatorLayout.LayoutParams) sheetView.getLayoutParams();

      int left = res.getDimensionPixelSize(R.dimen.rich_content_bottom_sheet_margin_left);

      int right = res.getDimensionPixelSize(R.dimen.rich_content_bottom_sheet_margin_right);

      params.setMargins(left, 0, right, 0);

      sheetView.setLayoutParams(params);
    }

    // Must come before restartRichContentLoader, which puts this key into the loader args.
    richContentKey = (RichContentKey) BundleExtras.getParcelable(getArguments(), "arg:rich_content_key", RichContentKey.class);

    contentText = new SpannableStringBuilder();

    restartRichContentLoader();

    Bundle args = null;

    if (LoaderManager.getInstance(this).getLoader(R.id.loader_query_smileys) == null) {
      args = new Bundle(1);
      // Asks the smileys loader for the 16dp size only.
      args.putStringArray("arg:sizes", new String[] {"__smiley_16dp"});
    }

    // Smileys events go to the inherited smileysLoaderCallbacks, not to this fragment's cursor
    // callbacks.
    LoaderManager.getInstance(this).initLoader(R.id.loader_query_smileys, args, smileysLoaderCallbacks);
  }

  @Override
  public final Loader onCreateLoader(int id, Bundle args) {
    if (id != R.id.loader_query_rich_content) {
      super.onCreateLoader(id, args);
      throw null;
    }
    // The key comes back from the loader args. For object id 42 and type 3, the selection args are
    // {"42", "3"}, which match both columns of the where clause.
    RichContentKey key = (RichContentKey) BundleExtras.getParcelable(args, "arg:rich_content_key", RichContentKey.class);

    String[] selectionArgs = new String[2];
    selectionArgs[0] = String.valueOf(key.getObjectId());
    selectionArgs[1] = String.valueOf(key.getObjectType());
    return new ColumnCursorLoader(
        getContext(),
        UserTable.RICH_CONTENT_URI,
        new String[] {
          "rich_content_object_id", "rich_content_object_type",
              "rich_content_content", "rich_content_tags_info"
        },
        "rich_content_object_id = ? AND rich_content_object_type = ?",
        selectionArgs,
        null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Gives the renderer an empty, non-null cache until the smileys loader supplies one.
    smileyCache = new SmileyStore();
  }

  @Override
  public final void onLoaderReset(Loader loader) {
    int id = loader.getId();

    if (id == R.id.loader_query_rich_content) {
      // Clears the shown content when the rich-content loader is reset.
      contentView.setText(null);
      return;
    }

    super.onLoaderReset(loader);
    throw null;
  }
}
