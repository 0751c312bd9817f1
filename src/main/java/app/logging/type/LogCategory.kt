package app.logging.type

/**
 * The part of the app a log message comes from.
 */
enum class LogCategory {
    LEGACY_KT,
    LEGACY_JAVA,
    ANALYTICS,
    PEPPER_CONFIGURATION,
    FRAGMENT_MANAGER
}
