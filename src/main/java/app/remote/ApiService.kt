package app.remote

/** The REST API's Retrofit service, as Retrofit.create makes it. */
interface ApiService
