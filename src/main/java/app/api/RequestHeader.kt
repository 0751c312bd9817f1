package app.api

/** One header of a request to the API. */
class RequestHeader(val name: String, val value: String)
