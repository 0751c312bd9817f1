/*
 * Sends an analytics payload map through the input's component and turns the raw response into a
 * DataResult: a successful response gives Unit, and any other response logs an error and gives
 * ApiError.
 */
package app.analytics2

import app.failure.ApiError
import app.logging.Logger
import app.logging.type.LogCategory as LogLevel
import results.DataResult
import results.DataResultError
import results.DataResultSuccess

suspend fun Map<String, Any>.transmitAnalytics(input: AnalyticsInput): DataResult<Unit> =
    input.component.transmit(this).let {
        if (it.rawResponse.isSuccessful()) {
            DataResultSuccess(Unit)
        } else {
            Logger.error(LogLevel.ANALYTICS, "AnalyticsTransmitter", "Analytics event transmission failed!")
            DataResultError(ApiError)
        }
    }
