/*
 * Builds the notifications screen as a ViewPager of three NotificationTabFragment pages in the
 * order of TABS, ties it to the activity's tab layout and tells the activity on each page change
 * whether the private message threads are shown. The pager gets a fixed id, so the tag that
 * FragmentPagerAdapter gives each page, built from that id and the page position, can be rebuilt
 * by getCurrentTab to find the list on screen. The start page comes from "arg:tab" only on a first
 * creation. The host activity must be both a BaseTabActivity and a
 * PrivateMessageSelectionListener, or the casts fail.
 */
package com.seldera.apps.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseTabActivity;

/**
 * The notifications screen's lists under the activity's tabs: comments (tab 5), alerts (tab 6)
 * and private message threads (tab 2), opening on the tab in "arg:tab". Tells the activity, a
 * PrivateMessageSelectionListener, whether the private message threads show.
 */
public class NotificationsPagerFragment extends Fragment {

    public static final String TAG = "NotificationsPagerFragment";

    /**
     * Tab ids in page order: position 0 is comments (5), 1 is alerts (6) and 2 is private message
     * threads (2). getItem, onPageSelected and the start-page search all index this array, and
     * titles[position] must line up with it.
     */
    private static final int[] TABS = {5, 6, 2};

    /** Whether the activity's refresh and mark-as-read items show. */
    public boolean actionsEnabled = true;

    /**
     * Null until onCreateView runs; getCurrentTab checks for this.
     */
    private ViewPager viewPager;

    public static NotificationsPagerFragment newInstance(final int tab) {
        final NotificationsPagerFragment fragment = new NotificationsPagerFragment();
        final Bundle args = new Bundle(1);
        args.putInt("arg:tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final String[] titles = getResources().getStringArray(R.array.tabs_title_notifications);
        // The pager is made in code, so it needs an id: FragmentPagerAdapter needs a container
        // with an id and names its child fragments after it.
        viewPager = new ViewPager(inflater.getContext());
        viewPager.setId(R.id.notifications_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public Fragment getItem(final int position) {
                // The adapter calls this only when no child fragment exists under the page's tag.
                // Position 2 gives a NotificationTabFragment, and positions 0 and 1 give a
                // NotificationCommentsFragment.
                return NotificationTabFragment.newInstance(TABS[position]);
            }

            @Override
            public CharSequence getPageTitle(final int position) {
                // This throws if tabs_title_notifications has fewer entries than TABS.
                return titles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                ((PrivateMessageSelectionListener) requireActivity()).setPrivateMessageThreadsSelected(TABS[position] == 2);
            }
        });
        // A restored pager is not moved back to the argument's page.
        if (savedInstanceState == null) {
            final int tab = requireArguments().getInt("arg:tab");
            // The ids in TABS are distinct, so at most one page matches. A tab not in TABS leaves
            // the pager on page 0.
            for (int i = 0; i < TABS.length; i++) {
                if (TABS[i] == tab) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
        ((BaseTabActivity) requireActivity()).tabLayout.setupWithViewPager(viewPager);
        return viewPager;
    }

    /** The list that shows, or null before the pages are made. */
    public NotificationTabFragment getCurrentTab() {
        if (viewPager == null) {
            return null;
        }
        // This rebuilds the adapter's tag, android:switcher:<pager id>:<item id>, where the item
        // id is the position by default. For example, page 1 of a pager with id N is
        // android:switcher:N:1. It gives null if that page has not been made yet.
        return (NotificationTabFragment) getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
    }
}
