package com.seldera.apps.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldera.apps.android.app.activity.base.BaseTabActivity;
import com.seldera.apps.android.app.fragment.base.RefreshHandler;

/**
 * The older private message boxes, one page a box, under the activity's tabs. Arguments:
 * "arg:box_selected" : int, the box shown first
 */
public class PrivateMessageThreadsFragment extends Fragment {

    public static final String TAG = "PrivateMessageThreadsFragment";

    /** The boxes' pages; set in onCreateView. */
    public ViewPager viewPager;

    /** Whether the refresh menu item shows; no box page refreshes yet. */
    public boolean refreshEnabled = false;

    public static PrivateMessageThreadsFragment newInstance(final int boxSelected) {
        final PrivateMessageThreadsFragment fragment = new PrivateMessageThreadsFragment();
        final Bundle args = new Bundle();
        args.putInt("arg:box_selected", boxSelected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        viewPager = new ViewPager(inflater.getContext());
        viewPager.setId(View.generateViewId());
        ((BaseTabActivity) requireActivity()).tabLayout.setupWithViewPager(viewPager);
        return viewPager;
    }

    /** The shown box's refresh, or null when it has none. */
    public RefreshHandler getRefreshHandler() {
        return null;
    }
}
