package app.analytics2

import retrofit2.Response

/** Sends analytics events to the server. */
interface AnalyticsComponent {
    /** Sends one event, given as its parameters, and returns the server's answer. */
    suspend fun transmit(event: Map<String, Any>): TransmitResponse
}

/** The server's answer to a transmitted event. */
class TransmitResponse(val rawResponse: Response<*>)
