package format;

import android.content.res.Resources;

import java.text.DateFormat;
import java.util.Date;

import com.seldera.apps.android.R;

import preview.PreviewOptions;

/** The texts of a member row. */
public final class PreviewTextFormatter {
    public final Resources resources;
    public final PreviewOptions options;
    public final int style;

    public PreviewTextFormatter(Resources resources, PreviewOptions options, int style) {
        this.resources = resources;
        this.options = options;
        this.style = style;
    }

    /** "Member since" the join date (epoch seconds), or nothing where the options hide it. */
    public CharSequence formatJoined(long joinedSeconds) {
        if (!options.showJoined) {
            return "";
        }
        return resources.getString(R.string.user_joined_date, DateFormat.getDateInstance().format(new Date(joinedSeconds * 1000)));
    }
}
