package switchhelpers

import androidx.fragment.app.Fragment

/**
 * The settings screen that shows a two-part switch: a tap on the switch's left part opens the
 * settings of its notification channel from that screen (ActionClickListener's kind 8).
 */
class SwitchPreferenceHelper(@JvmField val fragment: Fragment)
