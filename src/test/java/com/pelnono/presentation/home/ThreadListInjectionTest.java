package com.pelnono.presentation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.thread.ui.ThreadListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.ApiServerSetup;
import ui.shape.ThreadTypeMapper;

/**
 * The home feed's list gets its members from the first commit's injector of the thread list
 * (app.dispatch2.ServiceInjector, which the component hands it to) and shows the served threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ThreadListInjectionTest extends ApiServerSetup {
    @Test
    public void theFeedsListIsInjectedByTheFirstCommitsInjector() {
        ThreadListFragment page = HomeFeedTest.openHome(1);
        assertEquals(13, ((ThreadTypeMapper) page.dateFormatterFactory).kind);
        assertEquals(22, ((ThreadTypeMapper) page.serviceBridge).kind);
        assertEquals(23, ((ThreadTypeMapper) page.searchBridge).kind);
        assertFalse(HomeFeedTest.titles(page).isEmpty());
    }
}
