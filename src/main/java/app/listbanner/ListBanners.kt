package app.listbanner

import android.os.Parcelable
import app.model.DisplayModel
import app.pricecomparison.PriceComparisonModel
import com.seldera.apps.android.R
import images.ImageText
import model.DrawableResource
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
) : PriceComparisonModel {
    override val tag: Any get() = this
    override val thumbnail: ImageText get() = DrawableResource(R.drawable.list_banner_image)
    override val fullHeightThumbnail: ImageText get() = DrawableResource(R.drawable.list_banner_image_wide)
    override val line1: CharSequence get() = title
    override val line2: CharSequence? get() = price
    override val line3: CharSequence? get() = null
}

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
