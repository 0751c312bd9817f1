package app.listener

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import app.remote.AccountRetrofitService
import com.pelnono.apps.android.app.PepperApplication
import com.seldera.apps.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A settings row's click on a fragment (target). Kind 16, the download of one's data: the server
 * is asked to e-mail the member their data (POST users/me/data_export), and the screen says so.
 */
class PreferenceClickListener(private val target: Any, private val kind: Int) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = target as Fragment
        fragment.lifecycleScope.launch {
            val sent = withContext(Dispatchers.IO) {
                try {
                    PepperApplication.component.retrofit.get().create(AccountRetrofitService::class.java)
                        .exportData().execute().isSuccessful
                } catch (e: java.io.IOException) {
                    false
                }
            }
            Toast.makeText(fragment.requireContext(),
                if (sent) R.string.edit_account_settings_download_data_sent else R.string.thread_list_error,
                Toast.LENGTH_LONG).show()
        }
        return true
    }
}
