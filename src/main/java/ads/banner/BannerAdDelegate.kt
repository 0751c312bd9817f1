package ads.banner

import I4.AdRequest
import I4.AdRequestBuilder
import android.view.View
import androidx.core.os.bundleOf
import app.adapter.ViewDelegate
import com.seldera.apps.android.R
import model.DisplayModel

class BannerAdDelegate(
    layout: Int
) : ViewDelegate<BannerAdViewHolder>(layout) {

    override val viewType: Int = R.id.adapter_delegate_view_type_ad

    override fun wrapViewHolder(itemView: View): BannerAdViewHolder {
        return BannerAdViewHolder(itemView)
    }

    override fun onViewHolderCreated(holder: BannerAdViewHolder) {
        // The listener is set once per holder, so rebinding reuses it.
        holder.adView?.adListener = BannerAdListener(holder)
    }

    override fun bind(holder: BannerAdViewHolder, model: DisplayModel) {

        val model = model as Banner

        // The placeholder runs while the view is attached and stops on detach or recycle, so it
        // never runs off screen.
        holder.placeholder?.start()

        val adRequest = AdRequestBuilder(1).apply {
            if (!model.nonPersonalized) {
                addNetworkExtras(nonPersonalizedExtras)
            }
        }
        holder.adView?.loadAd(AdRequest(adRequest))
    }

    override fun onViewDetached(holder: BannerAdViewHolder) {
        holder.placeholder?.stop()
    }

    override fun onViewAttached(holder: BannerAdViewHolder) {
        holder.placeholder?.start()
    }

    override fun onViewRecycled(holder: BannerAdViewHolder) {
        holder.placeholder?.stop()
    }

    companion object {

        val nonPersonalizedExtras = bundleOf("npa" to "1")
    }
}
