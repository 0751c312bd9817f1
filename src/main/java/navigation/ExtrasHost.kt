package navigation

/** A screen that is opened with its data in the intent's extras. */
interface ExtrasHost
