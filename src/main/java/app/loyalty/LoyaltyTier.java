package app.loyalty;

import app.resources.UiColor;
import app.resources.UiText;

/**
 * A step of the loyalty programme, shown with its title in its colour.
 */
public interface LoyaltyTier {
    UiText getTitle();

    UiColor getColor();
}
