/*
 * Hosts the form for creating or editing a thread, choosing the form fragment and the title from
 * the thread type in the intent. A thread id in the intent switches to edit mode. On a fresh start
 * it generates a form id, reads the navigation source and adds either SharedLinkFormFragment for
 * voucher types or ThreadFormFragment. On recreation onCreate takes the form id and navigation
 * source back from the state that onSaveInstanceState wrote. Up navigation on voucher forms checks
 * the submission view model for unsaved changes, and the launcher start method builds the intent.
 */
package com.pelnono.apps.android.presentation.submissionform

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider.Factory as u0_2
import base.BaseActivity as InjectingActivity
import com.seldera.apps.android.R
import com.pelnono.presentation.submissionform.SubmissionFormNavigationSource
import com.pelnono.presentation.thread.ThreadType
import androidx.lifecycle.ViewModelLazy as LazyViewModelDelegate
import dagger.android.HasAndroidInjector as ContextAware
import app.dialog.ConfirmationDialogListener
import extras.getNumber
import extras.getParcelableCompat
import app.form.FormIdGenerator
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import kotlin.NoWhenBranchMatchedException
import model.ThreadId
import step.FormStep
import submission.SharedLinkFormFragment
import submission.ThreadFormFragment
import thread.ThreadViewModel
import dagger.android.AndroidInjection
import viewmodel.SubmissionViewModel

class PostThreadActivity :
    InjectingActivity(),
    ContextAware,
    ConfirmationDialogListener {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: u0_2

    /**
     * Created lazily on first access through viewModelFactory and kept in the activity's
     * viewModelStore, so it must not be touched before injection and it survives configuration
     * changes.
     */
    private val submissionViewModel: SubmissionViewModel by LazyViewModelDelegate(
        SubmissionViewModel::class,
        { viewModelStore },
        { viewModelFactory },
        { defaultViewModelCreationExtras }
    )
    private val threadViewModel: ThreadViewModel by LazyViewModelDelegate(
        ThreadViewModel::class,
        { viewModelStore },
        { viewModelFactory },
        { defaultViewModelCreationExtras }
    )

    /**
     * Kept stable across recreation via saved state, so the fragments keep working on the same
     * form.
     */
    private lateinit var formId: String
    private lateinit var navigationSource: SubmissionFormNavigationSource
    /**
     * Null means a new thread; any value means editing that thread.
     */
    private var threadId: ThreadId? = null
    private lateinit var threadType: ThreadType

    /**
     * Only a result of 2 closes the form; any other value leaves it open.
     */
    override fun onDialogResult(result: Int) {
        if (result == 2) {
            finish()
        }
    }

    override fun androidInjector(): DispatchingAndroidInjector<Any> {
        return androidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Required: a missing thread type fails with IllegalStateException from error().
        threadType = intent.extras?.getParcelableCompat(
            "com.seldera.apps.android.extra:thread_type",
            ThreadType::class.java
        ) ?: error("no thread type found in intent")

        // Optional and passed only to the voucher form.
        val sharedLink = intent.extras?.getString("com.seldera.apps.android.extra:shared_link")

        // Read on every creation from the intent, unlike formId, which comes from saved state
        // after recreation.
        threadId = intent.extras?.getNumber("com.seldera.apps.android.extra:thread_id")?.toLong()?.let(::ThreadId)
        if (savedInstanceState == null) {
            formId = FormIdGenerator.generate()
            navigationSource = intent.extras?.getParcelableCompat(
                "com.seldera.apps.android.extra:navigation_source",
                SubmissionFormNavigationSource::class.java
            ) ?: error("no navigation source found in intent")
            val transaction = supportFragmentManager.beginTransaction()
            val fragment = if (threadType.isVoucherType()) {
                val bundle = bundleOf(
                    "arg:thread_type" to threadType,
                    "arg:form_id" to formId,
                    "arg_navigation_source" to navigationSource,
                    "arg:shared_link" to sharedLink
                )
                // The thread id key is set only in edit mode, so its absence tells the fragment
                // this is a new thread.
                threadId?.let { id -> bundle.putLong("arg:thread_id", id.id) }
                SharedLinkFormFragment().apply { arguments = bundle }
            } else {
                val bundle = bundleOf(
                    "arg:thread_type" to threadType,
                    "arg:form_id" to formId,
                    "arg_navigation_source" to navigationSource
                )
                threadId?.let { id -> bundle.putLong("arg:thread_id", id.id) }
                ThreadFormFragment().apply { arguments = bundle }
            }
            transaction.add(R.id.content, fragment)
            transaction.commit()
            // Started only on a fresh start, since the retained view model already ran start
            // before any recreation.
            threadViewModel.start()
        } else {
            // Falls back to a freshly generated id if the saved state has none.
            formId = savedInstanceState.getString("state:form_id", FormIdGenerator.generate())
            navigationSource = savedInstanceState.getParcelableCompat(
                "state:navigation_source",
                SubmissionFormNavigationSource::class.java
            ) ?: SubmissionFormNavigationSource.NONE
        }

        val type = threadType
        // Edit mode is decided only by the presence of a thread id.
        val isEdition = threadId != null

        // Title resources are picked by the position of the thread type
        supportActionBar?.title = getString(
            if (isEdition) {
                // For example, ordinals 1 and 4 both map to the voucher title; an ordinal above 4
                // throws NoWhenBranchMatchedException.
                when (type.ordinal) {
                    0 -> R.string.activity_title_edit_deal_thread
                    1, 4 -> R.string.activity_title_edit_voucher_thread
                    2 -> R.string.multi_step_form_edit_header_discussion_title
                    3 -> R.string.multi_step_form_edit_header_feedback_title
                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                when (type.ordinal) {
                    0 -> R.string.multi_step_form_header_deal_title
                    1, 4 -> R.string.multi_step_form_header_voucher_title
                    2 -> R.string.multi_step_form_header_discussion_title
                    3 -> R.string.multi_step_form_header_feedback_title
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Any new intent delivered to the running activity returns the form to the essentials
        // step.
        submissionViewModel.navigateTo(FormStep.ESSENTIALS_STEP)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // For voucher types, Up shows a confirmation if the form is dirty and otherwise finishes;
        // either way the event is consumed.
        if (item.itemId == android.R.id.home && threadType.isVoucherType()) {
            // The state must already hold a value, or the non-null assertion throws.
            if (submissionViewModel.state.value!!.isDirty) {
                submissionViewModel.showConfirmation(true)
            } else {
                finish()
            }
            return true
        }
        // DISCUSSION and FEEDBACK return false without calling super; every other type defers to
        // the base class.
        return if (!listOf(ThreadType.DISCUSSION, ThreadType.FEEDBACK).contains(threadType)) {
            super.onOptionsItemSelected(item)
        } else {
            false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These two keys are the ones onCreate reads back on recreation.
        outState.putString("state:form_id", formId)
        outState.putParcelable("state:navigation_source", navigationSource)
    }

    companion object launcher {
        @JvmStatic
        fun start(
            context: Context,
            threadType: ThreadType,
            navigationSource: SubmissionFormNavigationSource,
            sharedLink: String?
        ) {
            // No thread id is added, so this launcher always opens the form in create mode.
            val intent = Intent(context, PostThreadActivity::class.java)
            // Casting to Parcelable selects the Parcelable overload of putExtra, which onCreate
            // reads back with getParcelableCompat.
            intent.putExtra("com.seldera.apps.android.extra:thread_type", threadType as android.os.Parcelable)
            intent.putExtra("com.seldera.apps.android.extra:navigation_source", navigationSource as android.os.Parcelable)
            intent.putExtra("com.seldera.apps.android.extra:shared_link", sharedLink)
            context.startActivity(intent)
        }
    }
}
