package helpers;

import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.material.textfield.TextInputEditText;

import notification.NotificationChannelRegistry;

public final class NotificationHelper {

    private NotificationHelper() {
    }

    /**
     * Creates the channel, or renames and re-describes it when it exists. Importance is the
     * default, and on devices below API 26, which have no channels, nothing happens.
     */
    public static void createChannel(Context context, NotificationChannelRegistry registry, String id, String name, String description) {
        NotificationChannelCompat channel = new NotificationChannelCompat.Builder(id, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(name)
                .setDescription(description)
                .build();
        NotificationManagerCompat.from(context).createNotificationChannel(channel);
    }

    /** Makes a form's text field one line, whose keyboard action closes it. */
    public static void styleInput(TextInputEditText input) {
        input.setSingleLine(true);
        input.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
    }
}
