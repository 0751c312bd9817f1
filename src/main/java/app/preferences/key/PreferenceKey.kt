package app.preferences.key

/** The keys of the values kept in the preferences database; each is stored by its name. */
enum class PreferenceKey {
    SAVE_BUTTON_REMINDER_ONBOARDING_DISPLAYED,
    SAVE_BUTTON_REMINDER_ONBOARDING_THREAD_VISIT_COUNT
}
