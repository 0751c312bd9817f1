/*
 * Shows banner ad rows in a RecyclerView list. The delegate wraps each row view in a
 * BannerAdViewHolder and gives its AdView a BannerAdListener once, when the holder is created.
 * Each bind starts the holder's placeholder and loads a fresh ad request, made non-personalized
 * when the item asks for it. Attach starts the placeholder again, while detach and recycle stop
 * it.
 */
package ads.banner

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import app.adapter.ViewDelegate
import app.ads.AdBannerItem
import app.model.DisplayModel
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.seldera.apps.android.R

class BannerAdDelegate(
    layout: Int
) : ViewDelegate(layout) {

    override val viewType: Int = R.id.adapter_delegate_view_type_ad

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder {
        return BannerAdViewHolder(itemView)
    }

    override fun onViewHolderCreated(holder: RecyclerView.ViewHolder) {
        holder as BannerAdViewHolder
        // The listener is set once per holder rather than on each bind, so rebinding the holder
        // never replaces it.
        holder.adView?.adListener = BannerAdListener(holder)
    }

    override fun bind(holder: RecyclerView.ViewHolder, model: DisplayModel) {
        holder as BannerAdViewHolder

        val model = model as AdBannerItem

        // The placeholder is started before every load request, including when a recycled holder
        // is bound to a new item.
        holder.placeholder?.start()

        val adRequest = AdRequest.Builder().apply {
            if (model.nonPersonalized) {
                // Only items with nonPersonalized set get the extras bundle, keyed to the AdMob
                // adapter class; all other items send a plain request.
                addNetworkExtrasBundle(AdMobAdapter::class.java, nonPersonalizedExtras)
            }
        }
        holder.adView?.loadAd(adRequest.build())
    }

    /**
     * Stopping on detach and restarting on attach keeps the placeholder's running state in step
     * with the row's visibility.
     */
    override fun onViewDetached(holder: RecyclerView.ViewHolder) {
        holder as BannerAdViewHolder
        holder.placeholder?.stop()
    }

    override fun onViewAttached(holder: RecyclerView.ViewHolder) {
        holder as BannerAdViewHolder
        holder.placeholder?.start()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as BannerAdViewHolder
        holder.placeholder?.stop()
    }

    companion object {

        /**
         * One shared bundle carries the "npa" key that AdMob reads to request non-personalized
         * ads.
         */
        val nonPersonalizedExtras = bundleOf("npa" to "1")
    }
}
