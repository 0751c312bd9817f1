package clicks

/** The click handler of a list's rows: [adapter] is the list's adapter, [kind] the list (3: the locations). */
class ClickListener(@JvmField val adapter: Any?, @JvmField val kind: Int)
