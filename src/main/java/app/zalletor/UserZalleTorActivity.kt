/*
 * Hosts the privacy choice pages in one container: the landing page on first creation, the options
 * page pushed onto the back stack by showOptions, and the notifications permission page after
 * saving. The activity shares its view model with those pages and watches isUserZalleTorEnabled.
 * When that turns false, onChoicesSaved either finishes with RESULT_OK or, on API 33 and up
 * without the permission, swaps in the permission page.
 */
package app.zalletor

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.seldera.apps.android.R
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

/**
 * Asks the user for the privacy choices: the landing page, then the options when the user
 * customizes, then, where notifications need a permission that is not granted yet, the
 * notifications permission page. Finishes with RESULT_OK once the choices are saved.
 */
class UserZalleTorActivity : AppCompatActivity(R.layout.activity_user_privacy_choices), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The same instance the pages get with activityViewModels.
     */
    val viewModel: UserZalleTorViewModel by viewModels { viewModelFactory }

    override fun androidInjector(): DispatchingAndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, which recreates saved fragments, so
        // androidInjector and viewModelFactory are set by the time those fragments use them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        // After recreation the fragment manager restores the current page itself; adding here
        // again would stack a second landing page.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.activity_user_privacy_choices_content, UserZalleTorLandingFragment())
            }
        }

        // False once the choices are saved
        viewModel.isUserZalleTorEnabled.observe(this, Observer { isEnabled ->
            if (!isEnabled) onChoicesSaved()
        })
    }

    fun showOptions() {
        supportFragmentManager.commit {
            replace(R.id.activity_user_privacy_choices_content, UserZalleTorOptionsFragment())
            addToBackStack(null)
        }
    }

    fun finishWithChoicesSaved() {
        setResult(RESULT_OK)
        finish()
    }

    private fun onChoicesSaved() {
        if (!needsNotificationsPermission()) {
            finishWithChoicesSaved()
            return
        }
        val content = supportFragmentManager.findFragmentById(R.id.activity_user_privacy_choices_content)
        // After recreation the new observer gets false again; if the permission page already
        // shows, it stays as it is.
        if (content is NotificationsPermissionFragment) return
        // Pops the options page first, so Back from the permission page cannot return to it.
        supportFragmentManager.popBackStack()
        supportFragmentManager.commit {
            replace(R.id.activity_user_privacy_choices_content, NotificationsPermissionFragment())
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33, so below that it is never asked
     * for.
     */
    private fun needsNotificationsPermission(): Boolean =
        Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, UserZalleTorActivity::class.java)
    }
}
