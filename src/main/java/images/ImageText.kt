package images

/**
 * An image a row shows in place of, or beside, its text.
 */
interface ImageText
