package com.pelnono.presentation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelnono.apps.android.app.activity.PreferenceActivity;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import start.ApiServerSetup;
import ui.shape.ThreadTypeMapper;

/**
 * The home screen gets its members from the first commit's injector of the home
 * (app.dispatch2.CoordinatorInjector, which the component hands it to): its menu's thread list
 * settings open through the bridge that the injector set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeInjectionTest extends ApiServerSetup {
    @Test
    public void theHomeIsInjectedByTheFirstCommitsInjector() {
        MainViewPagerFragment home = (MainViewPagerFragment) HomeFeedTest.openHome(1).getParentFragment();
        assertEquals(22, ((ThreadTypeMapper) home.activityBridge).kind);

        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_thread_settings));
        Intent settings = Shadows.shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("com.seldera.apps.android.extra:show_thread_list_settings", false));
    }
}
