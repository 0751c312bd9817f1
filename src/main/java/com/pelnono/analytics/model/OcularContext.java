package com.pelnono.analytics.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where in the app an event or a flow started: the properties of the screen it came from.
 */
public final class OcularContext {

    public final Map<String, String> properties;

    public OcularContext(Map<String, String> properties) {
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
    }
}
