/*
 * Sends VIEW intents for the app's URLs through DispatchActivity and checks the screens it starts.
 * open(uri) checks that the package manager resolves the URL to DispatchActivity, idles the main
 * looper until the activity finishes, then collects its started intents in start order. A handled
 * link gives MainActivity followed by the link's screen. A link to a home tab gives MainActivity
 * alone, with the tab in a base64 parcel extra that bottomItem decodes. An unhandled link gives a
 * plain MainActivity and a toast.
 */
package com.pelnono.apps.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;

import com.pelnono.apps.android.presentation.MainActivity;
import com.pelnono.presentation.home.BottomItem;
import com.seldera.apps.android.R;

import domain.ConsentRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * A link to the app reaches DispatchActivity, which opens the link's screen above the home screen,
 * or the home screen alone for a link that the app doesn't handle.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * Prefix shared by the intent extra keys checked below.
     */
    private static final String EXTRA = "com.seldera.apps.android.extra:";

    @Before
    public void choicesMade() {
        new ConsentRepository(RuntimeEnvironment.getApplication()).setConsentGiven();
    }

    @Test
    public void eachKindOfLinkReachesItsScreen() throws Exception {
        List<Intent> voucher = open("https://www.shop-portal.example/codes-promo/ten-off-shoes/201?comment=7");
        assertEquals(2, voucher.size());
        assertEquals(MainActivity.class.getName(), voucher.get(0).getComponent().getClassName());
        Intent thread = voucher.get(1);
        assertEquals("com.pelnono.apps.android.app.activity.DealThreadActivity", thread.getComponent().getClassName());
        assertEquals(201L, thread.getLongExtra(EXTRA + "thread_id", 0));
        // The path sets the thread type: this voucher path gives 2 and the free-sample path below
        // gives 1; the comment id comes from the query here and from the fragment there.
        assertEquals(2L, thread.getLongExtra(EXTRA + "thread_type_id", 0));
        assertEquals(7L, thread.getLongExtra(EXTRA + "comment_id", 0));
        // A free deal is a deal, its comment given by the fragment.
        Intent freeDeal = open("http://www.shop.example/gratuit/free-sample/105#comment_9").get(1);
        assertEquals(1L, freeDeal.getLongExtra(EXTRA + "thread_type_id", 0));
        assertEquals(9L, freeDeal.getLongExtra(EXTRA + "comment_id", 0));

        Intent user = open("https://www.shop-portal.example/3/chloe").get(1);
        assertEquals("com.pelnono.apps.android.presentation.UserProfileActivity", user.getComponent().getClassName());
        assertEquals(3L, user.getLongExtra(EXTRA + "user_id", 0));

        List<Intent> list = open("https://www.shop-portal.example/new.html");
        // new.html opens no screen above home: one intent whose bottom item selects the new-deals
        // tab position.
        assertEquals(1, list.size());
        BottomItem.Home home = (BottomItem.Home) bottomItem(list.get(0));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.main_tab_deal_threads_new),
                (int) home.getTabPosition());

        String key = "0123456789abcdef0123456789abcdef01234567";
        Intent activation = open("https://www.shop-portal.example/member/activate/" + key).get(1);
        assertEquals("com.pelnono.apps.android.app.activity.AccountActivationActivity", activation.getComponent().getClassName());
        // The key from the path arrives unchanged as the hash_code extra.
        assertEquals(key, activation.getStringExtra(EXTRA + "hash_code"));
    }

    @Test
    public void aLinkTheAppDoesntHandleOpensTheHomeScreen() throws Exception {
        // Each URL must fall back: a group path with extra segments, a thread id that isn't a
        // number, and an activation key that is too short.
        for (String uri : new String[] {"https://www.shop-portal.example/groups/travel/x/y",
                "https://www.shop-portal.example/bons-plans/some-deal/not-a-number",
                "https://www.shop-portal.example/member/activate/too-short"}) {
            List<Intent> opened = open(uri);
            assertEquals(uri, 1, opened.size());
            assertEquals(MainActivity.class.getName(), opened.get(0).getComponent().getClassName());
            // The fallback home intent carries no bottom item, and the latest toast says the URL
            // is not handled.
            assertFalse(opened.get(0).hasExtra(EXTRA + "bottom_item_as_base64"));
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_url_not_handled),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    /** The screens that the link opens, in the order of their start, once DispatchActivity is done. */
    private static List<Intent> open(String uri) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(application.getPackageName());
        List<ResolveInfo> found = application.getPackageManager().queryIntentActivities(view, 0);
        // Confirms the manifest sends the link to DispatchActivity before that activity is built
        // directly.
        assertEquals(DispatchActivity.class.getName(), found.get(0).activityInfo.name);
        DispatchActivity activity = Robolectric.buildActivity(DispatchActivity.class, view).setup().get();
        // Up to 100 rounds, 20 ms apart, give DispatchActivity about two seconds to finish; the
        // assertion after them fails if it did not.
        for (int wait = 0; wait < 100 && !activity.isFinishing(); wait++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        List<Intent> opened = new ArrayList<>();
        // Started intents come back latest first, so each is put at the front, leaving them in
        // start order with the home screen first.
        for (Intent started; (started = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(0, started);
        }
        return opened;
    }

    private static BottomItem bottomItem(Intent main) {
        // Undoes the extra's encoding: base64 text to bytes, unmarshalled into a Parcel whose
        // position is reset to 0 before the Parcelable is read.
        byte[] bytes = Base64.decode(main.getStringExtra(EXTRA + "bottom_item_as_base64"), Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        BottomItem item = parcel.readParcelable(BottomItem.class.getClassLoader());
        // The parcel goes back to the pool only after the item has been read from it.
        parcel.recycle();
        return item;
    }
}
