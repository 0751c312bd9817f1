package com.pelnono.presentation.logout

import android.os.Bundle
import baseui.BaseActivity
import com.seldera.apps.android.R
import injection.ActivityInjection
import injector.Dispatcher
import injectorhost.ContextAware
import logoutscreen.LogoutFragmentFactory
import themecolor.ThemeAttr
import windowstyle.applySystemBarStyle

class LogoutActivity :
    BaseActivity(R.layout.activity_logout),
    ContextAware {

    lateinit var androidInjector: Dispatcher
    lateinit var fragmentFactory: LogoutFragmentFactory

    override fun androidInjector(): Dispatcher = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to run first, because the factory built below reads the injected
        // fragmentFactory.
        ActivityInjection.inject(this)
        // The factory hands the logout reason on to LogoutFragment
        supportFragmentManager.fragmentFactory = LogoutFragmentFactory(
            fragmentFactory.viewModelFactory,
            fragmentFactory.imageLoaderFactory,
            fragmentFactory.activityBridge,
            intent.extras?.getString("com.pelnono.presentation.extra:reason_for_logout")
        )
        // super.onCreate may recreate saved fragments, so the custom factory must be in place
        // before this call.
        super.onCreate(savedInstanceState)
        window.applySystemBarStyle(this, navigationBarColor = ThemeAttr(R.attr.colorSurface))
    }
}
