/*
 * Shows the users who liked one additional-info entry of a thread as a paged list on top of
 * FollowableUserFragment. startLoading starts a local query loader keyed by both ids, while remote
 * paging uses one loader id for the first page and another for later pages, each built by
 * createPageLoader with the injected DataSourceFactory. The next page number comes from the
 * adapter's item count at 25 per page. threadId and additionalInfoId are set by restoreState and
 * read by startLoading and both page-argument builders.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsScreens;
import app.cache.CacheKeys;
import app.data.DataSourceFactory;
import app.feed.adapters.GroupListAdapter;
import app.loader.AdditionalInfoLikersLoader;
import app.startup.ErrorHandler;
import app.ui.threads.AnalyticsScreen;

import com.seldera.apps.android.R;
import com.seldera.apps.android.widget.EmptyView;

import javax.inject.Inject;

public class ThreadAdditionalInfoLikersFragment extends
    FollowableUserFragment<AdditionalInfoLikersLoader> {

  @Inject public app.dispatch2.Dispatcher adapter;

  @Inject public DataSourceFactory dataSourceFactory;

  /**
   * Stays -1 until restoreState reads it.
   */
  public long additionalInfoId = -1L;

  /**
   * Stays -1 until restoreState reads it.
   */
  public long threadId = -1L;

  /**
   * Unlike the comment-likers key, this one is built from the args bundle, and each missing id
   * shows as -1.
   */
  @Override public final String[] getCacheKeys(Bundle args) {
    return new String[] {
        CacheKeys.prefix(3L)
            + "threadId"
            + args.getLong("arg:thread_id", -1L)
            + "additionalInfoId"
            + args.getLong("arg:additional_info_id", -1L) };
  }

  @Override public final int getQueryLoaderId() {
    return R.id.loader_query_additional_info_likers;
  }

  /**
   * Sends the info id under "arg:thread_additional_info_id", the key the page loaders receive.
   */
  @Override public final Bundle getFirstPageArgs() {
    Bundle args = new Bundle(3);
    args.putLong("arg:thread_id", threadId);
    args.putLong("arg:thread_additional_info_id", additionalInfoId);
    args.putInt("arg:page", 1);
    return args;
  }

  @Override public final Bundle getNextPageArgs() {
    // At 25 per page, 75 items give 3, so page 4 is requested; 80 items also give 3 and request
    // page 4 again.
    int lastPage = ((GroupListAdapter) recyclerAdapter).getDataItemCount() / 25;
    int pageToLoad = lastPage + 1;
    Bundle args = new Bundle(3);
    args.putLong("arg:thread_id", threadId);
    args.putLong("arg:thread_additional_info_id", additionalInfoId);
    args.putInt("arg:page", pageToLoad);
    return args;
  }

  @Override public final int[] getPageLoaderIds(int state) {
    return new int[] {
        R.id.loader_get_additional_info_likers,
        R.id.loader_get_additional_info_likers_after,
    };
  }

  @Override public final int getLoaderId() {
    return R.id.loader_get_additional_info_likers;
  }

  @Override public final int getLoadMoreLoaderId() {
    return R.id.loader_get_additional_info_likers_after;
  }

  @Override public final void onAttach(Context context) {
    // Injection runs before super.onAttach.
    app.util.BundleExtras.inject(this);
    super.onAttach(context);
  }

  @Override public final AdditionalInfoLikersLoader createPageLoader(Bundle args) {
    return new AdditionalInfoLikersLoader(getContext(), args, dataSourceFactory);
  }

  @Override public final void handleLoadError(AdditionalInfoLikersLoader loader,
      int errorType, Bundle details) {

    // Statuses 1 and 2 set footer state 2. Statuses 5, 10 and 12 are shown in the activity and
    // then set footer state 1, and any other status sets footer state 1 without showing anything.
    if (errorType != 1 && errorType != 2) {

      if (errorType != 5
          && errorType != 10
          && errorType != 12) {
        ((GroupListAdapter) recyclerAdapter).setFooterState(1);
      } else {
        ErrorHandler.showInActivity(W(), errorType, details, R());
        ((GroupListAdapter) recyclerAdapter).setFooterState(1);
      }
    } else {
      ((GroupListAdapter) recyclerAdapter).setFooterState(2);
    }
  }

  @Override public final void handleLoadComplete(AdditionalInfoLikersLoader loader,
      int errorType, Bundle details) {

    // Any status other than 1 goes to the error handler without a retry flag; finishLoading always
    // runs afterwards.
    if (errorType != 1) {
      ErrorHandler.handle(this, errorType, details, false);
    } else {
      onLoadSucceeded();
    }
    finishLoading();
  }

  @Override public final void startLoading() {
    Bundle args = new Bundle(2);
    args.putLong("arg:thread_id", threadId);
    args.putLong("arg:additional_info_id", additionalInfoId);
    // Sends the info id under "arg:additional_info_id". initLoader reuses a running loader with
    // this id instead of restarting it.
    LoaderManager.getInstance(this).initLoader(R.id.loader_query_additional_info_likers, args, this);
  }

  @Override public final void restoreState(Bundle savedState) {
    // No default is given here, so a missing key reads as 0, not -1.
    threadId = savedState.getLong("arg:thread_id");
    additionalInfoId = savedState.getLong("arg:additional_info_id");
  }

  @Override public final app.dispatch2.Dispatcher d() {
    // Returns the injected dispatcher.
    return adapter;
  }

  @Override public final EmptyView.Type getEmptyStateType() {
    return EmptyView.Type.EMPTY_ADDITIONAL_INFO_LIKERS;
  }

  @Override public final void onListScrolled(RecyclerView recyclerView, int verticalDelta,
      int horizontalDelta) {
    // NO OP
  }

  @Override public final EmptyView.Type getEmptyType() {
    return EmptyView.Type.EMPTY_ADDITIONAL_INFO_LIKERS;
  }

  @Override public final AnalyticsScreen getScreen() {
    return AnalyticsScreens.of("screen_name", "additional_info_likers");
  }
}
