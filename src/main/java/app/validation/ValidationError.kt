package app.validation

/** Why what the user entered in a field was refused, as the server said: its message for the field. */
class ValidationError(val field: String?, val message: String)
