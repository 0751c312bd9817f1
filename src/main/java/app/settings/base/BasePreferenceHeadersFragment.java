package app.settings.base;

/**
 * Base of the settings screens that are sections of the settings list: the root, whose rows are the
 * sections (hasHeaders), and a section's own screen.
 */
public abstract class BasePreferenceHeadersFragment extends BaseSettingsFragment {

    /** Whether this screen lists the sections rather than the settings of one. */
    public boolean hasHeaders() {
        return false;
    }

    /** Whether the screen shows its own back button in place of the toolbar's. */
    public boolean hasBackButton() {
        return false;
    }

    @Override
    public boolean wantsOptionsMenu() {
        return false;
    }
}
