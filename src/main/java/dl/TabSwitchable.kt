package dl

/** A screen made of tabs that can be told which tab to show. */
interface TabSwitchable {
    fun selectTab(index: Int)
}
