package app.listbanner

import android.os.Parcelable
import app.model.DisplayModel
import kotlinx.parcelize.Parcelize

/**
 * A banner placed between the threads of a list. A price comparison banner has the information on
 * its partner that its information button shows.
 */
data class ListBanner(
    val bannerId: Long,
    val title: String,
    val description: String?,
    val url: String?,
    val isHideable: Boolean,
    val informationModalModel: InformationModalModel? = null,
)

/** What the partner sheet of a price comparison shows: the partner's name, logo and word. */
@Parcelize
data class InformationModalModel(
    val partnerName: String,
    val salesLogo: String?,
    val description: String?,
) : Parcelable

/** A product of a price comparison banner. */
data class PriceComparisonProduct(
    val productId: Long,
    val title: String,
    val price: String?,
    val url: String?,
) : DisplayModel

sealed interface ListBannerItem : DisplayModel {
    val banner: ListBanner
}

data class RegularListBannerItem(override val banner: ListBanner) : ListBannerItem

data class IconAndTitleListBannerItem(override val banner: ListBanner) : ListBannerItem

data class IconTitleAndDescriptionListBannerItem(override val banner: ListBanner) : ListBannerItem

data class PriceComparisonListBannerItem(
    override val banner: ListBanner,
    val products: List<PriceComparisonProduct>,
) : ListBannerItem
