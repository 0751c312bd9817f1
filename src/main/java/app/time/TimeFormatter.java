package app.time;

import android.content.res.Resources;

import app.common.DateFormatter;

/**
 * Writes how long ago something happened into a shared builder: minutes or hours for recent
 * times, else the date.
 */
public final class TimeFormatter {
    public final DateFormatter dateFormatter;

    public TimeFormatter(Resources resources) {
        this.dateFormatter = new DateFormatter(resources);
    }

    /** Replaces the builder's content with the time of epochSeconds. */
    public void formatRelative(StringBuilder builder, long epochSeconds) {
        builder.setLength(0);
        builder.append(dateFormatter.format(epochSeconds, System.currentTimeMillis()));
    }
}
