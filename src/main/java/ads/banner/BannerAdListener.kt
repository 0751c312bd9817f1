package ads.banner

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/** Stops the row's placeholder once its banner has loaded or failed to load. */
class BannerAdListener(private val holder: BannerAdViewHolder) : AdListener() {

    override fun onAdLoaded() {
        holder.placeholder.stop()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        holder.placeholder.stop()
    }
}
