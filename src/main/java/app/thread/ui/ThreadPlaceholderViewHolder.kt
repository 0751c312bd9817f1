/*
 * Builds the loading skeleton for a deal thread row. The holder looks up ten child views, reads
 * two placeholder colors and three corner sizes from the view's context, and registers every view
 * with one PlaceholderStyler through style(view, PlaceholderStyle). The styler is exposed as
 * placeholder, which ThreadAdapterDelegate starts and stops for kind 0 on attach, detach and
 * recycle.
 */
package app.thread.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.pricecomparison.DimensionUtils
import app.ui.placeholder.PlaceholderStyle
import util.resolveColor as getThemeColor
import app.ui.threads.PlaceholderStyler
import com.seldera.apps.android.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder as c0_2

class ThreadPlaceholderViewHolder(view: View) : c0_2(view) {

    /**
     * All lookups and styling calls run once, while the holder is being constructed, not on each
     * bind.
     */
    val placeholder = PlaceholderStyler().apply {
        val image: ImageView = view.findViewById(R.id.deal_thread_placeholder_image)
        val dateTextView: TextView = view.findViewById(R.id.deal_thread_placeholder_date)
        val merchantRatingsIcon: ImageView = view.findViewById(R.id.deal_thread_placeholder_temperature_box)
        val dealTitleTextView: TextView = view.findViewById(R.id.deal_thread_placeholder_text_title)
        val merchantTitleTextView: TextView = view.findViewById(R.id.deal_deal_thread_placeholder_text_merchant)
        val userAvatar: ImageView = view.findViewById(R.id.deal_thread_placeholder_user_avatar)
        val userName: TextView = view.findViewById(R.id.deal_thread_placeholder_text_username)
        val saveButton: ImageView = view.findViewById(R.id.deal_thread_placeholder_save)
        val commentButton: ImageView = view.findViewById(R.id.deal_thread_placeholder_comment)
        val getDealButton: TextView = view.findViewById(R.id.deal_thread_placeholder_button_get_deal)

        val startColor = view.context.getThemeColor(R.attr.placeholderColorStart)
        val endColor = view.context.getThemeColor(R.attr.placeholderColorEnd)
        val resources = view.context.resources
        // getDimensionPixelOffset truncates the dimension to whole pixels before toFloat, so for
        // example 12.75px becomes 12f.
        val roundButtonCornerRadius =
            resources.getDimensionPixelOffset(R.dimen.round_cornered_button_corner_radius).toFloat()
        // The rating box radius is a fixed 16 dp converted by DimensionUtils.dpToPx, not a
        // dimension resource.
        val merchantRatingsCornerSize = DimensionUtils.dpToPx(view.context, 16).toFloat()
        val thumbnailCornerSize = resources.getDimensionPixelOffset(R.dimen.thread_image_corner_radius).toFloat()

        // Arguments are positional: corner size, end color, start color, three flags and seven
        // zero ints, in the same order kind 19 uses in ThreadAdapterDelegate. The date, title and
        // merchant text lines use flags true, false, true with a 0f radius, while every other view
        // here uses true, true, false.
        style(
            image,
            PlaceholderStyle(thumbnailCornerSize, endColor, startColor, true, true, false, 0, 0, 0, 0, 0, 0, 0)
        )

        style(
            dateTextView,
            PlaceholderStyle(0f, endColor, startColor, true, false, true, 0, 0, 0, 0, 0, 0, 0)
        )

        style(
            merchantRatingsIcon,
            PlaceholderStyle(merchantRatingsCornerSize, endColor, startColor, true, true, false, 0, 0, 0, 0, 0, 0, 0)
        )

        style(
            dealTitleTextView,
            PlaceholderStyle(0f, endColor, startColor, true, false, true, 0, 0, 0, 0, 0, 0, 0)
        )

        style(
            merchantTitleTextView,
            PlaceholderStyle(0f, endColor, startColor, true, false, true, 0, 0, 0, 0, 0, 0, 0)
        )

        // The avatar, save and comment views all share the round-button corner radius.
        style(
            userAvatar,
            PlaceholderStyle(roundButtonCornerRadius, endColor, startColor, true, true, false, 0, 0, 0, 0, 0, 0, 0)
        )

        style(
            userName,
            PlaceholderStyle(0f, endColor, startColor, true, true, false, 0, 0, 0, 0, 0, 0, 0)
        )

        style(
            saveButton,
            PlaceholderStyle(roundButtonCornerRadius, endColor, startColor, true, true, false, 0, 0, 0, 0, 0, 0, 0)
        )

        style(
            commentButton,
            PlaceholderStyle(roundButtonCornerRadius, endColor, startColor, true, true, false, 0, 0, 0, 0, 0, 0, 0)
        )

        style(
            getDealButton,
            PlaceholderStyle(0f, endColor, startColor, true, true, false, 0, 0, 0, 0, 0, 0, 0)
        )
    }
}
