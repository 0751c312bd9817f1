/*
 * Locked loyalty tier defined by a point threshold. The constructor builds its disabled-color
 * theme attribute and a formatted title that takes the threshold as its only argument. Equality,
 * hashing and toString depend only on points.
 */
package app.loyalty;

import text.HtmlNumberAppender;

import com.seldera.apps.android.R;

import app.resources.FormattedStringText;
import app.theme.ThemeAttr;
import app.resources.UiColor;
import app.resources.UiText;

public final class ThresholdTier implements LoyaltyTier {

  public final int points;

  public final ThemeAttr colorAttr;

  public final FormattedStringText title;

  public ThresholdTier(int threshold) {
    this.points = threshold;

    ThemeAttr colorAttr = new ThemeAttr(R.attr.colorDisabled);
    this.colorAttr = colorAttr;

    // The threshold is the single format argument, so a threshold of 500 fills the locked-title
    // string with 500.
    title = new FormattedStringText (new int[] {threshold},
        R.string.loyalty_program_points_and_rewards_locked);
  }

  @Override
  public UiText getTitle() {
    return title;
  }

  @Override
  public UiColor getColor() {
    return colorAttr;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof ThresholdTier)) return false;

    ThresholdTier that = (ThresholdTier) other;

    return points == that.points;
  }

  @Override
  public int hashCode() {
    // Equal point values give equal hashes, matching equals.
    return points;
  }

  @Override
  public String toString() {
    return HtmlNumberAppender.appendAndBuild(new StringBuilder("Threshold(points="), points, ")");
  }
}
