package timeframe

/** Answers a click on the time frame row of a hottest list. */
typealias TimeFrameSelectorCallback = () -> Unit
