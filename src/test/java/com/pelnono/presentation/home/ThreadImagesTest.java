/*
 * Opens deal threads from the home feed's newest tab and taps the image in the thread header. A
 * thread with several images starts the swipeable image list; its view model, fetched with the
 * activity's own factory, must hold the three URLs in order and make the first one current. A
 * thread with a single image starts the single-image screen instead, passing the URL as an extra,
 * and that screen stays open.
 */
package com.pelnono.presentation.home;

import static com.pelnono.presentation.home.HomeFeedTest.card;
import static com.pelnono.presentation.home.HomeFeedTest.openHome;
import static com.pelnono.presentation.home.HomeFeedTest.text;
import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.thread.ui.ThreadListFragment;

import com.pelnono.apps.android.app.activity.DealThreadActivity;
import com.pelnono.apps.android.app.activity.FullscreenImageActivity;
import com.pelnono.presentation.image.FullscreenImageListActivity;
import com.seldera.apps.android.R;

import imagelist.FullscreenImageListViewModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import start.ApiServerSetup;

/** A tap on the image of a thread's header opens the thread's images full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ThreadImagesTest extends ApiServerSetup {
    /**
     * Index of the home feed's newest-threads tab, passed to openHome.
     */
    private static final int NEW = 2;

    @Test
    public void aThreadsImagesOpenAsAListToSwipeThrough() {
        AppCompatActivity screen = open("Noise-cancelling headphones NC700");
        screen.findViewById(R.id.thread_detail_image).performClick();
        // Robolectric records the started intent instead of launching the activity.
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(FullscreenImageListActivity.class.getName(), opened.getComponent().getClassName());

        FullscreenImageListActivity images = Robolectric.buildActivity(FullscreenImageListActivity.class, opened).setup().get();
        // A provider built with the same activity as owner returns the view model instance the
        // activity itself uses. Its state therefore reflects what the screen loaded.
        FullscreenImageListViewModel model = new ViewModelProvider(images, images.viewModelFactory).get(FullscreenImageListViewModel.class);
        // The images load asynchronously, so the test waits until all three are present.
        waitFor(() -> model.getImages().getValue().size() == 3);
        assertEquals(List.of("https://static.shop-portal.example/threads/101.jpg", "https://static.shop-portal.example/threads/101-case.jpg",
                "https://static.shop-portal.example/threads/101-box.jpg"), model.getImages().getValue());
        // The list opens on the header's own image, which is the first URL.
        waitFor(() -> "https://static.shop-portal.example/threads/101.jpg".equals(model.getCurrentImage()));
    }

    @Test
    public void aThreadsOnlyImageOpensAlone() {
        AppCompatActivity screen = open("Organic vegetable box, 5 kg");
        screen.findViewById(R.id.thread_detail_image).performClick();
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(FullscreenImageActivity.class.getName(), opened.getComponent().getClassName());
        // A single image travels as a string extra rather than as a list.
        assertEquals("https://static.shop-portal.example/threads/102.jpg", opened.getStringExtra("com.seldera.apps.android.extra:image_url"));

        FullscreenImageActivity image = Robolectric.buildActivity(FullscreenImageActivity.class, opened).setup().get();
        // The single-image screen must stay open with the URL it was given.
        assertFalse(image.isFinishing());
    }

    /** The screen of the deal of title, opened from its card in the home feed's newest threads. */
    private static AppCompatActivity open(String title) {
        ThreadListFragment page = openHome(NEW);
        card(page, title).performClick();
        Intent opened = Shadows.shadowOf(page.requireActivity()).getNextStartedActivity();
        // A DealThreadActivity is built, so the title passed in must be a deal's.
        AppCompatActivity screen = Robolectric.buildActivity(DealThreadActivity.class, opened).setup().get();
        // The header title shows once the thread has loaded from the server.
        waitFor(() -> text(screen.findViewById(R.id.content), R.id.thread_detail_title).equals(title));
        return screen;
    }
}
