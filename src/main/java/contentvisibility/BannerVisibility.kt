package contentvisibility

/** A banner whose content can be hidden while keeping its place, and shown again. */
interface BannerVisibility {
    fun showContent()
    fun hideContent()
}
