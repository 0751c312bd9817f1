package model;

/**
 * The start tab setting's configuration: defaultTab is the start tab until the user picks one.
 */
public final class TabConfig {
    public final String defaultTab;

    public TabConfig(String defaultTab) {
        this.defaultTab = defaultTab;
    }
}
