/*
 * Serves three footer-like rows from one adapter delegate, chosen by the constructor and kept in
 * delegateType: 0 is a plain footer with a FooterAction, 1 a thread refresh footer with a
 * ThreadAction, 2 a Compose disclaimer. Each callback casts the untyped action and extra fields
 * back, so the mode, view holder class and display model class must agree or a ClassCastException
 * follows. The base class inflates through createContext, then builds the holder in
 * wrapViewHolder, then calls onViewHolderCreated. bind runs per item, and onViewRecycled frees the
 * Compose content of mode 2.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.res.getColorOrThrow
import androidx.recyclerview.widget.RecyclerView
import app.disclaimer.ComposeDisplayModel
import app.disclaimer.ComposeFooterViewHolder
import app.footer.FooterAction
import app.legal.DisclaimerContent
import app.model.CommentFooterModel
import app.model.DisplayModel
import app.model.FooterModel
import app.settings.SettingsDisclaimer
import app.text.bindText
import theme.ThemeAttrs
import app.thread.ui.ThreadAction
import app.threaddetail.CommentFooterViewHolder
import app.view.bindView
import com.seldera.apps.android.R

class FooterDelegate : ViewDelegate {
    override val viewType: Int

    constructor(action: FooterAction, backgroundColorAttribute: Int?) : super(
        R.layout.item_footer
    ) {
        delegateType = 0
        this.action = action
        extra = backgroundColorAttribute
        viewType = R.id.adapter_delegate_view_type_footer
    }

    /**
     * Refresh footer, painted with the colorPrimaryDark attribute.
     */
    constructor(action: ThreadAction) : super(
        R.layout.item_footer
    ) {
        delegateType = 1
        this.action = action
        extra = R.attr.colorPrimaryDark
        viewType = R.id.adapter_delegate_view_type_refresh_newest_first
    }

    /**
     * Disclaimer row inflated from item_disclaimer, whose root must be a ComposeView for the cast
     * in wrapViewHolder.
     */
    constructor(action: DisclaimerContent, extra: SettingsDisclaimer) : super(
        R.layout.item_disclaimer
    ) {
        delegateType = 2
        this.action = action
        this.extra = extra
        viewType = R.id.adapter_delegate_view_type_disclaimer_top
    }

    private val delegateType: Int
    private val action: Any
    /**
     * Holds the background color attribute for modes 0 and 1, and the SettingsDisclaimer for mode
     * 2.
     */
    private val extra: Any?

    override fun createContext(parent: ViewGroup): Context = when (delegateType) {
        2 -> super.createContext(parent)
        // The Theme_Pepper wrapper makes the footer's theme attributes resolve against that theme,
        // including the background attribute resolved later from itemView.context.
        1, 0 -> ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
        else -> super.createContext(parent)
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        when (delegateType) {
            2 -> {
                val composeViewHolder = viewHolder as ComposeFooterViewHolder
                val disclaimerDisplayModel = displayModel as ComposeDisplayModel
                val disclaimerContent = action as DisclaimerContent
                // setContent runs on every bind and replaces the previous composition, while the
                // colors come from the holder and were built once in wrapViewHolder.
                composeViewHolder.composeView.setContent {
                    MaterialTheme(colors = composeViewHolder.colors) {
                        disclaimerContent.content(composeViewHolder.composeView, disclaimerDisplayModel)
                    }
                }
            }
            1 -> {
                val footerViewHolder = viewHolder as CommentFooterViewHolder
                val footerModel = displayModel as CommentFooterModel
                footerViewHolder.itemView.bindView(footerModel.viewData())
                footerViewHolder.footerText.bindText(footerModel.text())
            }
            0 -> {
                val footerViewHolder = viewHolder as FooterViewHolder
                val footerModel = displayModel as FooterModel
                footerViewHolder.itemView.bindView(footerModel.viewData())
                footerViewHolder.footerText.bindText(footerModel.text())
            }
        }
    }

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder = when (delegateType) {
        2 -> {
            val context = itemView.context
            // The attribute order sets the TypedArray indices read below: 0 is isLightTheme, 1 is
            // colorBackgroundOld, 2 is colorSecondary.
            val theme = context.obtainStyledAttributes(
                intArrayOf(
                    R.attr.isLightTheme,
                    R.attr.colorBackgroundOld,
                    R.attr.colorSecondary,
                )
            )
            // A missing isLightTheme counts as light, but a missing color attribute throws from
            // getColorOrThrow.
            val lightTheme = theme.getBoolean(0, true)
            val backgroundColor = Color(theme.getColorOrThrow(1))
            val secondaryColor = Color(theme.getColorOrThrow(2))
            // The values are copied out before recycle, because the TypedArray must not be read
            // after it is returned.
            theme.recycle()
            // The light branch starts from lightColors defaults and overrides only secondary and
            // surface. The dark branch fills every slot and reuses the theme secondary for
            // secondaryVariant.
            val colors = if (lightTheme) {
                lightColors(
                    secondary = secondaryColor,
                    surface = backgroundColor,
                )
            } else {
                Colors(
                    primary = Color(0xFFBB86FC),
                    primaryVariant = Color(0xFF3700B3),
                    secondary = secondaryColor,
                    secondaryVariant = secondaryColor,
                    background = Color(0xFF121212),
                    surface = backgroundColor,
                    error = Color(0xFFCF6679),
                    onPrimary = Color.Black,
                    onSecondary = Color.Black,
                    onBackground = Color.White,
                    onSurface = Color.White,
                    onError = Color.Black,
                    isLight = false,
                )
            }
            ComposeFooterViewHolder(itemView as ComposeView, colors)
        }
        // Every mode other than 1 and 2, including 0, gets a FooterViewHolder.
        1 -> CommentFooterViewHolder(itemView)
        else -> FooterViewHolder(itemView)
    }

    /**
     * Runs once per holder, so the background and click listener persist across rebinds. The click
     * invokes the stored action with no item data, so every row from one delegate triggers the
     * same action.
     */
    override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
        when (delegateType) {
            2 -> super.onViewHolderCreated(viewHolder)
            1 -> {
                val footerViewHolder = viewHolder as CommentFooterViewHolder
                val itemView = footerViewHolder.itemView
                val backgroundColorAttribute = extra as Int?
                if (backgroundColorAttribute != null) {
                    itemView.setBackgroundColor(ThemeAttrs.resolveColor(itemView.context, backgroundColorAttribute))
                }
                itemView.setOnClickListener { (action as ThreadAction).invoke() }
            }
            0 -> {
                val footerViewHolder = viewHolder as FooterViewHolder
                val itemView = footerViewHolder.itemView
                val backgroundColorAttribute = extra as Int?
                if (backgroundColorAttribute != null) {
                    itemView.setBackgroundColor(ThemeAttrs.resolveColor(itemView.context, backgroundColorAttribute))
                }
                itemView.setOnClickListener { (action as FooterAction).invoke() }
            }
        }
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        when (delegateType) {
            // Releases the composition when the row is recycled, and the next bind's setContent
            // builds a fresh one.
            2 -> (viewHolder as ComposeFooterViewHolder).composeView.disposeComposition()
            else -> super.onViewRecycled(viewHolder)
        }
    }
}
