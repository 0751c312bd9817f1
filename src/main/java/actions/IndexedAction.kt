package actions

/** What a row's text stands for, by kind: the row's model and its delegate, riding in the text view's tag. */
data class IndexedAction(val kind: Int, val model: Any, val owner: Any)
