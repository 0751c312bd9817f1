package app.settings

import com.pelnono.presentation.threadsubmission.model.ThreadGalleryImage

/** The deal form's restored pictures (kind 0), shown again in its pictures row. */
class PostDealImageHolder(private val fragment: PostDealThreadFragment, private val kind: Int) :
    (List<ThreadGalleryImage>) -> Unit {
    override fun invoke(images: List<ThreadGalleryImage>) = fragment.dealViewModel.showImages(images)
}
