package com.seldera.apps.android.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seldera.apps.android.app.fragment.MemberThreadsFragment;

/**
 * The pages of a member's profile, one a title: the member's deals, then their discussions.
 */
public final class MemberProfilePagerAdapter extends FragmentPagerAdapter {
    private static final String[] TYPES = { "deal,voucher", "discussion" };

    private final String[] titles;
    private final long memberId;

    public MemberProfilePagerAdapter(FragmentManager fragmentManager, String[] titles, long memberId) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.memberId = memberId;
    }

    @Override
    public Fragment getItem(int position) {
        return MemberThreadsFragment.newInstance(memberId, TYPES[position]);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /** The pages belong to one member: a new adapter's pages replace the old ones. */
    @Override
    public long getItemId(int position) {
        return memberId * TYPES.length + position;
    }
}
