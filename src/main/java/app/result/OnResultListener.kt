package app.result

/** Gets the result of a screen or sheet that was opened for one. */
fun interface OnResultListener {
    fun onResult(o: Any?)
}
