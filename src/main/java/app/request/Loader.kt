package app.request

/** The app's background loaders, under the name that the followed members' screen gives them. */
typealias Loader = app.base.Loader
