package com.pelnono.presentation.home;

import static com.pelnono.presentation.home.HomeFeedTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import org.robolectric.annotation.Config;

import start.ApiServerSetup;

/** A thread's updates list (ThreadUpdatesActivity) shows the updates that the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ThreadUpdatesListTest extends ApiServerSetup {

    @Test
    public void anUpdatePostedOnTheServerShowsInTheList() {
        server.store().postToThread("update", 302, server.store().userByName("anna"), "Prices went down in March.", false, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadUpdatesActivity.class)
                .putExtra("com.seldera.apps.android.extra:thread_id", 302L);
        AppCompatActivity screen = Robolectric.buildActivity(ThreadUpdatesActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> {
            View row = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(0);
            return row != null && "Prices went down in March.".equals(((TextView) row.findViewById(R.id.thread_update_content)).getText().toString());
        });
    }

    @Test
    public void theMaintenanceAnswerShowsTheMaintenanceScreen() {
        server.store().setMaintenance(true);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadUpdatesActivity.class)
                    .putExtra("com.seldera.apps.android.extra:thread_id", 302L);
            AppCompatActivity screen = Robolectric.buildActivity(ThreadUpdatesActivity.class, intent).setup().get();
            waitFor(() -> {
                for (Intent next; (next = Shadows.shadowOf(screen).getNextStartedActivity()) != null; ) {
                    if (MaintenanceActivity.class.getName().equals(next.getComponent().getClassName())) {
                        return true;
                    }
                }
                return false;
            });
        } finally {
            server.store().setMaintenance(false);
        }
    }
}
