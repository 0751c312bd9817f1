package app.response

/** What a request brings back besides its parsed body: the configuration hash, when sent. */
class APIResponseHolder {
    var token: String? = null
}
