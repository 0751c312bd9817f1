/*
 * Base list fragment for user rows that can be followed or unfollowed. A GroupListAdapter presents
 * rows built from the given user columns. Each bindDetail call sends a follow toggle through one
 * shared FollowableUserFollowDelegate. That delegate is created on the first toggle or rebuilt
 * from a saved sub-bundle, and only its showUndoSnackbar flag is written back into saved state.
 * BundleExtras.inject runs before the superclass in o0.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.Loader;
import app.feed.adapters.GroupListAdapter;
import app.feed.adapters.FeedPresenter;
import app.ui.threads.PreviewBinderAdapter;
import app.list.holder.FollowingUserHolder;
import app.dispatch2.Dispatcher;
import app.session.FollowApi;
import app.session.FetchStep;
import app.follow.FollowableUserFollowDelegate;
import app.context.ContextAware;
import app.util.BundleExtras;

public abstract class FollowableUserFragment<T extends Loader> extends
        LoaderListFragment<T, GroupListAdapter> implements
        PreviewBinderAdapter,
        ContextAware {

    public FollowApi
            followApi;
    public FetchStep followStore;

    public Dispatcher userRepository;

    public FollowableUserFollowDelegate followDelegate;

    @Override
    public final String[] getProjection() {
        // A new array on every call. The columns cover user identity, follow flags, icons, flags
        // and badges for each row.
        return new String[]{"users_id", "users_username",
                "users_has_profile_user_type_banner", "users_joined",
                "users_icon_list_url", "users_followable", "users_followed",
                "users_user_type_icon_url",
                "users_flags",
                "badges_uri_large_small"
        };
    }

    @NonNull
    @Override
    public Dispatcher getUserRepository() {
        return userRepository;
    }

    @Override
    public final FeedPresenter createPresenter() {
        return new GroupListAdapter(getContext(), this);
    }

    @Override
    public final void bindDetail(final FollowingUserHolder followingUserHolder) {
        // Created lazily on first use if saved state did not rebuild it. After that, the same
        // delegate handles every row.
        if (followDelegate == null) {
            followDelegate = new FollowableUserFollowDelegate(this, followApi, followStore);
        }
        // Requests the opposite of the row's current state. For example, a row with following true
        // is unfollowed.
        followDelegate.setFollowing(followingUserHolder.userId, !followingUserHolder.following);
    }

    @Override
    public final void m0(@Nullable Bundle savedInstanceState) {
        super.m0(savedInstanceState);
        // Passes the saved bundle to an existing delegate. If no delegate exists yet, nothing
        // happens.
        if (null != followDelegate) {
            followDelegate.restoreState(savedInstanceState);
        }
    }

    @Override
    public final void p0(@Nullable Bundle savedInstanceState) {
        super.p0(savedInstanceState);
        // A delegate is rebuilt only when the sub-bundle key is present. Otherwise followDelegate
        // is left as it was.
        if (null != savedInstanceState && savedInstanceState
                .containsKey("state:followable_user_follow_delegate_state")) {
            Bundle followDelegateState = savedInstanceState
                    .getBundle("state:followable_user_follow_delegate_state");
            followDelegate = new FollowableUserFollowDelegate(this, followDelegateState, followApi, followStore);
        }
    }

    @Override
    public final void z0(Bundle outState) {
        super.z0(outState);
        if (followDelegate != null) {
            // A one-entry bundle holding only showUndoSnackbar, stored under the key that p0 reads
            // back.
            Bundle followDelegateState = new Bundle(1);
            followDelegateState.putBoolean(
                    "state:show_undo_snackbar",
                    followDelegate.showUndoSnackbar
            );
            outState.putBundle("state:followable_user_follow_delegate_state", followDelegateState);
        }
    }

    @Override
    public void o0(final @NonNull Context context) {
        // BundleExtras.inject runs before super.o0, so its work comes before the superclass's.
        BundleExtras.inject(this);
        super.o0(context);
    }

}
