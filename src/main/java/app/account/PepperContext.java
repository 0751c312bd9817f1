package app.account;

/**
 * The configuration tokens' local side: store is the preferences file that holds them.
 */
public final class PepperContext {
    public final PreferencesHelper store;
    /** The country configuration's key stem: its token goes under IdProvider.derive(seed). */
    public final String seed = "pepper_country_configuration";

    public PepperContext(PreferencesHelper store) {
        this.store = store;
    }
}
