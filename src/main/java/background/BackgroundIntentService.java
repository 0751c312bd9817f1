package background;

import android.app.IntentService;

/**
 * Base of the app's services that handle each start intent in turn on a worker thread and stop
 * when no intent is left.
 */
public abstract class BackgroundIntentService extends IntentService {

    public BackgroundIntentService() {
        super("BackgroundIntentService");
    }
}
