/*
 * Describes an analytics event by its name, its screen and optional string properties, which are
 * empty by default.
 */
package events

/** An analytics event: what happened, on which screen. */
class AnalyticsEvent @JvmOverloads constructor(
    val name: AnalyticsEventName,
    val screenName: String,
    val properties: Map<String, String> = emptyMap(),
)

/**
 * Each constant holds its event's name as a string in value.
 */
enum class AnalyticsEventName(val value: String) {
    SETTINGS_SCREEN_VIEW("settings_screen_view"),
    OPEN_CUSTOM_APP_ICON_CLICK("open_custom_app_icon_click"),
    EVENT_NAME_WHATS_NEW_SECTION_VISIT("whats_new_section_visit"),
}
