package app.settings;

import android.view.View;

/**
 * The temperature controls of the keyword form: kind 2 switches between the slider and a custom
 * temperature, kinds 3 to 6 put the slider at new, warm, hot or super hot.
 */
public final class TemperatureClickListener implements View.OnClickListener {

    private final EditKeywordFragment fragment;
    private final int kind;

    public TemperatureClickListener(EditKeywordFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            fragment.setCustomMode(fragment.customTemperatureGroup.getVisibility() != View.VISIBLE);
        } else {
            fragment.temperatureSlider.setProgress(kind - 3);
        }
    }
}
