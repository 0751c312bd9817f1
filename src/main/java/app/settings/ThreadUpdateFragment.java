/*
 * Posts an update to a thread from the rich-content editor in BaseThreadFragment, with one switch
 * for a priority update and one for moving it above the content. submitUpdate starts the post
 * loader once, packing the form id, thread ids, content holder, switch states and an action code
 * into its arguments, and createLoader turns these into a ThreadUpdateLoader with the two injected
 * helpers. restartLoader takes the post result and either finishes the activity as OK, finishes it
 * as cancelled with the status in an extra, or resets the submit state and shows the error. A post
 * counts as pending while a loader with the post id exists.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.android.support.AndroidSupportInjection;

import app.analytics.AnalyticsScreens;
import app.content.editor.BaseThreadFragment;
import app.loader.ThreadUpdateLoader;
import app.posting.RichContentHelper;
import app.posting.ThreadTypeHelper;
import app.startup.ErrorHandler;
import app.ui.threads.AnalyticsScreen;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.api.content.RichContentHolder;

import javax.inject.Inject;

public class ThreadUpdateFragment extends BaseThreadFragment implements HasAndroidInjector {

  @Inject public DispatchingAndroidInjector<Object> adapter;
  /**
   * Despite the names, this RichContentHelper and the ThreadTypeHelper below go to
   * ThreadUpdateLoader in that order.
   */
  @Inject public RichContentHelper analyticsHolder;
  @Inject public ThreadTypeHelper richContentHelper;

  public SwitchCompat moveAboveContentSwitch;
  public SwitchCompat priorityUpdateSwitch;
  /**
   * threadId and threadTypeId stay -1 until restoreState reads them, and submitUpdate sends both
   * as they are.
   */
  public long threadId = -1L;
  public long threadTypeId = -1L;

  @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Both switches are read only in submitUpdate, when the post arguments are built.
    priorityUpdateSwitch = (SwitchCompat) view.findViewById(R.id.priority_update);
    moveAboveContentSwitch = (SwitchCompat) view.findViewById(R.id.move_above_content);
    contentInput.setHint(R.string.post_thread_update_hint);
  }

  @Override public final AnalyticsScreen getScreen() {
    return AnalyticsScreens.of("screen_name", "thread_post_update");
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
      Bundle savedInstanceState) {
    return layoutInflater.inflate(R.layout.fragment_post_thread_update, viewGroup, false);
  }

  @Override public final int getSubmitMode() {
    return 1;
  }

  @Override public final String getFormName() {
    return "thread_updates";
  }

  @Override public final int[] getLoaderIds(int state) {
    // The state argument is ignored; the superclass array for state 2 is reused, and its first two
    // slots become the smiley query loader and the post loader.
    int[] loaderIds = super.getLoaderIds(2);
    loaderIds[0] = R.id.loader_query_smileys;
    loaderIds[1] = R.id.loader_post_thread_update;
    return loaderIds;
  }

  @Override public final void onAttach(Context context) {
    AndroidSupportInjection.inject(this);
    super.onAttach(context);
  }

  @Override public final AndroidInjector<Object> androidInjector() {
    return adapter;
  }

  @Override public final int getSubmitIconRes() {
    return R.drawable.ic_send_24dp;
  }

  @Override public final boolean hasPendingRequest() {
    super.hasPendingRequest();

    final LoaderManager manager = LoaderManager.getInstance(this);
    // Pending means a post loader currently exists, whatever the superclass reported.
    return manager.getLoader(R.id.loader_post_thread_update) != null;
  }

  @Override public final void restartLoader(int loaderId, Loader loader, int errorType,
      Bundle details) {

    // Only the post loader's result is handled here; other ids go to the superclass.
    if (loaderId == R.id.loader_post_thread_update) {
      ThreadUpdateLoader tul = (ThreadUpdateLoader) loader;
      switch (errorType) {
        case 1:
          // fall through
        case 2:
          // fall through
        case 4:
          // Statuses 1, 2 and 4 clear the input, then close the screen as RESULT_OK.
          contentInput.setText(null);
          Activity activity = getActivity();
          activity.setResult(Activity.RESULT_OK);
          activity.finish();
          break;

        case 61484:
          // fall through
        case 61510:
          // fall through
        case 61512:
          // fall through
        case 20480:
          // fall through
        case 20481:
          // fall through
        case 20482:
          // fall through
        case 20483:
          // fall through
        case 20484:
          // these statuses close the screen and hand the status back to the caller
          final Intent intent = new Intent();
          // The caller reads the status from this extra on the RESULT_CANCELED result.
          intent.putExtra("com.seldera.apps.android.extra:error_status", errorType);
          activity = getActivity();
          activity.setResult(Activity.RESULT_CANCELED, intent);
          activity.finish();
          break;

        default:
          // Any other status resets the submit state and shows the error through the parent
          // fragment manager.
          resetSubmitState();
          ErrorHandler.handle(getActivity(), errorType, details, getParentFragmentManager());
          break;
      }
    } else {
      super.restartLoader(loaderId, loader, errorType, details);
    }
  }

  @Override public final boolean isRequestPending() {
    return LoaderManager.getInstance(this).getLoader(R.id.loader_post_thread_update) != null;
  }

  @Override public final void attachLoader(int loaderId, Loader loader) {
    // The post loader needs no attach step; every other loader goes to the superclass.
    if (loaderId != R.id.loader_post_thread_update) {
      super.attachLoader(loaderId, loader);
    }
  }

  @Override public final void restoreState(Bundle savedInstanceState) {
    super.restoreState(savedInstanceState);
    // Missing ids read as -1, the same as the fields' initial values.
    threadId = savedInstanceState.getLong("arg:thread_id", -1L);
    threadTypeId = savedInstanceState.getLong("arg:thread_type_id", -1L);
  }

  @Override public final Loader createLoader(int loaderId, Bundle args) {
    if (loaderId != R.id.loader_post_thread_update) {
      return super.createLoader(loaderId, args);
    }

    // Only the post loader id reaches this line; each post gets a new loader from its arguments.
    return new ThreadUpdateLoader(getContext(), args, analyticsHolder, richContentHelper);
  }

  @Override public final void submitUpdate(final RichContentHolder holder) {
    LoaderManager loaderManager = LoaderManager.getInstance(this);
    // While a post loader exists, another submit does nothing, so repeated taps start no second
    // post.
    if (loaderManager.getLoader(R.id.loader_post_thread_update) == null) {
      // Mode 3 or 4 selects action 40962, and any other mode selects 40961; for example, mode 1
      // gives 40961.
      final int requestedAction = mode != 3 && mode != 4
          ? 40961
          : 40962;

      Bundle args = new Bundle(7);
      args.putString("arg:form_id", formId);
      args.putLong("arg:thread_id", threadId);
      args.putLong("arg:thread_type_id", threadTypeId);
      args.putParcelable("arg:rich_content_holder", holder);
      args.putBoolean("arg:priority_update", priorityUpdateSwitch.isChecked());
      args.putBoolean("arg:move_above_content",
          moveAboveContentSwitch.isChecked());
      args.putInt("arg:action", requestedAction);
      // Results come back through loaderCallbacks, which route them to restartLoader above.
      loaderManager.initLoader(R.id.loader_post_thread_update, args, loaderCallbacks);
    }
  }
}
