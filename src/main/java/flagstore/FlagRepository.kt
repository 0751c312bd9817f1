package flagstore

import prefstore.FlagStore

/** Keeps a flag in its store. */
class FlagRepository(val store: FlagStore)
