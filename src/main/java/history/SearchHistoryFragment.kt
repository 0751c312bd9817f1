package history

import app.settings.SearchFragment

/** The search history screen's list: every query searched before, the latest first. */
class SearchHistoryFragment : SearchFragment() {
    override val showsAllHistory = true
}
