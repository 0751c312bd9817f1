/*
 * Fills the header views of the hosting MemberProfileActivity from a members-table cursor. It also
 * builds a pager of the member's thread pages and ties it to the activity's tabs. The server
 * request starts only when there is no saved state, and its result is used only on failure, when
 * it writes an error into the description. The profile click is enabled only when the shown member
 * is the signed-in one. Each cast to the activity fails under any other host.
 */
package com.seldera.apps.android.app.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.pelnono.apps.android.app.PepperApplication;
import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.MemberProfileActivity;
import com.seldera.apps.android.app.adapter.MemberProfilePagerAdapter;
import com.seldera.apps.android.content.loader.GetMemberLoader;
import com.seldera.apps.android.content.loader.base.BaseLoader;
import com.seldera.apps.android.tables.MembersTable;

/**
 * A member's profile under MemberProfileActivity's header: the member read from the server into
 * the members table (loader_get_member) and shown from there (loader_member) in the header, and
 * the pages of their threads under the activity's tabs. Arguments: "arg:member_id" : long.
 */
public class MemberProfileFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * This is -1 when the arguments hold no member id.
     */
    public long memberId;
    /** The signed-in member's id, -1 when no member is signed in. */
    public long loggedInMemberId = -1L;
    public MemberProfilePagerAdapter pagerAdapter;
    public ViewPager viewPager;

    /** Reads the member from the server; the table's change shows it through loader_member. */
    public final LoaderManager.LoaderCallbacks<Object> getMemberCallbacks = new LoaderManager.LoaderCallbacks<Object>() {
        @NonNull
        @Override
        public Loader<Object> onCreateLoader(int id, Bundle args) {
            return new GetMemberLoader(requireContext(), args);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
            // Any result code other than 1 counts as failure. The view check skips the message
            // once this fragment's view is gone.
            if (BaseLoader.resultCode(data) != 1 && getView() != null) {
                ((MemberProfileActivity) requireActivity()).profileDescription.setText(R.string.member_profile_error);
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Object> loader) {
        }
    };

    public static MemberProfileFragment newInstance(final long memberId) {
        final MemberProfileFragment fragment = new MemberProfileFragment();
        final Bundle args = new Bundle(1);
        args.putLong("arg:member_id", memberId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberId = requireArguments().getLong("arg:member_id", -1L);
        // getUserId can give null, which becomes -1 here.
        final Long signedIn = PepperApplication.component.sessionManager.get().currentSession().getUserId();
        loggedInMemberId = signedIn != null ? signedIn : -1L;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        viewPager = new ViewPager(inflater.getContext());
        // FragmentPagerAdapter needs its container to have an id. It also names its page fragments
        // with that id, so they are found again after recreation.
        viewPager.setId(R.id.member_profile_pager);
        // The child fragment manager makes the pages belong to this fragment. The page count is
        // the length of the title array.
        pagerAdapter = new MemberProfilePagerAdapter(getChildFragmentManager(),
                getResources().getStringArray(R.array.tabs_title_member_profile), memberId);
        viewPager.setAdapter(pagerAdapter);
        ((MemberProfileActivity) requireActivity()).tabLayout.setupWithViewPager(viewPager);
        return viewPager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MemberProfileActivity) requireActivity()).setProfileClickable(memberId == loggedInMemberId);
        final Bundle args = new Bundle(1);
        args.putLong("arg:member_id", memberId);
        final LoaderManager loaderManager = LoaderManager.getInstance(this);
        // loader_member starts on every creation, and initLoader rejoins an existing one with its
        // last cursor.
        loaderManager.initLoader(R.id.loader_member, args, this);
        // After recreation there is no new request. The member is shown from the table through
        // loader_member.
        if (savedInstanceState == null) {
            loaderManager.initLoader(R.id.loader_get_member, args, getMemberCallbacks);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // At most one member row is read, with four columns in the fixed order used by index in
        // onLoadFinished.
        return new CursorLoader(requireContext(), MembersTable.CONTENT_URI,
                new String[] { "username", "description", "location", "created_date" }, "_id = ?",
                new String[] { String.valueOf(args.getLong("arg:member_id")) }, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // moveToFirst is false on an empty cursor, for example before the member is in the table.
        // The header is then left as it was.
        if (cursor != null && cursor.moveToFirst()) {
            final MemberProfileActivity activity = (MemberProfileActivity) requireActivity();
            activity.setTitle(cursor.getString(0));
            activity.profileDescription.setText(cursor.getString(1));
            activity.profileLocation.setText(cursor.getString(2));
            // TextUtils.isEmpty covers null as well as an empty location, and either one hides the
            // view.
            activity.profileLocation.setVisibility(TextUtils.isEmpty(cursor.getString(2)) ? View.GONE : View.VISIBLE);
            // The column is taken as seconds and multiplied by 1000 to give the milliseconds
            // DateUtils expects. For example, 1,000,000,000 becomes 1,000,000,000,000. Only the
            // date with its year is shown, not the time.
            activity.profileCreatedDate.setText(getString(R.string.member_profile_joined,
                    DateUtils.formatDateTime(activity, cursor.getLong(3) * 1000L, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)));
        }
    }

    /**
     * Nothing needs to be released here, because the header views hold copied strings and not the
     * cursor.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
