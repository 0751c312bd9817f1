/*
 * Hosts a multi-step signup flow driven by MssuViewModel. Each of the ViewModel's LiveData streams
 * is observed through a StepObserver with its own index. The current step fragment supplies step()
 * and input(). The keyboard action and forgot-password click first clear any overlay and then pass
 * that input to the ViewModel. onFragmentTransition writes step changes back into the ViewModel's
 * LiveData. start launches the flow for a result with a fixed request code.
 */
package com.pelnono.presentation.mssu

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import backactions.BackAction
import clickactions.ClickAction
import com.seldera.apps.android.R
import com.pelnono.analytics.model.OcularContext
import com.pelnono.loadingbutton.LoadingButton
import androidx.appcompat.content.res.AppCompatResources as DrawableLoader
import base.BaseActivity as HeaderTabActivity
import dagger.android.AndroidInjection as ActivityInjection
import intentextras.parcelableExtra
import kotlinx.coroutines.launch
import mssuactions.StepAction
import mssuflow.ForgotPasswordTask
import mssuflow.MssuViewModel
import mssuflow.StepObserver
import mssustate.StepTransition
import mssusteps.ForgotPasswordListener
import mssusteps.KeyboardActionListener
import mssusteps.MssuStepFragment
import app.teldelor.SignupStepListener
import app.teldelor.SingleTextFieldFragment
import mssusteps.TextFieldActionListener
import mssusteps.ToolbarListener
import navigation.createMssuIntent
import app.theme.ThemeAttr
import mssuflow.StepOverlay
import mssuhost.MssuHost
import uicommon.addBackCallback
import uiutils.hideKeyboard
import viewext.setDrawables
import androidx.lifecycle.ViewModelProvider as ViewModelLookup
import windowstyle.applySystemBarStyle

class MssuActivity :
    HeaderTabActivity(R.layout.activity_mssu),
    ForgotPasswordListener,
    KeyboardActionListener,
    SignupStepListener,
    TextFieldActionListener,
    ToolbarListener,
    MssuHost {

    /**
     * Filled by injection and read right after ActivityInjection.inject in onCreate.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var mssuViewModel: MssuViewModel
    /**
     * This is null until a step fragment is known. While it is null, goToNextStep and
     * onForgotPasswordClick do nothing.
     */
    var currentFragment: MssuStepFragment? = null
    lateinit var bottomButton: LoadingButton
    /**
     * At most one overlay is tracked. removeOverlay detaches it and resets this field.
     */
    var overlayView: StepOverlay? = null
    /**
     * Applied to the action bar in onCreate and again on each forward transition.
     */
    var showsBackButton = true

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInjection.inject(this)
        // The theme overlay is set before super.onCreate so it is in place before any views are
        // inflated.
        setTheme(R.style.ThemeOverlay_Pepper_MultiStepSignup)
        super.onCreate(savedInstanceState)
        window.applySystemBarStyle(
            this,
            lightSystemBars = false,
            statusBarColor = ThemeAttr(R.attr.colorPrimary)
        )
        mssuViewModel = ViewModelLookup(this, viewModelFactory).get(MssuViewModel::class.java)
        // The button starts with the chevron icon, which setButtonIcon places after the text.
        bottomButton = findViewById<LoadingButton>(R.id.activity_mssu_bottom_button).also {
            setButtonIcon(it, R.drawable.ic_chevron_right_white_24dp)
            it.setOnClickListener(ClickAction(this, 14))
        }

        // The ocular context extra is required only on first creation, and a missing value throws.
        // start_on_signup defaults to true when the extra is absent.
        if (savedInstanceState == null) {
            val ocularContext = intent?.parcelableExtra("com.pelnono.presentation.extra:ocular_context", OcularContext::class.java)
                ?: throw RuntimeException("Extra com.pelnono.presentation.extra:ocular_context should be set.")
            mssuViewModel.start(
                intent.getBooleanExtra("com.pelnono.presentation.extra:start_on_signup", true),
                ocularContext
            )
        } else {
            // After recreation the ViewModel is retained, so only the fragment reference is
            // recovered from the content container. The safe cast yields null if that container
            // holds some other fragment.
            currentFragment = supportFragmentManager.findFragmentById(R.id.activity_mssu_content) as? MssuStepFragment
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(showsBackButton)

        // All eight streams are observed with the activity as owner. The index 0 to 7 given to
        // each StepObserver tells them apart.
        mssuViewModel.let {
            it.screen.observe(this, StepObserver(this, 0))
            it.loading.observe(this, StepObserver(this, 1))
            it.error.observe(this, StepObserver(this, 2))
            it.currentStep.observe(this, StepObserver(this, 3))
            it.stepTransition.observe(this, StepObserver(this, 4))
            it.buttonState.observe(this, StepObserver(this, 5))
            it.overlay.observe(this, StepObserver(this, 6))
            it.result.observe(this, StepObserver(this, 7))
        }
        onBackPressedDispatcher.addBackCallback(this, BackAction(this, 22))
    }

    override fun onForgotPasswordClick(view: View) {
        removeOverlay()
        // The input is read at click time, before the task runs.
        currentFragment?.run {
            if (this is SingleTextFieldFragment<*>) {
                hideKeyboard(this@MssuActivity)
            }

            // The task is launched in the ViewModel's scope on its background dispatcher, so it is
            // cancelled when that ViewModel is cleared.
            mssuViewModel.viewModelScope.launch(
                mssuViewModel.dispatchers.background,
                block = ForgotPasswordTask(mssuViewModel, input())
            )
        }
    }

    override fun onKeyboardActionClick(view: View) {
        goToNextStep()
    }

    // The chevron is shown after the text, any other icon before it
    fun setButtonIcon(button: LoadingButton, @DrawableRes iconRes: Int) {
        val drawable = DrawableLoader.getDrawable(this, iconRes)
        when (iconRes) {
            R.drawable.ic_chevron_right_white_24dp ->
                button.setDrawables(start = null, end = drawable)
            else -> button.setDrawables(
                start = drawable,
                end = null
            )
        }
    }

    fun removeOverlay() {
        // The overlay's view is removed from its parent and the reference is then cleared, so a
        // second call does nothing.
        overlayView?.let { (it.parent as ViewGroup).removeView(it.view as View) }
        overlayView = null
    }

    fun onFragmentTransition(
        fragment: MssuStepFragment,
        animation: Animation,
        isForward: Boolean
    ) {
        // The back button setting is reapplied only on forward moves.
        if (isForward) {
            supportActionBar?.setDisplayHomeAsUpEnabled(showsBackButton)
        }
        mssuViewModel.let {
            // Setting LiveData.value must happen on the main thread and notifies active observers
            // at once. Because of that, stepTransition observers hear of the move from
            // previousStep to step before currentStep observers do.
            it.stepTransition.value = StepTransition(it.previousStep, it.step)
            it.currentStep.value = it.step
        }
    }

    fun goToNextStep() {
        removeOverlay()
        currentFragment?.let {
            // Sends NEXT with the current step and its input. Nothing is sent when no step
            // fragment is known.
            mssuViewModel.onStepAction(it.step(), it.input(), StepAction.NEXT)
        }
    }

    companion object {

        @JvmStatic
        fun start(activity: Activity, ocularContext: OcularContext) {
            // The caller receives the result in its onActivityResult under request code 49749.
            activity.startActivityForResult(createMssuIntent(activity, ocularContext, true), 49749)
        }
    }
}
