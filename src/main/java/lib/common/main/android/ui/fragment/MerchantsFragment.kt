/*
 * Lists the REST API's merchants in a RecyclerView built in code, fetched once the view exists and
 * bound row by row from the raw JSON array. If the fetch fails, a toast shows the server's message
 * or a generic error, and the list gets no adapter. Tapping a row opens that merchant's page with
 * its id.
 */
package lib.common.main.android.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.posting.serverMessage
import app.remote.MerchantRetrofitService
import com.pelnono.apps.android.app.activity.MerchantActivity
import com.pelnono.apps.android.app.PepperApplication
import com.seldera.apps.android.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The merchants of the REST API, by name; a merchant opens its page (MerchantActivity). */
class MerchantsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            // With an id, the framework can save and restore the list's scroll state.
            id = R.id.merchants_list
            layoutManager = LinearLayoutManager(inflater.context)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view as RecyclerView
        val service = PepperApplication.component.retrofit.get().create(MerchantRetrofitService::class.java)
        // Scoped to the view's lifecycle, so the fetch is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val merchants = try {
                // The body must be an object whose "data" array holds the merchants. A missing key
                // or malformed JSON goes to the catch below.
                JSONObject(service.getMerchants().string()).getJSONArray("data")
            } catch (e: Exception) {
                // Cancellation is rethrown, so a destroyed view ends the coroutine without showing
                // a toast.
                if (e is CancellationException) throw e
                Toast.makeText(view.context, serverMessage(e) ?: getString(R.string.error), Toast.LENGTH_LONG).show()
                return@launch
            }
            list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // Rows map one-to-one to array entries. The inflated row's root must be a TextView
                // for the bind below.
                override fun getItemCount(): Int = merchants.length()

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_navigation_drawer, parent, false)) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val merchant = merchants.getJSONObject(position)
                    (holder.itemView as TextView).text = merchant.getString("name")
                    // The merchant's id is read at tap time, from the object bound to that row.
                    holder.itemView.setOnClickListener { open(merchant.getLong("id")) }
                }
            }
        }
    }

    private fun open(merchantId: Long) {
        startActivity(
            Intent(requireContext(), MerchantActivity::class.java)
                .putExtra("com.seldera.apps.android.extra:merchant_id", merchantId)
        )
    }
}
