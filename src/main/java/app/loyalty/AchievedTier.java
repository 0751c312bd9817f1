/*
 * Stateless loyalty tier for the reached state, shared through INSTANCE, with a fixed title string
 * and a color resource; all instances compare equal.
 */
package app.loyalty;

import com.seldera.apps.android.R;

import app.resources.ColorResource;
import app.resources.StringResourceText;
import app.resources.UiColor;
import app.resources.UiText;

public final class AchievedTier implements LoyaltyTier {

  public static final AchievedTier INSTANCE = new AchievedTier();

  public static final ColorResource colorToken = new ColorResource(R.color.secondary_variant);

  @Override
  public UiText getTitle() {
    return new StringResourceText(R.string.loyalty_program_points_and_rewards_achieved);
  }

  @Override
  public UiColor getColor() {
    return colorToken;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    // Every AchievedTier equals every other, which keeps equals consistent with the constant
    // hashCode below.
    if (!(other instanceof AchievedTier)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    return -1065184171;
  }

  @Override
  public String toString() {
    return "Achieved";
  }
}
