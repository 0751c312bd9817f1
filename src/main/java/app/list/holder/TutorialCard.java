/*
 * Tutorial card that picks its icon, title, description, colours, button text and click listener
 * from the int cardType passed in at construction. Every value from 0 to 13 has its own case in
 * each content switch; any other value falls to the default branch, which returns the reminder
 * resources and a listener built with 27. Only type 1 overrides the four colour methods, and all
 * other types defer to CardBase. Type 0 has no button text and no listener, and it rewrites its
 * description when bound.
 */
package app.list.holder;

import android.content.Context;
import android.view.View;

import com.seldera.apps.android.R;

import app.ui.delegates.ActionClickListener;
import cards.CardBase;
import sources.CardSource;

public final class TutorialCard extends CardBase {

    /**
     * Fixed for the card's life; every getter switches on it, so one card keeps returning one
     * consistent set of resources.
     */
    public final int cardType;

    public TutorialCard(CardSource delegate, int cardType) {
        super(delegate, 6);
        this.cardType = cardType;
    }

    @Override
    public final int getIcon() {
        // For example, cardType 13 returns the temperature alerts icon, while 14 or -1 matches no
        // case and gets the thread reminder icon.
        switch (cardType) {
            case 0: return R.drawable.tutorial_share_intent_icon;
            case 13: return R.drawable.ic_temperature_alerts_48dp;
            case 1: return R.drawable.ic_never_miss_a_deal_tutorial_48dp;
            case 8: return R.drawable.tutorial_new_navigation;
            case 9: return R.drawable.ic_new_search_tutorial_48dp;
            case 10: return R.drawable.ic_ninja_48dp;
            case 6: return R.drawable.img_nerd;
            case 2: return R.drawable.tutorial_custom_app_icon;
            case 3: return R.drawable.ic_cool_48dp;
            case 4: return R.drawable.ic_sir_48dp;
            case 5: return R.drawable.ic_improved_notifications_48dp;
            case 7: return R.drawable.tutorial_thread_submission_check;
            case 11: return R.drawable.ic_price_comparison_48dp;
            case 12: return R.drawable.replies_tutorial;
            default: return R.drawable.tutorial_thread_reminder;
        }
    }

    @Override
    public int getTitleColor() {
        // Only type 1 gets its own title colour, as it also does for background, description and
        // button colours below; all other types use the CardBase colour.
        switch (cardType) {
            case 1: return R.color.multi_purpose_card_title_text;
            default: return super.getTitleColor();
        }
    }

    @Override
    public final int getTitle() {
        // Case order has no effect; each type from 0 to 13 returns its own title, and unknown
        // types get the reminders title.
        switch (cardType) {
            case 0: return R.string.whatsnew_card_share_intent_title;
            case 13: return R.string.temperature_alerts_tutorial_card_title;
            case 1: return R.string.keywords_new_keyword_header_tutorial_card_title;
            case 8: return R.string.new_navigation_tutorial_card_title;
            case 9: return R.string.new_search_tutorial_card_title;
            case 10: return R.string.night_mode_tutorial_card_title;
            case 6: return R.string.whatsnew_card_multilingual_title;
            case 2: return R.string.whatsnew_card_custom_app_icon_title;
            case 3: return R.string.customize_tutorial_card_title;
            case 4: return R.string.highlights_tutorial_card_title;
            case 7: return R.string.whatsnew_card_multi_step_title;
            case 11: return R.string.price_comparison_tutorial_card_title;
            case 12: return R.string.replies_tutorial_card_title;
            case 5: return R.string.improved_notifications_tutorial_card_title;
            default: return R.string.whatsnew_card_reminders_title;
        }
    }

    @Override
    public int getDescriptionColor() {
        switch (cardType) {
            case 1: return R.color.multi_purpose_card_description_text;
            default: return super.getDescriptionColor();
        }
    }

    @Override
    public final int getDescription() {
        // For type 0, bindViewHolder replaces this text with a copy formatted with the platform
        // name.
        switch (cardType) {
            case 0: return R.string.whatsnew_card_share_intent_description;
            case 13: return R.string.temperature_alerts_tutorial_card_description;
            case 1: return R.string.keywords_new_keyword_header_tutorial_card_description;
            case 8: return R.string.new_navigation_tutorial_card_description;
            case 9: return R.string.new_search_tutorial_card_description;
            case 6: return R.string.whatsnew_card_multilingual_description;
            case 10: return R.string.night_mode_tutorial_card_description;
            case 2: return R.string.whatsnew_card_custom_app_icon_description;
            case 3: return R.string.customize_tutorial_card_description;
            case 4: return R.string.highlights_tutorial_card_description;
            case 5: return R.string.improved_notifications_tutorial_card_description;
            case 7: return R.string.whatsnew_card_multi_step_description;
            case 11: return R.string.price_comparison_tutorial_card_description;
            case 12: return R.string.replies_tutorial_card_description;
            default: return R.string.whatsnew_card_reminders_copy;
        }
    }

    @Override
    public int getBackgroundColor() {
        // Type 1 replaces the base background colour, and every other type keeps it.
        switch (cardType) {
            case 1: return R.color.back_to_top_tutorial_card_background;
            default: return super.getBackgroundColor();
        }
    }

    @Override
    public int getButtonTextColor() {
        switch (cardType) {
            case 1: return R.color.multi_purpose_card_button_text;
            default: return super.getButtonTextColor();
        }
    }

    @Override
    public final int getButtonText() {
        // Type 0 returns -1 rather than a string resource, matching its null listener below; types
        // 2 and 4 and unknown types share the learn-more label.
        switch (cardType) {
            case 0: return -1;
            case 1: return R.string.keywords_new_keyword_header_tutorial_card_button;
            case 8: return R.string.new_navigation_tutorial_card_button;
            case 9: return R.string.new_search_tutorial_card_button;
            case 6: return R.string.whatsnew_card_multilingual_cta;
            case 10: return R.string.night_mode_tutorial_card_go_ninja_go;
            case 13: return R.string.temperature_alerts_tutorial_card_button;
            case 2: return R.string.learn_more_label;
            case 3: return R.string.customize_tutorial_card_button;
            case 4: return R.string.learn_more_label;
            case 5: return R.string.improved_notifications_tutorial_card_button;
            case 7: return R.string.whatsnew_card_multi_step_cta;
            case 11: return R.string.price_comparison_tutorial_card_check_them_out;
            case 12: return R.string.replies_tutorial_card_button;
            default: return R.string.learn_more_label;
        }
    }

    @Override
    public final View.OnClickListener getClickListener() {
        // Each call builds a new ActionClickListener bound to this card, with an action number
        // fixed per type; type 0 gets null, and unknown types use 27.
        switch (cardType) {
            case 1: return new ActionClickListener(this, 12);
            case 13: return new ActionClickListener(this, 26);
            case 2: return new ActionClickListener(this, 13);
            case 5: return new ActionClickListener(this, 16);
            case 9: return new ActionClickListener(this, 21);
            case 10: return new ActionClickListener(this, 22);
            case 6: return new ActionClickListener(this, 18);
            case 8: return new ActionClickListener(this, 20);
            case 3: return new ActionClickListener(this, 14);
            case 4: return new ActionClickListener(this, 15);
            case 7: return new ActionClickListener(this, 19);
            case 11: return new ActionClickListener(this, 23);
            case 12: return new ActionClickListener(this, 24);
            case 0: return null;
            default: return new ActionClickListener(this, 27);
        }
    }

    @Override
    public void bindViewHolder(MultiPurposeCardHolder viewHolder, int position) {
        // Only type 0 adds work after the base binding; every other type binds exactly as CardBase
        // does.
        switch (cardType) {
            case 0: {
                // Runs first so that the description set below replaces any text the base binding
                // put in that view.
                super.bindViewHolder(viewHolder, position);
                // The share description embeds the platform name
                Context context = viewHolder.itemView.getContext();
                // getString with an argument formats the description resource, filling its
                // placeholder with the platform name string.
                viewHolder.description.setText(context.getString(R.string.whatsnew_card_share_intent_description, context.getString(R.string.platform_name)));
                break;
            }
            default: super.bindViewHolder(viewHolder, position);
        }
    }
}
