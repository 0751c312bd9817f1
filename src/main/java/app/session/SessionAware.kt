package app.session

/** A screen whose content follows the member's session (SessionManager): signed in or not. */
interface SessionAware
