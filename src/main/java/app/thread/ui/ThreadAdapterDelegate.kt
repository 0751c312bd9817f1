/*
 * Acts as a RecyclerView adapter delegate for one of twenty-one item types, chosen by the integer
 * kind passed at construction. Kinds 0 to 19 each have a branch, and any other value falls to the
 * save-button reminder onboarding item. Every override switches on the same kind: wrapViewHolder
 * creates a holder, viewType reports the matching R.id, createContext may apply a theme, and bind
 * casts the holder and model and fills text for a few kinds. The attach, detach and recycle hooks
 * call start() and stop() on the holders' placeholder objects. The holder class a kind creates in
 * wrapViewHolder is the class the later hooks cast to, so these branches must change together.
 */
package app.thread.ui

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.adapter.EmptyStateViewHolder
import app.adapter.NoConsentEmptyViewHolder
import app.adapter.ViewDelegate
import app.model.DisplayModel
import app.adapter.model.NoConsentDisplayModel
import app.binding.MissingViewError
import app.image.ImageLoader as Dispatcher
import app.firstdealposter.FirstDealPosterDisplayModel
import app.firstdealposter.FirstDealPosterViewHolder
import app.navigationdrawer.NavigationDrawerHeaderDisplayModel
import app.navigationdrawer.NavigationDrawerHeaderViewHolder
import app.navigationdrawer.NavigationDrawerSeparatorDisplayModel
import app.navigationdrawer.NavigationDrawerSeparatorViewHolder
import app.onboarding.SaveButtonReminderOnboardingDisplayModel
import app.onboarding.SaveButtonReminderOnboardingViewHolder
import app.thread.model.ThreadDealVoucherPlaceholderDisplayModel
import app.thread.model.ThreadDiscussionPlaceholderDisplayModel
import app.thread.model.ThreadFeedbackPlaceholderDisplayModel
import app.thread.model.ThreadVoucherTicketPlaceholderDisplayModel
import app.threadcontent.CommentHeaderSectionPlaceholderDisplayModel
import app.threadcontent.DescriptionBodyAndFooterPlaceholderDisplayModel
import app.threadcontent.DescriptionHeaderPlaceholderDisplayModel
import app.threadcontent.DescriptionUserPlaceholderDisplayModel
import app.threadcontent.ImageListPlaceholderDisplayModel
import app.threadcontent.KeywordPlaceholderDisplayModel
import app.threadcontent.ThreadDescriptionHeaderViewHolder
import app.threadcontent.ThreadDescriptionUserViewHolder
import app.threadcontent.ThreadDescriptionViewHolder
import app.threadcontent.ThreadDetailHeaderSectionDisplayModel
import app.threadcontent.ThreadHeaderViewHolder
import app.threadcontent.VoucherTicketViewHolder
import app.threaddetail.KeywordPlaceholderViewHolder
import app.threaddetail.ThreadDetailHeaderViewHolder
import app.ui.placeholder.PlaceholderStyle
import app.text.bindText
import util.resolveColor as getThemeColor
import app.user.RecentActivitiesTooltipDisplayModel
import app.user.UserPlaceholderActionDisplayModel
import presentation.useractions.UserPlaceholderActionViewHolder
import useractivity.PlaceholderViewHolder
import app.user.activity.UserActivityPlaceholderDisplayModel
import app.view.VoucherConditionHolder
import app.view.VoucherPlaceholderHolder
import app.view.VoucherTicketPlaceholderDisplayModel
import app.view.VoucherTicketUserConditionDisplayModel
import com.seldera.apps.android.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder as c0_2

/**
 * The kind value selects the branch in every when below and stays fixed for the delegate's
 * lifetime; layoutRes is passed to ViewDelegate unchanged. A kind outside 0 to 19 is not rejected
 * and is treated as the onboarding item everywhere. For example, kind 25 yields
 * SaveButtonReminderOnboardingViewHolder and the save_button_reminder_onboarding view type.
 */
class ThreadAdapterDelegate(
    layoutRes: Int,
    @JvmField val kind: Int,
) : ViewDelegate(layoutRes) {

    /**
     * Secondary constructor for the no-consent empty state. It fixes layout
     * item_no_consent_empty_view and kind 16, so every switch below takes its 16 branch for this
     * delegate.
     */
    constructor(dispatcher: Dispatcher) : this(R.layout.item_no_consent_empty_view, 16)

    /**
     * Creates the holder for the inflated item view. For most kinds this is only the holder's
     * constructor; kinds 16 and 19 also run setup against the view before returning the holder.
     */
    override fun wrapViewHolder(view: View): c0_2 {
        return when (kind) {
            0 -> ThreadPlaceholderViewHolder(view)
            1 -> DiscussionPlaceholderViewHolder(view)
            2 -> FeedbackPlaceholderViewHolder(view)
            3 -> VoucherPlaceholderViewHolder(view)
            4 -> ThreadHeaderViewHolder(view)
            5 -> ThreadDescriptionViewHolder(view)
            6 -> ThreadDescriptionHeaderViewHolder(view)
            7 -> ThreadDescriptionUserViewHolder(view)
            8 -> VoucherTicketViewHolder(view)
            9 -> FirstDealPosterViewHolder(view)
            10 -> VoucherPlaceholderHolder(view)
            11 -> VoucherConditionHolder(view)
            12 -> NavigationDrawerSeparatorViewHolder(view)
            13 -> NavigationDrawerHeaderViewHolder(view)
            14 -> UserPlaceholderActionViewHolder(view)
            15 -> PlaceholderViewHolder(view)
            16 -> {
                val holder = NoConsentEmptyViewHolder(view)
                // Every view of the empty-state layout must be present
                view.findViewById<ImageView>(R.id.item_empty_view_image)
                    ?: MissingViewError("item_empty_view_image")
                view.findViewById<TextView>(R.id.item_empty_view_title)
                    ?: MissingViewError("item_empty_view_title")
                view.findViewById<TextView>(R.id.item_empty_view_subtitle)
                    ?: MissingViewError("item_empty_view_subtitle")
                view.findViewById<Button>(R.id.item_empty_view_button_action)
                    ?: MissingViewError("item_empty_view_button_action")
                val customizeButton: AppCompatButton =
                    view.findViewById(R.id.fragment_user_privacy_choices_landing_button_customize)
                holder
            }
            17 -> EmptyStateViewHolder(view)
            18 -> ThreadDetailHeaderViewHolder(view)
            19 -> {
                // The return exits wrapViewHolder directly with the new holder, and apply runs the
                // styling on it first, so the keyword placeholder is already styled when this
                // method hands it back.
                return KeywordPlaceholderViewHolder(view).apply {
                    // The corner radius comes from getDimension, which keeps fractional pixels,
                    // unlike the getDimensionPixelOffset calls in ThreadPlaceholderViewHolder. End
                    // color comes before start color, the same order ThreadPlaceholderViewHolder
                    // uses. Both colors are resolved from view.context, so the theme of that
                    // context decides them.
                    placeholder.style(
                        view,
                        PlaceholderStyle(
                            view.context
                                .resources
                                .getDimension(R.dimen.thread_detail_thread_keyword_placeholder_corner_radius),
                            view.context.getThemeColor(R.attr.placeholderColorEnd),
                            view.context.getThemeColor(R.attr.placeholderColorStart),
                            true,
                            false,
                            false,
                            0, 0, 0, 0, 0, 0, 0
                        )
                    )
                }
            }
            else -> SaveButtonReminderOnboardingViewHolder(view)
        }
    }

    /**
     * Maps each kind to its own R.id constant, used as the view type. Each name is a different
     * R.id, so kinds 0 to 19 and the fallback give 21 distinct types, while two delegates built
     * with the same kind report the same type.
     */
    override val viewType: Int get() {
        return when (kind) {
            0 -> R.id.adapter_delegate_view_type_thread_deal_voucher_placeholder
            1 -> R.id.adapter_delegate_view_type_thread_discussion_placeholder
            2 -> R.id.adapter_delegate_view_type_thread_feedback_placeholder
            3 -> R.id.adapter_delegate_view_type_thread_voucher_ticket_placeholder
            4 -> R.id.adapter_delegate_view_type_thread_detail_comment_header_section_placeholder
            5 -> R.id.adapter_delegate_view_type_thread_description_body_and_footer_placeholder
            6 -> R.id.adapter_delegate_view_type_thread_description_header_placeholder
            7 -> R.id.adapter_delegate_view_type_thread_description_user_placeholder
            8 -> R.id.adapter_delegate_view_type_thread_image_list_placeholder
            9 -> R.id.adapter_delegate_view_type_first_deal_poster_card
            10 -> R.id.adapter_delegate_view_type_voucher_ticket_placeholder
            11 -> R.id.adapter_delegate_view_type_voucher_ticket_user_condition
            12 -> R.id.adapter_delegate_view_type_navigation_drawer_separator
            13 -> R.id.adapter_delegate_view_type_navigation_drawer_header
            14 -> R.id.adapter_delegate_view_type_user_placeholder_action
            15 -> R.id.adapter_delegate_view_type_user_activity_placeholder
            16 -> R.id.adapter_delegate_view_type_no_consent
            17 -> R.id.adapter_delegate_view_type_recent_activities_tooltip
            18 -> R.id.adapter_delegate_view_type_thread_detail_header_section
            19 -> R.id.view_type_keyword_placeholder
            else -> R.id.adapter_delegate_view_type_save_button_reminder_onboarding
        }
    }

    /**
     * Kinds 4 to 8, 16, 17 and 19 get parent.context wrapped in a ContextThemeWrapper with
     * Theme_Pepper. That wrapper lays the theme's attributes over the parent's theme for anything
     * resolved through the returned context. Every other kind gets whatever ViewDelegate's own
     * createContext returns. A new wrapper is built on each call.
     */
    override fun createContext(parent: ViewGroup): Context {
        return when (kind) {
            4 -> ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
            5 -> ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
            6 -> ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
            7 -> ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
            8 -> ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
            16 -> ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
            17 -> ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
            19 -> ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
            else -> super.createContext(parent)
        }
    }

    /**
     * Casts both arguments to the types the kind expects, so a model of another class, or a holder
     * from another delegate, throws ClassCastException here. For most kinds the casts are the
     * whole body and nothing from the model reaches the view. Only kinds 9, 11, 18 and the
     * fallback copy text through bindText.
     */
    override fun bind(viewHolder: c0_2, model: DisplayModel) {
        when (kind) {
            0 -> {
                viewHolder as ThreadPlaceholderViewHolder
                model as ThreadDealVoucherPlaceholderDisplayModel
            }
            1 -> {
                viewHolder as DiscussionPlaceholderViewHolder
                model as ThreadDiscussionPlaceholderDisplayModel
            }
            2 -> {
                viewHolder as FeedbackPlaceholderViewHolder
                model as ThreadFeedbackPlaceholderDisplayModel
            }
            3 -> {
                viewHolder as VoucherPlaceholderViewHolder
                model as ThreadVoucherTicketPlaceholderDisplayModel
            }
            4 -> {
                viewHolder as ThreadHeaderViewHolder
                model as CommentHeaderSectionPlaceholderDisplayModel
            }
            5 -> {
                viewHolder as ThreadDescriptionViewHolder
                model as DescriptionBodyAndFooterPlaceholderDisplayModel
            }
            6 -> {
                viewHolder as ThreadDescriptionHeaderViewHolder
                model as DescriptionHeaderPlaceholderDisplayModel
            }
            7 -> {
                viewHolder as ThreadDescriptionUserViewHolder
                model as DescriptionUserPlaceholderDisplayModel
            }
            8 -> {
                viewHolder as VoucherTicketViewHolder
                model as ImageListPlaceholderDisplayModel
            }
            9 -> {
                viewHolder as FirstDealPosterViewHolder
                model as FirstDealPosterDisplayModel
                // Kind 9 copies primaryText and secondaryText into the two text views of
                // FirstDealPosterViewHolder; the fallback branch does the same for the onboarding
                // holder.
                viewHolder.primary.bindText(model.primaryText)
                viewHolder.secondary.bindText(model.secondaryText)
            }
            10 -> {
                viewHolder as VoucherPlaceholderHolder
                model as VoucherTicketPlaceholderDisplayModel
            }
            11 -> {
                viewHolder as VoucherConditionHolder
                model as VoucherTicketUserConditionDisplayModel
                // Kind 11 binds only descriptionText, into the condition holder's description
                // view.
                viewHolder.description.bindText(model.descriptionText)
            }
            12 -> {
                viewHolder as NavigationDrawerSeparatorViewHolder
                model as NavigationDrawerSeparatorDisplayModel
            }
            13 -> {
                viewHolder as NavigationDrawerHeaderViewHolder
                model as NavigationDrawerHeaderDisplayModel
            }
            14 -> {
                viewHolder as UserPlaceholderActionViewHolder
                model as UserPlaceholderActionDisplayModel
            }
            15 -> {
                viewHolder as PlaceholderViewHolder
                model as UserActivityPlaceholderDisplayModel
            }
            16 -> {
                viewHolder as NoConsentEmptyViewHolder
                model as NoConsentDisplayModel
                throw NullPointerException()
            }
            // Kind 17 checks only the model type; the EmptyStateViewHolder from wrapViewHolder is
            // neither cast nor touched.
            17 -> model as RecentActivitiesTooltipDisplayModel
            18 -> {
                viewHolder as ThreadDetailHeaderViewHolder
                model as ThreadDetailHeaderSectionDisplayModel
                // Kind 18 fills the header section's text view from headerText.
                viewHolder.text.bindText(model.headerText)
            }
            19 -> {
                viewHolder as KeywordPlaceholderViewHolder
                model as KeywordPlaceholderDisplayModel
            }
            else -> {
                // Reached for any kind other than 0 to 19, matching the fallback in wrapViewHolder
                // and viewType.
                viewHolder as SaveButtonReminderOnboardingViewHolder
                model as SaveButtonReminderOnboardingDisplayModel
                viewHolder.primary.bindText(model.primaryText)
                viewHolder.secondary.bindText(model.secondaryText)
            }
        }
    }


    /**
     * Calls start() on the holder's placeholder object when its view is attached, for kinds 0 to
     * 8, 10, 14, 15 and 19. Kinds 1 to 3 expose that object as placeholderDrawer and kinds 10 and
     * 15 as shimmer. Other kinds have no branch, so nothing happens for them.
     */
    override fun onViewAttached(viewHolder: c0_2) {
        when (kind) {
            0 -> (viewHolder as ThreadPlaceholderViewHolder).placeholder.start()
            1 -> (viewHolder as DiscussionPlaceholderViewHolder).placeholderDrawer.start()
            2 -> (viewHolder as FeedbackPlaceholderViewHolder).placeholderDrawer.start()
            3 -> (viewHolder as VoucherPlaceholderViewHolder).placeholderDrawer.start()
            4 -> (viewHolder as ThreadHeaderViewHolder).placeholder.start()
            5 -> (viewHolder as ThreadDescriptionViewHolder).placeholder.start()
            6 -> (viewHolder as ThreadDescriptionHeaderViewHolder).placeholder.start()
            7 -> (viewHolder as ThreadDescriptionUserViewHolder).placeholder.start()
            8 -> (viewHolder as VoucherTicketViewHolder).placeholder.start()
            10 -> (viewHolder as VoucherPlaceholderHolder).shimmer.start()
            14 -> (viewHolder as UserPlaceholderActionViewHolder).placeholder.start()
            15 -> (viewHolder as PlaceholderViewHolder).shimmer.start()
            19 -> (viewHolder as KeywordPlaceholderViewHolder).placeholder.start()
        }
    }


    /**
     * Mirrors onViewAttached: the same thirteen kinds call stop() on the same object, so anything
     * started on attach is stopped once the view leaves the window. Other kinds do nothing, and
     * super is not called from here.
     */
    override fun onViewDetached(viewHolder: c0_2) {
        when (kind) {
            0 -> (viewHolder as ThreadPlaceholderViewHolder).placeholder.stop()
            1 -> (viewHolder as DiscussionPlaceholderViewHolder).placeholderDrawer.stop()
            2 -> (viewHolder as FeedbackPlaceholderViewHolder).placeholderDrawer.stop()
            3 -> (viewHolder as VoucherPlaceholderViewHolder).placeholderDrawer.stop()
            4 -> (viewHolder as ThreadHeaderViewHolder).placeholder.stop()
            5 -> (viewHolder as ThreadDescriptionViewHolder).placeholder.stop()
            6 -> (viewHolder as ThreadDescriptionHeaderViewHolder).placeholder.stop()
            7 -> (viewHolder as ThreadDescriptionUserViewHolder).placeholder.stop()
            8 -> (viewHolder as VoucherTicketViewHolder).placeholder.stop()
            10 -> (viewHolder as VoucherPlaceholderHolder).shimmer.stop()
            14 -> (viewHolder as UserPlaceholderActionViewHolder).placeholder.stop()
            15 -> (viewHolder as PlaceholderViewHolder).shimmer.stop()
            19 -> (viewHolder as KeywordPlaceholderViewHolder).placeholder.stop()
        }
    }

    /**
     * Kinds 12 and 13 only check the holder type and skip the base class's onViewHolderCreated;
     * every other kind delegates to super.
     */
    override fun onViewHolderCreated(viewHolder: c0_2) {
        when (kind) {
            12 -> {
                viewHolder as NavigationDrawerSeparatorViewHolder
            }
            13 -> {
                viewHolder as NavigationDrawerHeaderViewHolder
            }
            else -> super.onViewHolderCreated(viewHolder)
        }
    }

    /**
     * Stops the placeholders of the same thirteen kinds again when the holder returns to the pool,
     * so a reused holder starts out stopped. Those kinds do not call super, while every other
     * kind, having nothing to stop, defers to ViewDelegate.
     */
    override fun onViewRecycled(viewHolder: c0_2) {
        when (kind) {
            0 -> (viewHolder as ThreadPlaceholderViewHolder).placeholder.stop()
            1 -> (viewHolder as DiscussionPlaceholderViewHolder).placeholderDrawer.stop()
            2 -> (viewHolder as FeedbackPlaceholderViewHolder).placeholderDrawer.stop()
            3 -> (viewHolder as VoucherPlaceholderViewHolder).placeholderDrawer.stop()
            4 -> (viewHolder as ThreadHeaderViewHolder).placeholder.stop()
            5 -> (viewHolder as ThreadDescriptionViewHolder).placeholder.stop()
            6 -> (viewHolder as ThreadDescriptionHeaderViewHolder).placeholder.stop()
            7 -> (viewHolder as ThreadDescriptionUserViewHolder).placeholder.stop()
            8 -> (viewHolder as VoucherTicketViewHolder).placeholder.stop()
            10 -> (viewHolder as VoucherPlaceholderHolder).shimmer.stop()
            14 -> (viewHolder as UserPlaceholderActionViewHolder).placeholder.stop()
            15 -> (viewHolder as PlaceholderViewHolder).shimmer.stop()
            19 -> (viewHolder as KeywordPlaceholderViewHolder).placeholder.stop()
            else -> super.onViewRecycled(viewHolder)
        }
    }
}
