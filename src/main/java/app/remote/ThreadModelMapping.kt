/*
 * Maps a thread from the API to the detail screen's model, choosing the model class by the
 * thread's kind. Both classes get the same leading fields, with the temperature rounded to an int
 * (12.5 becomes 13), false and null in the same two fixed slots, and the user id, images and
 * merchant id.
 */
package app.remote

import com.pelnono.network.apirepresentation.ThreadApiRepresentation
import threadkind.ThreadKind
import threadmodel.CommunityThreadModel
import threadmodel.FeedbackThreadModel
import threadmodel.ThreadModel
import kotlin.math.roundToInt

/**
 * The thread of the detail screen. Any member may report a deal, voucher or discussion and tell
 * whether it expired; its author (can_edit) changes the expiry and posts updates.
 */
fun ThreadApiRepresentation.toThreadModel(): ThreadModel {
    val kind = ThreadKind.fromApiType(type)
    // Feedback threads get no report or expiry permissions; every other kind gets a
    // CommunityThreadModel.
    return if (kind == ThreadKind.FEEDBACK) {
        FeedbackThreadModel(
            threadId, kind, title, description, merchantName, priceDisplay, temperature.roundToInt(), commentCount, username,
            publishedAt, shareUrl, dealUrl, voucherCode, isSaved, isExpired, isSubscribed, false, canEdit, null,
            userId = userId,
            images = images,
            merchantId = merchantId,
        )
    } else {
        // The API's single expiration-reported flag is split by the current state. A reported,
        // still-live thread counts as reported expired, and a reported, expired thread counts as
        // reported unexpired, so at most one of the two is true. Only can_edit grants changing the
        // expiry and posting updates.
        CommunityThreadModel(
            threadId, kind, title, description, merchantName, priceDisplay, temperature.roundToInt(), commentCount, username,
            publishedAt, shareUrl, dealUrl, voucherCode, isSaved, isExpired, isSubscribed, false, canEdit, null,
            canChangeExpiration = canEdit,
            isExpirationReported = isExpirationReported && !isExpired,
            canReportExpired = true,
            isUnexpirationReported = isExpirationReported && isExpired,
            canReportUnexpired = true,
            canReport = true,
            canPostAdditionalInfo = true,
            canPostUpdate = canEdit,
            userId = userId,
            images = images,
            merchantId = merchantId,
        )
    }
}
