package smileyselection

/** Told of the smiley picked in a smileys container. */
fun interface SmileySelectionListener {
    fun onSmileySelected(name: String)
}
