/*
 * Builds a row holder whose ad view is an anchored adaptive banner fitted to the screen width
 * minus the row's margins. The init block runs once per holder and measures the container against
 * the display width before any layout pass. It converts the resulting width to dp, creates the
 * AdView with that size and adds it to the container. It then fixes the container height to the
 * banner's height and styles the container with placeholder colors taken from the theme.
 */
package ads.banner

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.threads.PlaceholderStyler
import app.ui.placeholder.PlaceholderStyle
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.seldera.apps.android.R
import theme.ThemeAttrs

class BannerAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val adViewContainer: ViewGroup = itemView.findViewById(R.id.ad_view_container)
    val adView: AdView

    val placeholder: PlaceholderStyler

    init {
        // Determine the width of the AdView
        val displayMetrics = adViewContainer.context.resources.displayMetrics
        // The holder is built before layout, so no parent width exists yet and the full display
        // width is forced as an exact width spec.
        adViewContainer.measure(
            MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, MeasureSpec.EXACTLY),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The cast needs the container to be the row's own root view inside the RecyclerView; any
        // other layout params throw here.
        val layoutParams = adViewContainer.layoutParams as RecyclerView.LayoutParams
        // For example, a 1080 px display with 16 px left and right margins gives 1048 px, and a
        // density of 2.75 turns that into 381.09, which toInt truncates to 381 dp.
        val adWidthInPixels = adViewContainer.measuredWidth - layoutParams.leftMargin - layoutParams.rightMargin
        val density = displayMetrics.density
        val adWidth = (adWidthInPixels / density).toInt()
        val context = adViewContainer.context

        // Anchored adaptive banner size for the available width
        val adSize: AdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        adSize.isAdaptive = true

        val adView = AdView(itemView.context).apply {
            adUnitId = itemView.context.getString(R.string.banner_ad_unit_id_threads)
            this.adSize = adSize
        }
        this.adView = adView
        adViewContainer.addView(adView)
        // Fixing the height to the banner's pixel height sizes the row before any ad arrives, so
        // the placeholder fills the banner's space.
        adViewContainer.layoutParams.height = adSize.getHeightInPixels(itemView.context)

        // The placeholder is applied to the container that holds the AdView, using start and end
        // colors resolved from the current theme.
        placeholder = PlaceholderStyler().apply {

            val colorStart = ThemeAttrs.resolveColor(itemView.context, R.attr.placeholderColorStart)
            val colorEnd = ThemeAttrs.resolveColor(itemView.context, R.attr.placeholderColorEnd)

            style(
                adViewContainer,
                PlaceholderStyle(0f, colorEnd, colorStart, true, false, false, 0, 0, 0, 0, 0, 0, 0)
            )
        }
    }
}
