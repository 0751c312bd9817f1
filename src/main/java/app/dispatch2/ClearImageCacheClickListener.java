package app.dispatch2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.loader.app.LoaderManager;
import androidx.preference.Preference;

import app.listing.ListSource;
import app.settings.base.BaseSettingsFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.pelnono.apps.android.presentation.submissionform.PostThreadActivity;
import com.pelnono.presentation.submissionform.SubmissionFormNavigationSource;
import com.pelnono.presentation.thread.ThreadType;

import com.seldera.apps.android.R;

import kotlin.coroutines.Continuation;

/**
 * One object serves several roles: the constructor fixes kind and target, and each method casts
 * target to the type its role needs. kind 10 is the clear-image-cache preference of
 * CacheSettingsFragment; as a list source, target is the ListSource it reads from. kind 11 drives
 * the main screen's floating button: it posts a new deal, and it shrinks to its icon while the
 * toolbar is scrolled away and extends again when the toolbar is back. kinds 0 (Sign in with Apple)
 * and 6 (Google) hear how a third-party sign-in of the sign-in screen (target) ended.
 */
public final class ClearImageCacheClickListener implements Preference.OnPreferenceClickListener, app.auth.AuthenticatorListener {
    public final int kind;
    public final Object target;

    public ClearImageCacheClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public ClearImageCacheClickListener(AppCompatActivity activity, md.ExtendedFabViewModel viewModel,
            ExtendedFloatingActionButton button, BottomNavigationView bottomNavigationView, MotionLayout motionLayout) {
        this.kind = 11;
        this.target = button;
        button.setOnClickListener(view -> PostThreadActivity.launcher.start(
                activity, ThreadType.DEAL, SubmissionFormNavigationSource.NONE, null));
        viewModel.getExtended().observe(activity, extended -> {
            if (extended) {
                button.extend();
            } else {
                button.shrink();
            }
        });
        motionLayout.addTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout layout, int startId, int endId) {
            }

            @Override
            public void onTransitionChange(MotionLayout layout, int startId, int endId, float progress) {
                viewModel.setExtended(progress == 0f);
            }

            @Override
            public void onTransitionCompleted(MotionLayout layout, int currentId) {
                viewModel.setExtended(currentId == layout.getStartState());
            }

            @Override
            public void onTransitionTrigger(MotionLayout layout, int triggerId, boolean positive, float progress) {
            }
        });
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        BaseSettingsFragment fragment = (BaseSettingsFragment) this.target;
        // restartLoader drops a finished clear, so every click clears again.
        LoaderManager.getInstance(fragment).restartLoader(R.id.loader_clear_image_cache, null, fragment.loaderCallbacks);
        return true;
    }

    /** The third-party sign-in gave a token: the screen's current step sends it to the server. */
    @Override
    public void onAuthenticationSucceeded() {
        com.pelnono.presentation.mssu.MssuActivity activity = (com.pelnono.presentation.mssu.MssuActivity) this.target;
        mssusteps.MssuStepFragment fragment = activity.getCurrentFragment();
        // With no current fragment, nothing is submitted.
        if (fragment instanceof app.teldelor.BaseScreenFragment) {
            activity.mssuViewModel.submit(fragment.getScreenName(), ((app.teldelor.BaseScreenFragment<?>) fragment).createScreenState(),
                    kind == 0 ? social.SocialNetwork.APPLE : social.SocialNetwork.GOOGLE);
        }
    }

    /** Cancellation only clears the loading flag; nothing is submitted. */
    @Override
    public void onAuthenticationCancelled() {
        ((com.pelnono.presentation.mssu.MssuActivity) this.target).mssuViewModel.getLoadingState().update(false);
    }

    /**
     * Lists the entries of the source held as target. Returns the result, or the suspended marker
     * when the source suspends and resumes continuation later.
     */
    public final Object loadList(Continuation<Object> continuation) {
        return ((ListSource) this.target).loadList(continuation);
    }

    /**
     * kind 12, the reset-password screen's e-mail service (target: AuthFlowRetrofitService): asks
     * the server to e-mail a link to a new password to id, an e-mail address or username. Blocks;
     * gives DataResultSuccess, or a DataResultError with the HTTP code or the throwable.
     */
    public final Object delete(String id) {
        try {
            retrofit2.Response<okhttp3.ResponseBody> response =
                    ((app.remote.AuthFlowRetrofitService) this.target).requestPasswordReset(id).execute();
            return response.isSuccessful() ? new results.DataResultSuccess<>(kotlin.Unit.INSTANCE)
                    : new results.DataResultError(new failures.HttpFailure(response.code()));
        } catch (java.io.IOException e) {
            return new results.DataResultError(new failures.ErrorMapper(e, 12));
        }
    }
}
