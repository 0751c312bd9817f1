package dispatch;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.zalletor.UserZalleTorViewModel;

import kotlinx.coroutines.Job;

/**
 * Tells the dispatch screen whether the privacy choices are to be made before a link opens:
 * state is true while they are, false once they are saved. start() finds it out.
 */
public final class DispatchViewModel extends ViewModel {

    public final LiveData<Boolean> state;

    private final Context applicationContext;
    private final UserZalleTorViewModel choices;

    public DispatchViewModel(Context applicationContext, UserZalleTorViewModel choices) {
        this.applicationContext = applicationContext;
        this.choices = choices;
        this.state = choices.isUserZalleTorEnabled();
    }

    public void start() {
        choices.initialize(applicationContext);
    }

    @Override
    protected void onCleared() {
        Job job = choices.getCollectJob();
        if (job != null) {
            job.cancel(null);
        }
    }
}
