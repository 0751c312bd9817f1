/*
 * Shows a notice screen from fragment_obsolete_version whose single button hands its clicks to a
 * SendClickListener. It also clears all of the app's posted notifications when the screen is first
 * created.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.seldera.apps.android.R;

import app.startup.SendClickListener;

public class ObsoleteVersionFragment extends Fragment {

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Button button = (Button) view.findViewById(R.id.button);
        button.setOnClickListener(new SendClickListener(this, 6));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Notifications are cleared only on a fresh start. After recreation savedInstanceState is
        // non-null, so a rotation does not cancel notifications posted since then.
        if (savedInstanceState == null) {
            Context context = getContext();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancelAll();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_obsolete_version, container, false);
    }

}
