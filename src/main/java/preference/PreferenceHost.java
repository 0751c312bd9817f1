package preference;

/** The activity of the settings screens, told when the screens stacked in it change. */
public interface PreferenceHost {

    void onSettingsBackStackChanged(int backStackEntryCount);
}
