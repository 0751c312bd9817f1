/*
 * Holds a banner row's text and container views, looked up once, together with per-row countdown
 * state: the timer, the running job and the bound model all start empty and are written by
 * ThreadBannerDelegate.
 */
package app.threaddetail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource
import kotlinx.coroutines.Job as JobHandle
import com.seldera.apps.android.R
import countdown.BannerCountdown
import displaymodel.BannerDisplayModel
import kotlinx.coroutines.flow.MutableStateFlow as StateHolder

/**
 * View holder for the banner thread detail item row.
 */
class BannerViewHolder(view: View) : ItemSource(view) {

    val bannerText: TextView = view.findViewById(R.id.banner_text)
    var countdownTimer: BannerCountdown? = null
    val bannerContainer: ViewGroup = view.findViewById(R.id.banner_container)
    var bannerJob: JobHandle? = null
    /**
     * Starts at null and is handed to the countdown callback that ThreadBannerDelegate creates for
     * this holder.
     */
    val stateFlow: StateHolder<Any?> = StateHolder(null)
    var displayModel: BannerDisplayModel? = null
}
