package usertypebanner

/**
 * What a member type banner shows: its title (with drawables at its start), description and button,
 * and whether it opens expanded.
 */
class UserTypeBannerState(
    val title: CharSequence?,
    val description: CharSequence?,
    val button: CharSequence?,
    val titleDrawables: List<Int>,
    val expanded: Boolean,
)
