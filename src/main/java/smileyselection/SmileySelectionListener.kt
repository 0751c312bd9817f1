package smileyselection

/** Told of the smiley that the member picked, by name. */
fun interface SmileySelectionListener {
    fun onSmileySelected(smiley: String)
}
