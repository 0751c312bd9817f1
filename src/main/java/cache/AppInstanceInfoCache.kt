package cache

/** What the server told about this app instance is kept with the session. */
typealias AppInstanceInfoCache = app.session.SessionManager
