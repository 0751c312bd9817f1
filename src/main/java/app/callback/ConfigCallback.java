package app.callback;

/**
 * Told when a configuration sync has stored what it received.
 */
public interface ConfigCallback {
    /**
     * @param hasChanges whether any configuration section came back changed.
     */
    void onConfigurationSynced(boolean hasChanges);
}
