package app.thread.ui

import app.listbanner.PriceComparisonProduct

/** Told of the product of a price comparison that the member taps. */
typealias PriceComparisonListener = (PriceComparisonProduct) -> Unit
