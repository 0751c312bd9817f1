package app.temperature

/** The badge that a thread's preview image wears: none, the flame of a trending thread, or the snowflake of a cold one. */
enum class TemperatureBadge {
    NONE,
    SUPER_HOT_FLAME,
    SNOWFLAKE
}
