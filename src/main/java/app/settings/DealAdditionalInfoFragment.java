/*
 * Lets the user add extra info to a deal thread, using the shared thread editor base.
 * readArguments stores the thread and thread type ids from the arguments. submitComment packs
 * those ids and the editor content into a Bundle and starts the submission loader. onCreateLoader
 * builds that loader as a ThreadAdditionalInfoLoader using the two helper fields. onLoadFinished
 * then closes the activity with RESULT_OK, closes it with RESULT_CANCELED plus the status, or
 * shows the content again and passes the status to ErrorHandler; while the submission loader
 * exists, isSubmitting and hasPendingSubmission report true.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.api.content.RichContentHolder;

import app.bridge.LoaderRegistry;
import app.content.editor.BaseThreadFragment;
import app.dispatch2.Dispatcher;
import app.loader.ThreadAdditionalInfoLoader;
import androidx.loader.content.Loader;
import app.screen.ContextAware;
import app.startup.ErrorHandler;
import app.common.BundleExtras;
import app.ui.threads.AnalyticsScreen;
import app.posting.RichContentHelper;
import app.posting.ThreadTypeHelper;
import app.util.AnalyticsScreens;

public class DealAdditionalInfoFragment extends BaseThreadFragment implements ContextAware {
    /**
     * This class never assigns this field; getForm returns it as it is.
     */
    public Dispatcher form;
    /**
     * -1 means the id was not supplied; readArguments uses the same default when the key is
     * missing, and submitComment sends the value unchanged.
     */
    public long threadId = -1;
    public long threadTypeId = -1;
    /**
     * Both helpers go straight into ThreadAdditionalInfoLoader in onCreateLoader; this class never
     * assigns them.
     */
    public RichContentHelper loaderFactoryHelper;
    public ThreadTypeHelper loaderCallbackHelper;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The base view setup runs first so the text editor view exists before its hint is
        // replaced with the additional-info hint.
        super.onViewCreated(view, savedInstanceState);
        ((EditText) view.findViewById(R.id.text_editor)).setHint(R.string.post_thread_additional_info_hint);
    }

    @Override
    public final int[] getLoaderIds(int count) {
        // The base array is always requested with two slots, whatever count is; slot 0 keeps the
        // smileys query loader and slot 1 holds this screen's submission loader.
        int[] loaderIds = super.getLoaderIds(2);
        loaderIds[0] = R.id.loader_query_smileys;
        loaderIds[1] = R.id.loader_post_thread_additional_info;
        return loaderIds;
    }

    @Override
    public final AnalyticsScreen getAnalyticsContext() {
        return AnalyticsScreens.create("screen_name", "deal_additional_info_edition");
    }

    @Override
    public final void onLoadFinished(int loaderId, Loader loader, int what, Bundle extras) {
        // Only the submission loader is handled here; every other id, such as the smileys query,
        // goes to the base class unchanged.
        if (loaderId != R.id.loader_post_thread_additional_info) {
            super.onLoadFinished(loaderId, loader, what, extras);
            return;
        }
        switch (what) {
            // Additional info saved
            case 1:
            case 2:
            case 4:
                // The editor is emptied, then the activity reports RESULT_OK (-1) and finishes
                // without a result Intent.
                this.editText.setText(null);
                Activity activityX = getActivity();
                activityX.setResult(-1);
                activityX.finish();
                return;
            // Errors that close the screen and hand the status back to the caller
            case 20480:
            case 20481:
            case 20482:
            case 20483:
            case 20484:
            case 61443:
            case 61481:
            case 61483:
            case 61510:
            case 61542:
                // break leaves the switch so the shared code after it returns the status to the
                // caller.
                break;
            default:
                // Any other status keeps the screen open: the content is shown again and
                // ErrorHandler reports the status with this screen's analytics context.
                showContent();
                ErrorHandler.handle(getActivity(), what, extras, getOcularContext());
                return;
        }
        // Reached only for the listed statuses; the caller gets RESULT_CANCELED (0) with the raw
        // int under the error_status extra, so for example 20481 arrives as 20481.
        Intent intent = new Intent();
        intent.putExtra("com.seldera.apps.android.extra:error_status", what);
        Activity activity = getActivity();
        activity.setResult(0, intent);
        activity.finish();
    }

    @Override
    public final void onLoaderReset(int loaderId, Loader loader) {
        // The submission loader needs no cleanup; only other ids reach the base reset.
        if (loaderId != R.id.loader_post_thread_additional_info) {
            super.onLoaderReset(loaderId, loader);
        }
    }

    @Override
    public final Loader onCreateLoader(int loaderId, Bundle arguments) {
        if (loaderId != R.id.loader_post_thread_additional_info) {
            return super.onCreateLoader(loaderId, arguments);
        }
        // arguments is the Bundle built in submitComment, carrying the form id, ids, content and
        // action.
        return new ThreadAdditionalInfoLoader(getContext(), arguments, this.loaderFactoryHelper, this.loaderCallbackHelper);
    }

    @Override
    public final int getLayoutRes() {
        return 2;
    }

    @Override
    public final String getTrackingName() {
        return "thread_additional_info";
    }

    @Override
    public final Dispatcher getForm() {
        return this.form;
    }

    @Override
    public final int getSendIconRes() {
        return R.drawable.ic_send_24dp;
    }

    @Override
    public final boolean hasPendingSubmission() {
        // A submission loader that still exists also counts as pending, even when the base check
        // reports nothing.
        return super.hasPendingSubmission()
                || LoaderRegistry.of(this).getLoader(R.id.loader_post_thread_additional_info) != null;
    }

    @Override
    public final boolean isSubmitting() {
        // True for as long as the submission loader is registered, whatever state it is in.
        return LoaderRegistry.of(this).getLoader(R.id.loader_post_thread_additional_info) != null;
    }

    @Override
    public final void readArguments(Bundle args) {
        super.readArguments(args);
        // Keys that are missing leave the id at -1.
        this.threadId = args.getLong("arg:thread_id", -1);
        this.threadTypeId = args.getLong("arg:thread_type_id", -1);
    }

    @Override
    public final void submitComment(RichContentHolder content) {
        LoaderRegistry loaderManager = LoaderRegistry.of(this);
        // Further sends are ignored while a submission loader exists, so only one request runs at
        // a time.
        if (loaderManager.getLoader(R.id.loader_post_thread_additional_info) == null) {
            // Modes 3 and 4 select action 40962 and any other mode selects 40961; the loader
            // receives this as arg:action.
            int operation = (mode == 3 || mode == 4) ? 40962 : 40961;
            Bundle arguments = new Bundle(6);
            arguments.putString("arg:form_id", formId);
            arguments.putLong("arg:thread_id", this.threadId);
            arguments.putLong("arg:thread_type_id", this.threadTypeId);
            arguments.putParcelable("arg:rich_content_holder", content);
            arguments.putInt("arg:action", operation);
            loaderManager.initLoader(R.id.loader_post_thread_additional_info, arguments, this.loaderCallbacks);
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Injection runs before super.onAttach, so injected fields are set before the base attach
        // logic runs.
        BundleExtras.inject(this);
        super.onAttach(context);
    }
}
