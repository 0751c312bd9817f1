package bridge

/** Opens the app's other screens for a fragment. */
interface ActivityBridge
