package prefstore

/** Where a flag is kept. */
interface FlagStore {
    fun write(value: Boolean)
}
