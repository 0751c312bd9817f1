package pagers

/** Provides the pager injected into a pager host. */
interface PagerProvider {
    fun providePager(): Any

    companion object {
        @JvmStatic
        fun providePagerFrom(provider: PagerProvider): Any = provider.providePager()
    }
}
