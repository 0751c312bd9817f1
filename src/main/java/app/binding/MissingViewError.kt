package app.binding

/** A view that a row's layout must hold and does not, by its id's name. */
class MissingViewError(idName: String) : IllegalStateException("Missing required view with ID: $idName")
