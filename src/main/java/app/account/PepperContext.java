package app.account;

/**
 * The configuration tokens' local side: store is the preferences file that holds them.
 */
public final class PepperContext {
    public final PreferencesHelper store;

    public PepperContext(PreferencesHelper store) {
        this.store = store;
    }
}
