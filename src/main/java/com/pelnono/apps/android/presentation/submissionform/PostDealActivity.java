/*
 * Runs the multi-step form for posting a deal or voucher thread. The first creation reads the
 * thread type, an optional shared link and the navigation source from the launching intent, makes
 * a new form id and adds the form fragment with these as arguments. It also asks the submission
 * view model to load its initial data. A recreation restores the form id and source from saved
 * state and leaves the fragment to the fragment manager. The form view model handles new intents
 * and Up presses.
 */
package com.pelnono.apps.android.presentation.submissionform;

import identifiers.FormIds;
import injection.DiscussionsHost;
import injection.DiscussionsState;
import windowing.ActivityWindowHelper;
import base.BaseActivity;

import pairs.KeyValue;
import bundles.BundleUtils;

import steps.SubmissionFormStep;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.J0_2;
import androidx.lifecycle.ViewModelLazy;

import com.seldera.apps.android.R;
import submission.SubmissionViewModel;
import com.pelnono.presentation.submissionform.SubmissionFormNavigationSource;
import com.pelnono.presentation.thread.ThreadType;

import producers.ViewModelStoreProducer;
import producers.ViewModelExtrasProducer;

import support.ViewModelFactoryRef;
import support.BundleParcels;
import reflect.KClassRef;
import fragments.SubmissionFormFragment;
import formstate.SubmissionFormViewModel;
import uistate.SubmissionFormUiState;

public final class PostDealActivity extends BaseActivity implements DiscussionsHost {

    public static final int STABILITY;

    static {
        STABILITY = 0;
    }

    public J0_2 viewModelFactory;
    public DiscussionsState androidInjector;
    @Override
    public final DiscussionsState androidInjector() {
        return this.androidInjector;
    }

    /**
     * Lazily built: no view model exists until the first getValue call, which happens in
     * onNewIntent and onOptionsItemSelected.
     */
    public final ViewModelLazy formViewModel;
    public final ViewModelLazy submissionViewModel;
    /**
     * Set on both onCreate paths and written out in onSaveInstanceState, so it keeps its value
     * across recreation of this activity.
     */
    public String formId;
    public SubmissionFormNavigationSource navigationSource;

    /**
     * Each lazy pairs a store producer, a factory reference and an extras producer built from this
     * activity, so constructing it here does no view model work before onCreate.
     */
    public PostDealActivity() {
        ViewModelFactoryRef formViewModelFactory = new ViewModelFactoryRef(this, 1);
        ViewModelLazy submissionFormViewModel = new ViewModelLazy(KClassRef.of(SubmissionFormViewModel.class),
                new ViewModelStoreProducer(this, 11), formViewModelFactory,
                new ViewModelExtrasProducer(this, 11));

        ViewModelFactoryRef submissionViewModelFactory = new ViewModelFactoryRef(this, 0);
        ViewModelLazy submissionViewModel = new ViewModelLazy(KClassRef.of(SubmissionViewModel.class),
                new ViewModelStoreProducer(this, 12), submissionViewModelFactory,
                new ViewModelExtrasProducer(this, 12));
        this.formViewModel = submissionFormViewModel;
        this.submissionViewModel = submissionViewModel;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, which is where the base class restores any saved fragments.
        ActivityWindowHelper.configure(this);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        ThreadType threadType = null;
        if (extras != null) {
            threadType = BundleParcels.getParcelable(extras, "com.seldera.apps.android.extra:thread_type",
                    ThreadType.class);
        }
        // Thread type is required on both the fresh and the restored path; missing extras or a
        // missing key both end here with an exception.
        if (threadType == null) {
            throw new IllegalStateException("no thread type found in intent");
        }

        Bundle extras2 = getIntent().getExtras();
        // Optional: stays null when the intent has no such extra, and null is then passed on as
        // the fragment argument.
        String sharedLink = null;
        if (extras2 != null) {
            sharedLink = extras2.getString("com.seldera.apps.android.extra:shared_link");
        }

        // Only a fresh start adds the fragment; after recreation the fragment manager brings back
        // the one added earlier, so adding again would give two forms.
        if (savedInstanceState == null) {
            // A fresh launch always gets a new id, even when a previous form was started from the
            // same place.
            String formId = FormIds.newFormId();
            this.formId = formId;
            Bundle extras3 = getIntent().getExtras();
            SubmissionFormNavigationSource source = null;
            if (extras3 != null) {
                source = BundleParcels.getParcelable(extras3,
                        "com.seldera.apps.android.extra:navigation_source",
                        SubmissionFormNavigationSource.class);
            }
            // The source is required only here; the restore path below falls back to NONE instead
            // of failing.
            if (source == null) {
                throw new IllegalStateException("no navigation source found in intent");
            }
            this.navigationSource = source;
            
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction kTransaction = supportFragmentManager.beginTransaction();
            
            int containerViewId1 = SubmissionFormFragment.DEFAULT_ID;
            String formId1 = this.formId;
            SubmissionFormNavigationSource navigationSource1 = this.navigationSource;
            Fragment fragment = new SubmissionFormFragment();
            // The fragment reads these exact keys. The navigation source key uses an underscore
            // where the others use a colon.
            KeyValue[] pairs = {
                    new KeyValue("arg:thread_type", threadType),
                    new KeyValue("arg:form_id", formId1),
                    new KeyValue("arg_navigation_source", navigationSource1),
                    new KeyValue("arg:shared_link", sharedLink)
            };
            fragment.setArguments(BundleUtils.bundleOf(pairs));
            kTransaction.add(R.id.content, fragment, null);
            kTransaction.commit();
            
            // Called only on a fresh start, so a configuration change, which keeps the view model,
            // does not load the data again.
            SubmissionViewModel vm = (SubmissionViewModel) submissionViewModel.getValue();
            vm.loadInitialData();
        } else {
            // Recreated: restore the form id and navigation source saved in onSaveInstanceState
            String restoredFormId = savedInstanceState.getString("state:form_id", FormIds.newFormId());
            this.formId = restoredFormId;

            SubmissionFormNavigationSource restoredSource = null;
            restoredSource = BundleParcels.getParcelable(savedInstanceState, "state:navigation_source", SubmissionFormNavigationSource.class);
            // After either branch the source is never null: a missing saved value becomes NONE.
            this.navigationSource = restoredSource != null ? restoredSource : SubmissionFormNavigationSource.NONE;
        }

        ActionBar support = getSupportActionBar();
        if (support != null) {
            // DEAL selects the deal title; every other thread type gets the voucher title.
            support.setTitle(getString(threadType == ThreadType.DEAL ? R.string.multi_step_form_header_deal_title : R.string.multi_step_form_header_voucher_title));
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any later intent sends the form back to the essentials step. The extras of the new
        // intent are not read here.
        SubmissionFormViewModel vm = (SubmissionFormViewModel) this.formViewModel.getValue();
        vm.navigateToStep(SubmissionFormStep.ESSENTIALS_STEP);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up is consumed in every case: while the form state reports processing the press does
            // nothing, and otherwise it steps back through the form.
            SubmissionFormViewModel vm = (SubmissionFormViewModel) this.formViewModel.getValue();
            // Up navigation is consumed; it only goes back when the form is not busy
            if (!((SubmissionFormUiState) vm.state.getValue()).isProcessing) {
                SubmissionFormViewModel vm1 = (SubmissionFormViewModel) this.formViewModel.getValue();
                vm1.goBack(true);
                return true;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These two keys are read back in the restore branch of onCreate, where a missing id gets
        // a new one and a missing source becomes NONE.
        super.onSaveInstanceState(outState);
        String formId = this.formId;
        outState.putString("state:form_id", formId);
        SubmissionFormNavigationSource source = this.navigationSource;
        outState.putParcelable("state:navigation_source", source);
    }
}
