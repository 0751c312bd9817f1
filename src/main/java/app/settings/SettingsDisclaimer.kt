package app.settings

/** Where a disclaimer row stands among the settings; the row keeps it beside its content. */
class SettingsDisclaimer
