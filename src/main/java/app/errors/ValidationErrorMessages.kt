package app.errors

import android.content.Context
import app.validation.ValidationError

/** The text a field shows for the error; the server's own message, already in the user's language. */
fun ValidationError.toMessage(context: Context): String = message

object ErrorMessages {
    @JvmStatic
    fun messageFor(error: ValidationError, context: Context): String = error.toMessage(context)
}
