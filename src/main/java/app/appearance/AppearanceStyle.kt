package app.appearance

/**
 * How a screen wants the system bars drawn over it.
 */
enum class AppearanceStyle {
    /** Bar icons follow the theme: dark icons in the light theme, light icons in the dark one. */
    DEFAULT,
}
