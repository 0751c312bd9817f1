package model

/**
 * Where a request comes from, sent with it for analytics: the screen's properties as a JSON
 * object, and the context it was reached from, if any.
 */
class OcularContext(val properties: String, val origin: OcularContext?)
