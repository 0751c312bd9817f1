package app.request

/** A request that a repository can fetch, such as a refresh. */
interface Request
