package requests;

import android.content.Context;

import com.pelnono.apps.android.app.PepperApplication;
import com.pelnono.apps.android.api.sync.base.Syncable;

import api.ApiSession;

/** Marks one activity of the member's feed read, on the server and in the local cache. */
public final class MarkActivityReadRequest extends Syncable {

    public final long activityId;
    public final long activityTypeId;

    public MarkActivityReadRequest(Context context, long activityId, long activityTypeId, SyncListener listener) {
        super(context, listener);
        this.activityId = activityId;
        this.activityTypeId = activityTypeId;
    }

    @Override
    public int doSync(ApiSession session) {
        return PepperApplication.component.activitiesRepository.get().markRead(activityId);
    }
}
