/*
 * Shows a member profile as a tabbed screen whose pages live in a fragment created for a member id
 * taken from the intent; the activity finishes when no id is given. Once created, it colors the
 * toolbar and binds the header views, which stay public for other code to fill. When a new intent
 * arrives for a different member, onNewIntent points the existing fragment at that member,
 * restarts its two loaders, swaps in a fresh pager adapter, and refreshes the menu and the
 * profile-image click handler.
 */
package com.seldera.apps.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.TabbedActivity;
import com.seldera.apps.android.app.adapter.MemberProfilePagerAdapter;
import com.seldera.apps.android.app.fragment.MemberProfileFragment;

public class MemberProfileActivity extends TabbedActivity {
    private MemberProfileFragment viewPagerFragment;
    /**
     * -1 means no member. It is set only on a fresh launch or by onNewIntent, so after recreation
     * it keeps this default.
     */
    long memberId = -1L;

    public ImageView profileImage;
    public TextView profileDescription;
    public TextView profileLocation;
    public TextView profileCreatedDate;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fragmentManager = getSupportFragmentManager();

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            memberId = intent.getLongExtra("extra:member_id", -1L);

            if (memberId != -1L) {
                viewPagerFragment = MemberProfileFragment.newInstance(memberId);
                fragmentManager.beginTransaction().add(R.id.content, viewPagerFragment,
                        "MemberProfileViewPagerFragment").commit();
            } else {
                finish();
            }
        } else {
            viewPagerFragment = (MemberProfileFragment) fragmentManager.findFragmentByTag(
                    "MemberProfileViewPagerFragment");
        }

        // Skipped when finish() was called above, so a closing screen gets no header lookups or
        // toolbar changes.
        if (!isFinishing()) {
            final Context context = getBaseContext();
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.seldera));

            final View header = findViewById(R.id.header);
            profileImage = (ImageView) header.findViewById(R.id.profile_image);
            profileDescription = (TextView) header.findViewById(R.id.profile_description);
            profileLocation = (TextView) header.findViewById(R.id.profile_location);
            profileCreatedDate = (TextView) header.findViewById(R.id.profile_created_date);
        }
    }

    @Override protected final int getLayoutResource() {
        return R.layout.activity_member_profile_toolbar;
    }

    @Override protected final void configureTabLayout(TabLayout layout) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(getBaseContext(), R.color.tabs_indicator));
    }

    /**
     * Nothing changes unless the extra holds an id that is neither -1 nor the one already shown.
     * The fragment's own id is also compared, so a fragment already on that member is left alone.
     * Both loaders receive the id in the args bundle. The adapter is replaced rather than updated,
     * so every page is rebuilt for the new member.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("extra:member_id")) {
            final long memberId = intent.getLongExtra("extra:member_id", -1L);
            if (memberId != -1L && memberId != this.memberId) {
                this.memberId = memberId;
                final MemberProfileFragment fragment = viewPagerFragment;
                if (memberId != -1L && fragment.memberId != memberId) {
                    fragment.memberId = memberId;
                    // Reload the member and rebuild the pages for the new member
                    final LoaderManager loaderManager = fragment.getLoaderManager();
                    final Bundle args = new Bundle(1);
                    args.putLong("arg:member_id", memberId);
                    loaderManager.restartLoader(R.id.loader_member, args, fragment);
                    loaderManager.restartLoader(R.id.loader_get_member, args, fragment.getMemberCallbacks);
                    fragment.pagerAdapter = new MemberProfilePagerAdapter(
                            fragment.getChildFragmentManager(),
                            fragment.getResources().getStringArray(R.array.tabs_title_member_profile),
                            fragment.memberId);
                    fragment.viewPager.setAdapter(fragment.pagerAdapter);
                    final FragmentActivity activity = fragment.getActivity();
                    // The menu is rebuilt and the image tap is enabled only when the new member is
                    // the logged-in member, so the options and the tap match whose profile is
                    // shown.
                    activity.invalidateOptionsMenu();
                    ((MemberProfileActivity) activity).setProfileClickable(
                            fragment.memberId == fragment.loggedInMemberId);
                }
            }
        }
    }

    /**
     * Attaches a click listener to the profile image when true and clears it when false.
     * profileImage is assigned in onCreate only when the screen is not finishing, so this must run
     * after that.
     */
    public final void setProfileClickable(boolean clickable) {
        if (clickable) {
            profileImage.setOnClickListener(new MemberProfileImageClickListener(this));
        } else {
            profileImage.setOnClickListener(null);
        }
    }
}
