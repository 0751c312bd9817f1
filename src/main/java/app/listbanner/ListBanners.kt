package app.listbanner

import app.model.DisplayModel

/** A banner placed between the threads of a list. */
data class ListBanner(
    val bannerId: Long,
    val title: String,
    val description: String?,
    val url: String?,
    val isHideable: Boolean,
)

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
