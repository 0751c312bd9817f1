package app.settings

/**
 * The app's settings, as a screen holds them.
 */
class AppSettings
