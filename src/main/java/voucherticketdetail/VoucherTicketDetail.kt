package voucherticketdetail

import app.model.DisplayModel
import app.view.UserCodeLinkDisplayModel
import app.view.UserCodeLinkInfo
import app.view.UserCodeUiModel
import app.view.VoucherTicketPlaceholderDisplayModel as PlaceholderModel
import app.view.VoucherTicketUserConditionDisplayModel as UserConditionModel
import app.view.VoucherTitleModel
import threadmodel.ThreadModel

/** What the voucher ticket's sheet shows: nothing yet, its rows while it loads, its rows, or that it failed. */
sealed interface VoucherTicketDetailState {
    val items: List<DisplayModel>
}

object VoucherTicketDetailNotLoadedState : VoucherTicketDetailState {
    override val items: List<DisplayModel> get() = emptyList()
}

data class VoucherTicketDetailRows(override val items: List<DisplayModel>) : VoucherTicketDetailState

/** The rows of a voucher ticket read from the server: its title, its code with the link, and its condition. */
fun ThreadModel.voucherTicketRows(): List<DisplayModel> = listOfNotNull(
    if (isExpired) ExpiredVoucherTicketTitleDisplayModel(title) else ActiveVoucherTicketTitleDisplayModel(title),
    voucherCode?.let { code ->
        val link = UserCodeLinkInfo(code, dealUrl)
        if (isExpired) ExpiredVoucherTicketUserCodeLinkDisplayModel(link) else ActiveVoucherTicketUserCodeLinkDisplayModel(link)
    },
    description?.takeIf { it.isNotBlank() }?.let(::VoucherTicketUserConditionDisplayModel),
)

class ActiveVoucherTicketTitleDisplayModel(title: CharSequence?) : VoucherTitleModel(title)

class ExpiredVoucherTicketTitleDisplayModel(title: CharSequence?) : VoucherTitleModel(title)

/** The ticket's code, shown, and its link: a tap copies the code and opens the link. */
abstract class VoucherTicketUserCodeLinkDisplayModel(private val link: UserCodeLinkInfo) : UserCodeLinkDisplayModel {
    override fun uiModel() = UserCodeUiModel(codeVisible = true, codeStatus = 0)

    override fun linkInfo() = link
}

class ActiveVoucherTicketUserCodeLinkDisplayModel(link: UserCodeLinkInfo) : VoucherTicketUserCodeLinkDisplayModel(link)

class ExpiredVoucherTicketUserCodeLinkDisplayModel(link: UserCodeLinkInfo) : VoucherTicketUserCodeLinkDisplayModel(link)

data class VoucherTicketUserConditionDisplayModel(override val descriptionText: CharSequence?) : UserConditionModel

object VoucherTicketPlaceholderDisplayModel : PlaceholderModel

// Rows of a ticket that the server does not describe (its header image, its verification, a referral
// offer's posters and refresh link, its full condition and more information): their delegates are
// registered, and the view model makes none of them.
class ActiveVoucherTicketHeaderDisplayModel : DisplayModel
class ExpiredVoucherTicketHeaderDisplayModel : DisplayModel
class ActiveVoucherTicketVerifiedDisplayModel : DisplayModel
class ExpiredVoucherTicketVerifiedDisplayModel : DisplayModel
class ActiveReferralOfferPostersDisplayModel : DisplayModel
class ExpiredReferralOfferPostersDisplayModel : DisplayModel
class ActiveReferralOfferRefreshLinkDisplayModel : DisplayModel
class ExpiredReferralOfferRefreshLinkDisplayModel : DisplayModel
typealias VoucherTicketFullConditionDisplayModel = voucher.VoucherTicketFullConditionDisplayModel
typealias VoucherTicketMoreInfoDisplayModel = voucher.VoucherTicketMoreInfoDisplayModel
