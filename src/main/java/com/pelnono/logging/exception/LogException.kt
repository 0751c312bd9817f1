package com.pelnono.logging.exception

/** The faults that the app reports through [ExceptionLogger]. */
sealed class LogException(message: String, cause: Throwable?) : Exception(message, cause) {

    /** An extra could not be read from its parcel. */
    class ParcelableError(cause: Throwable) : LogException("Could not read a parcelable extra", cause)

    /** A thread visit report was scheduled without the values it needs. */
    class InvalidPostVisitThreadWorkerParam(
        eventDate: Long,
        threadId: Long,
        threadTypeId: Long?,
        ocularContext: String?,
        recommendationId: String?
    ) : LogException(
        "Invalid PostVisitThreadWorker params: eventDate = $eventDate, threadId = $threadId, threadTypeId = $threadTypeId, " +
            "ocularContext = $ocularContext, recommendationId = $recommendationId",
        null
    )
}
