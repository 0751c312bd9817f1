package app.footer

/** What a list's footer is built from; the list screens and their adapters implement it. */
interface FooterInfo
