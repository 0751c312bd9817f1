/*
 * Shows the report flow in Compose. onCreate requires the report type and origin extras and passes
 * them to ReportViewModel as initial arguments on first creation only. It then builds a command
 * handler bound to this activity and its content view. The title is chosen from the ViewModel's
 * report type before ReportScreen is rendered.
 */
package com.pelnono.presentation.report

import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import cache.AppInstanceInfoCache
import app.image.ImageLoader as ImageRequestProvider
import base.BaseActivity
import com.seldera.apps.android.R
import app.image.ImageLoaderFactory as ImageRequestProviderFactory
import dagger.android.AndroidInjection as ActivityInjection
import app.dispatch2.Dispatcher
import dagger.android.HasAndroidInjector as ContextAware
import intentextras.parcelableExtra
import reportcreation.ReportViewModelCreator
import reportflow.ReportScreen
import reportflow.ReportViewModel
import reporttypes.ReportType
import app.commands.GlobalCommandHandlerFactory as CommandHandlerFactory
import androidx.core.os.bundleOf
import ui.ActivityHelper.rootView as findContentView
import viewmodelfactory.ReportViewModelFactory
import androidx.lifecycle.ViewModelProvider as ViewModelLookup

class ReportActivity :
    BaseActivity(),
    ContextAware {

    /**
     * Returned from androidInjector() to components asking this activity for injection.
     */
    lateinit var androidInjector: Dispatcher
    lateinit var globalCommandHandlerFactory: CommandHandlerFactory
    lateinit var imageRequestProviderFactory: ImageRequestProviderFactory
    lateinit var appInstanceInfoCache: AppInstanceInfoCache
    lateinit var reportViewModelFactory: ReportViewModelCreator
    /**
     * Created in onCreate from the injected factory after the ViewModel is obtained.
     */
    lateinit var imageRequestProvider: ImageRequestProvider

    lateinit var viewModel: ReportViewModel

    override fun androidInjector(): Dispatcher = androidInjector

    /**
     * Covers the untyped getSerializableExtra overload, which is deprecated from API 33 and used
     * below that level.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInjection.inject(this)
        super.onCreate(savedInstanceState)

        // Both extras are read and required on every creation, so a missing one throws even after
        // recreation.
        val reportType = intent?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializableExtra("state:report_type", ReportType::class.java)
            } else {
                // Before API 33 the safe cast turns a value of another type into null, which leads
                // to the throw below.
                it.getSerializableExtra("state:report_type") as? ReportType
            }
        } ?: throw RuntimeException("Extra state:report_type should be set.")

        val reportOrigin = intent?.run {
            parcelableExtra("state:report_origin", ReportOriginParcelable::class.java)
        } ?: throw RuntimeException("Extra state:report_origin should be set.")

        // Initial arguments are only passed on first creation
        val initArgs: Bundle? = when (savedInstanceState) {
            null -> bundleOf(
                "state:report_type" to reportType,
                "state:report_origin" to reportOrigin
            )
            else -> null
        }

        // On recreation ViewModelProvider returns the retained ViewModel, so initArgs being null
        // then does no harm.
        viewModel = ViewModelLookup(this, ReportViewModelFactory(reportViewModelFactory, this, initArgs)).get(ReportViewModel::class.java)

        val commandHandler = globalCommandHandlerFactory.create(
            this,
            this,
            findContentView(this),
            appInstanceInfoCache
        )

        // The title follows the ViewModel's reportType rather than the intent value. Because this
        // when is used as an expression, it must cover every ReportType, so adding a constant
        // fails to compile until a title is added here.
        val title =
            when (viewModel.reportType) {
                ReportType.COMMENT -> resources.getString(R.string.report_flow_comment_title)
                ReportType.DEAL -> resources.getString(R.string.report_flow_deal_title)
            }

        imageRequestProvider = imageRequestProviderFactory.create()

        // BaseActivity gets no layout here, so this Compose content becomes the whole screen.
        setContent {
            ReportScreen(activity = this, title = title, commandHandler = commandHandler)
        }
    }
}
