package app.model

/**
 * An item of a list whose rows are made by view delegates, chosen by the item's class.
 */
interface DisplayModel
