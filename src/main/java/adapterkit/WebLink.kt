package adapterkit

/** A link to open; an internal one is a page of this site. */
data class WebLink(val url: String?, val isInternal: Boolean)
