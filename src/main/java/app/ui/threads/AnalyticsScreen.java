package app.ui.threads;

import com.pelnono.analytics.model.OcularContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A screen as analytics names it: its properties in the order they were given.
 */
public final class AnalyticsScreen {

    public final Map<String, String> properties = new LinkedHashMap<>();

    public AnalyticsScreen() {
    }

    /** As the click handler of a list (kind 0: the smiley grid), target is the list's picker. */
    public Object target;

    public AnalyticsScreen(Object target, int kind) {
        this.target = target;
    }

    /** Adds a property, the value first. */
    public AnalyticsScreen putLong(long value, String key) {
        properties.put(key, Long.toString(value));
        return this;
    }

    /** Adds a property, the value first. */
    public AnalyticsScreen addParam(String value, String key) {
        properties.put(key, value);
        return this;
    }

    public OcularContext build() {
        return toOcularContext();
    }

    /** Adds a property, its value first. */
    public AnalyticsScreen put(Object value, String key) {
        properties.put(key, String.valueOf(value));
        return this;
    }

    public OcularContext toOcularContext() {
        return new OcularContext(properties);
    }
}
