/*
 * Shows the users who liked one comment as a paged list on top of FollowableUserFragment.
 * startLoading starts a local query loader for the comment, while remote paging uses one loader id
 * for the first page and another for later pages; createPageLoader builds both from the injected
 * CommentLikersSource. The next page number comes from how many items the adapter already holds,
 * at 25 per page. The argument and cache-key builders all read commentId, which restoreState sets
 * from saved state.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsScreens;
import app.cache.CacheKeys;
import app.comments.CommentLikersSource;
import app.feed.adapters.GroupListAdapter;
import app.loader.CommentLikersLoader;
import app.startup.ErrorHandler;
import app.ui.threads.AnalyticsScreen;

import com.seldera.apps.android.R;
import com.seldera.apps.android.widget.EmptyView;

import javax.inject.Inject;

public class CommentLikersFragment extends FollowableUserFragment<CommentLikersLoader> {

  @Inject public app.dispatch2.Dispatcher adapter;

  @Inject public CommentLikersSource dataSourceFactory;

  /**
   * Stays -1 until restoreState reads it.
   */
  public long commentId = -1L;

  /**
   * Built from the field, not from args: comment 42 gives the key prefix followed by
   * "commentId42".
   */
  @Override public final String[] getCacheKeys(Bundle args) {
    return new String[] {
        CacheKeys.prefix(2L)
            + "commentId"
            + commentId };
  }

  @Override public final int getQueryLoaderId() {
    return R.id.loader_query_comment_likers;
  }

  @Override public final Bundle getFirstPageArgs() {
    Bundle args = new Bundle(2);
    args.putLong("arg:comment_id", commentId);
    args.putInt("arg:page", 1);
    return args;
  }

  @Override public final Bundle getNextPageArgs() {
    // Integer division at 25 per page: 50 items give page 2, so page 3 is requested; 60 items also
    // give 2, so page 3 again.
    int lastPage = ((GroupListAdapter) recyclerAdapter).getDataItemCount() / 25;
    int pageToLoad = lastPage + 1;
    Bundle args = new Bundle(2);
    args.putLong("arg:comment_id", commentId);
    args.putInt("arg:page", pageToLoad);
    return args;
  }

  @Override public final int[] getPageLoaderIds(int state) {
    return new int[] {
        R.id.loader_get_comment_likers,
        R.id.loader_get_comment_likers_after,
    };
  }

  @Override public final int getLoaderId() {
    return R.id.loader_get_comment_likers;
  }

  @Override public final int getLoadMoreLoaderId() {
    return R.id.loader_get_comment_likers_after;
  }

  @Override public final void onAttach(Context context) {
    // Injection runs before super.onAttach.
    app.util.BundleExtras.inject(this);
    super.onAttach(context);
  }

  @Override public final CommentLikersLoader createPageLoader(Bundle args) {
    return new CommentLikersLoader(getContext(), args, dataSourceFactory);
  }

  @Override public final void handleLoadError(CommentLikersLoader loader,
      int errorType, Bundle details) {

    // Statuses 1 and 2 set footer state 2. Statuses 5, 10 and 12 are shown in the activity and
    // then set footer state 1, and every other status sets footer state 1 without showing
    // anything.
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

  @Override public final void handleLoadComplete(CommentLikersLoader loader,
      int errorType, Bundle details) {

    // Any status other than 1 goes to the error handler without a retry flag; finishLoading runs
    // in both branches.
    if (errorType != 1) {
      ErrorHandler.handle(this, errorType, details, false);
    } else {
      onLoadSucceeded();
    }
    finishLoading();
  }

  @Override public final void startLoading() {
    Bundle args = new Bundle(1);
    args.putLong("arg:comment_id", commentId);
    // initLoader keeps an existing loader with this id instead of restarting it, so repeated calls
    // reuse the running query.
    LoaderManager.getInstance(this).initLoader(R.id.loader_query_comment_likers, args, this);
  }

  @Override public final void restoreState(Bundle savedState) {
    // A missing key gives -1, the same as the field's initial value.
    commentId = savedState.getLong("arg:comment_id", -1L);
  }

  /**
   * Returns the injected dispatcher.
   */
  @Override public final app.dispatch2.Dispatcher d() {
    return adapter;
  }

  @Override public final EmptyView.Type getEmptyStateType() {
    return EmptyView.Type.EMPTY_COMMENT_LIKERS;
  }

  @Override public final void onListScrolled(RecyclerView recyclerView, int verticalDelta,
      int horizontalDelta) {
    // NO OP
  }

  @Override public final EmptyView.Type getEmptyType() {
    return EmptyView.Type.EMPTY_COMMENT_LIKERS;
  }

  @Override public final AnalyticsScreen getScreen() {
    return AnalyticsScreens.of("screen_name", "comment_likers");
  }
}
