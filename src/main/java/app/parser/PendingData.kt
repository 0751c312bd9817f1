package app.parser

import app.db.BadgeEntity
import app.db.CountryEntity
import app.db.CountryListEntity
import app.db.LocationEntity
import app.db.SmileyEntity

/**
 * Rows parsed from a configuration answer, waiting to be written. A list stays null when its
 * section was not in the answer, and then its table is left as it is.
 */
class PendingData {
    var smileys: MutableList<SmileyEntity>? = null
    var badges: MutableList<BadgeEntity>? = null
    var locations: MutableList<LocationEntity>? = null
    var countries: MutableList<CountryEntity>? = null
    var countryLists: MutableList<CountryListEntity>? = null
}
