package app.loader.api

/** A REST API answer that a form's loader got: its HTTP status. */
class ApiResponse(val status: Int)
