/*
 * Maps the keys of a JSON object onto a card's string fields and an optional nested prize, then
 * copies that state into an Android Bundle. The JsonModel base calls readField once per key.
 * saveToBundle reads whatever the fields hold at that moment, so fields not yet parsed are saved
 * as null. Color strings become int colors only in saveToBundle, each with its own fallback when
 * parsing fails.
 */
package app.user.parse;

import android.graphics.Color;
import android.os.Bundle;
import android.util.JsonReader;

import app.report.ErrorMessages;
import app.json.JsonModel;

import java.io.IOException;

public final class MascotCard extends JsonModel {
    /**
     * Created on the first "prize" key; stays null if the JSON has none, and then saveToBundle
     * leaves out every prize-owned key.
     */
    public MascotPrize prize;
    public String mascotImageUri;
    public String title;
    public String subtitle;
    public String buttonText;
    public String buttonUri;
    /**
     * Color fields keep the raw strings from the JSON; nothing checks them until saveToBundle
     * parses them.
     */
    public String buttonBackgroundColor;
    public String buttonForegroundColor;
    public String foregroundColor;
    public String gradientTopColor;
    public String gradientBottomColor;

    /**
     * Called once per JSON key. Each branch must consume exactly one value so the reader stays
     * positioned at the next key. Keys match exactly and case-sensitively.
     */
    @Override
    public final void readField(JsonReader reader, String name) throws IOException {
        if (name.equals("mascotcard_image_uri")) {
            this.mascotImageUri = reader.nextString();

        } else if (name.equals("button_uri")) {
            this.buttonUri = reader.nextString();

        } else if ("title".equals(name)) {
            this.title = reader.nextString();

        } else if ("subtitle".equals(name)) {
            this.subtitle = reader.nextString();

        } else if ("button_text".equals(name)) {
            this.buttonText = reader.nextString();

        } else if ("button_background_color".equals(name)) {
            this.buttonBackgroundColor = reader.nextString();

        } else if ("button_foreground_color".equals(name)) {
            this.buttonForegroundColor = reader.nextString();

        } else if ("foreground_color".equals(name)) {
            this.foregroundColor = reader.nextString();

        } else if ("gradient_top_color".equals(name)) {
            this.gradientTopColor = reader.nextString();

        } else if ("gradient_bottom_color".equals(name)) {
            this.gradientBottomColor = reader.nextString();

        } else if ("prize".equals(name)) {
            // An existing prize is reused, so a repeated "prize" key is read into the same object
            // instead of a new one.
            if (this.prize == null) {
                this.prize = new MascotPrize();
            }
            this.prize.readEntity(reader);

        } else {
            // Unrecognized keys are skipped along with their whole value so the reader stays
            // aligned.
            JsonModel.skipValue(reader);
        }
    }

    /**
     * Strings are written as they are, null included, so a missing field becomes a null entry
     * rather than an absent key.
     */
    public final void saveToBundle(Bundle outState) {
        outState.putString("com.seldera.apps.android:key:button_uri", this.buttonUri);
        outState.putString("com.seldera.apps.android:key:mascotcard_image_uri", this.mascotImageUri);
        outState.putString("com.seldera.apps.android:key:title", this.title);
        outState.putString("com.seldera.apps.android:key:subtitle", this.subtitle);
        outState.putString("com.seldera.apps.android:key:button_text", this.buttonText);
        outState.putString("com.seldera.apps.android:key:instructions", null);

        // Each color is parsed in its own try block so one bad value affects only its own key. The
        // exception is reported and a fixed fallback int is written instead. For example, a
        // buttonBackgroundColor of "#zz" stores -1 while the other colors still parse.
        try {
            // The five card-level colors are saved under prize_-prefixed keys even though they
            // come from the card's own fields.
            outState.putInt(
                "com.seldera.apps.android:key:prize_button_background_color",
                Color.parseColor(this.buttonBackgroundColor)
            );
        } catch (Exception e) {
            ErrorMessages.report(e);
            outState.putInt("com.seldera.apps.android:key:prize_button_background_color", -1);
        }

        try {
            outState.putInt(
                "com.seldera.apps.android:key:prize_button_foreground_color",
                Color.parseColor(this.buttonForegroundColor)
            );
        } catch (Exception e) {
            // Foreground-style keys fall back to -16777216; background and gradient keys fall back
            // to -1.
            ErrorMessages.report(e);
            outState.putInt(
                "com.seldera.apps.android:key:prize_button_foreground_color",
                -16777216
            );
        }

        try {
            outState.putInt(
                "com.seldera.apps.android:key:prize_foreground_color",
                Color.parseColor(this.foregroundColor)
            );
        } catch (Exception e) {
            ErrorMessages.report(e);
            outState.putInt("com.seldera.apps.android:key:prize_foreground_color", -16777216);
        }

        try {
            outState.putInt(
                "com.seldera.apps.android:key:prize_gradient_bottom_color",
                Color.parseColor(this.gradientBottomColor)
            );
        } catch (Exception e) {
            ErrorMessages.report(e);
            outState.putInt("com.seldera.apps.android:key:prize_gradient_bottom_color", -1);
        }

        try {
            outState.putInt(
                "com.seldera.apps.android:key:prize_gradient_top_color",
                Color.parseColor(this.gradientTopColor)
            );
        } catch (Exception e) {
            ErrorMessages.report(e);
            outState.putInt("com.seldera.apps.android:key:prize_gradient_top_color", -1);
        }

        // Prize-owned keys are written only when a prize was parsed; without one they are absent
        // from the bundle, not set to a fallback.
        if (this.prize != null) {
            outState.putString("com.seldera.apps.android:key:prize_image_uri", this.prize.imageUri);
            outState.putString("com.seldera.apps.android:key:prize_title", this.prize.title);
            outState.putString("com.seldera.apps.android:key:prize_text", this.prize.text);

            try {
                outState.putInt(
                    "com.seldera.apps.android:key:prize_background_color",
                    Color.parseColor(this.prize.backgroundColor)
                );
            } catch (Exception e) {
                ErrorMessages.report(e);
                outState.putInt(
                    "com.seldera.apps.android:key:prize_background_color",
                    -1
                );
            }

            try {
                outState.putInt(
                    "com.seldera.apps.android:key:prize_instructions_color",
                    Color.parseColor(this.prize.instructionsColor)
                );
            } catch (Exception e) {
                ErrorMessages.report(e);
                outState.putInt(
                    "com.seldera.apps.android:key:prize_instructions_color",
                    -16777216
                );
            }

            try {
                outState.putInt(
                    "com.seldera.apps.android:key:prize_name_color",
                    Color.parseColor(this.prize.nameColor)
                );
            } catch (Exception e) {
                ErrorMessages.report(e);
                outState.putInt(
                    "com.seldera.apps.android:key:prize_name_color",
                    -16777216
                );
            }
        }

    }
}
