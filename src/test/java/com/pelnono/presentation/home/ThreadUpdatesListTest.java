/*
 * Opens ThreadUpdatesActivity directly, with 302 as its thread_id extra, and checks it against the
 * server's store. The tests check three things: a stored update appears in the first row, a row's
 * menu sheet closes when the activity is recreated and opens again on a tap, and a maintenance
 * answer starts MaintenanceActivity. The list is read through its layout manager, because rows
 * exist only once the load has bound them. offeredActions finds the open menu sheet among the
 * activity's fragments and counts its items.
 */
package com.pelnono.presentation.home;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.pelnono.apps.android.app.activity.MaintenanceActivity;
import com.pelnono.apps.android.app.activity.ThreadUpdatesActivity;
import com.seldera.apps.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.pelnono.bottomsheet.BottomSheet;

import start.ApiServerSetup;

/** A thread's updates list (ThreadUpdatesActivity) shows the updates that the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ThreadUpdatesListTest extends ApiServerSetup {

    @Test
    public void anUpdatePostedOnTheServerShowsInTheList() {
        // The update is stored under anna's account, which is found by name.
        server.store().postToThread("update", 302, server.store().userByName("anna"), "Prices went down in March.", false, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadUpdatesActivity.class)
                .putExtra("com.seldera.apps.android.extra:thread_id", 302L);
        AppCompatActivity screen = Robolectric.buildActivity(ThreadUpdatesActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> {
            // The layout manager can still be null, and position 0 has no view until the adapter
            // binds. Checking both keeps the poll from throwing while the list loads.
            View row = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(0);
            return row != null && "Prices went down in March.".equals(((TextView) row.findViewById(R.id.thread_update_content)).getText().toString());
        });
    }

    @Test
    public void anUpdatesMenuLeftOpenWhileTheScreenIsMadeAgainClosesAndOpensAgainAsItWas() {
        server.store().postToThread("update", 302, server.store().userByName("anna"), "Prices went down in March.", false, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadUpdatesActivity.class)
                .putExtra("com.seldera.apps.android.extra:thread_id", 302L);
        ActivityController<ThreadUpdatesActivity> controller = Robolectric.buildActivity(ThreadUpdatesActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(0) != null);
        // Signed out, the menu offers Copy alone.
        list.getLayoutManager().findViewByPosition(0).performClick();
        // The sheet is added as a fragment asynchronously, so its count is polled rather than read
        // at once.
        waitFor(() -> offeredActions(controller.get()) == 1);
        // recreate destroys the activity and builds a new one, as a configuration change does.
        // Idling the main looper lets pending fragment work run before the count is read.
        controller.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, offeredActions(controller.get()));
        // A tap opens it again, as it was.
        RecyclerView again = controller.get().findViewById(R.id.recycler_view);
        waitFor(() -> again.getLayoutManager().findViewByPosition(0) != null);
        again.getLayoutManager().findViewByPosition(0).performClick();
        waitFor(() -> offeredActions(controller.get()) == 1);
    }

    /** How many actions the open menu sheet offers: 0 when none shows. */
    private static int offeredActions(AppCompatActivity screen) {
        // The first BottomSheet that has a view and is not being removed counts as open. The
        // isRemoving check keeps a sheet that is on its way out from counting.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BottomSheet && fragment.getView() != null && !fragment.isRemoving()) {
                // The sheet's root is taken to be a ViewGroup whose second child is the action
                // list. Reordering the sheet's layout breaks this cast.
                RecyclerView items = (RecyclerView) ((ViewGroup) fragment.getView()).getChildAt(1);
                return items.getAdapter().getItemCount();
            }
        }
        return 0;
    }

    @Test
    public void theMaintenanceAnswerShowsTheMaintenanceScreen() {
        // The flag is set on the store before the activity starts, so the screen's first load gets
        // the maintenance answer.
        server.store().setMaintenance(true);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadUpdatesActivity.class)
                    .putExtra("com.seldera.apps.android.extra:thread_id", 302L);
            AppCompatActivity screen = Robolectric.buildActivity(ThreadUpdatesActivity.class, intent).setup().get();
            // Each poll drains every started intent, because others may come before the
            // maintenance one. The poll succeeds as soon as one names MaintenanceActivity.
            waitFor(() -> {
                for (Intent next; (next = Shadows.shadowOf(screen).getNextStartedActivity()) != null; ) {
                    if (MaintenanceActivity.class.getName().equals(next.getComponent().getClassName())) {
                        return true;
                    }
                }
                return false;
            });
        } finally {
            // The flag is cleared in finally, so it is turned off whether the wait succeeds or
            // throws.
            server.store().setMaintenance(false);
        }
    }
}
