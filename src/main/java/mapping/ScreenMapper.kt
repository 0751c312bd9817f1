package mapping

/** Maps the server's answer about the next step of sign-in or sign-up to the screen it names. */
interface ScreenMapper {
    fun mapToScreen(input: Any): Any
}
