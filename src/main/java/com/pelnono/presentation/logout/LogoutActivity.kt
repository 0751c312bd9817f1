/*
 * Hosts the logout screen and passes the logout reason from the launching intent to
 * LogoutFragment. It does this by replacing the fragment manager's factory with a copy of the
 * injected one that also carries the reason. The start helper launches it in a fresh task.
 */
package com.pelnono.presentation.logout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import com.seldera.apps.android.R
import dagger.android.AndroidInjection as ActivityInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector as ContextAware
import logoutscreen.LogoutFragmentFactory
import app.theme.ThemeAttr
import windowstyle.applySystemBarStyle

class LogoutActivity :
    BaseActivity(R.layout.activity_logout),
    ContextAware {

    /**
     * Set by injection in onCreate and returned from androidInjector() to components that ask this
     * activity to inject them.
     */
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    /**
     * Used only as a source of dependencies, which are copied into a new factory that also holds
     * the reason.
     */
    lateinit var fragmentFactory: LogoutFragmentFactory

    override fun androidInjector(): DispatchingAndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first, because the lateinit fields are read just below and would throw
        // UninitializedPropertyAccessException before injection.
        ActivityInjection.inject(this)
        // The factory hands the logout reason on to LogoutFragment
        supportFragmentManager.fragmentFactory = LogoutFragmentFactory(
            fragmentFactory.viewModelFactory,
            fragmentFactory.imageLoaderFactory,
            fragmentFactory.activityBridge,
            intent.extras?.getString("com.pelnono.presentation.extra:reason_for_logout")
        )
        // The factory is set before super.onCreate because fragments restored after recreation are
        // re-instantiated through it during super.onCreate.
        super.onCreate(savedInstanceState)
        window.applySystemBarStyle(this, navigationBarColor = ThemeAttr(R.attr.colorSurface))
    }

    companion object {
        /** Logs the member out, showing message as the reason. */
        @JvmStatic
        fun start(context: Context, message: String?) {
            // NEW_TASK allows a non-activity context to start this activity. CLEAR_TASK removes
            // every other activity in the task, so back cannot return to screens from before the
            // logout. A null message is stored as a null extra, and the fragment then receives
            // null.
            context.startActivity(
                Intent(context, LogoutActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("com.pelnono.presentation.extra:reason_for_logout", message)
            )
        }
    }
}
