package sheet

/** The host of a sheet's menu, told of the entry that the member taps (by its id). */
fun interface MenuHost {
    fun onMenuEntryClicked(id: Int)
}
