package app.binder

import app.db.PepperDatabase
import app.parser.PendingData

/** Writes parsed configuration rows to the database. */
object PepperBinder {

    /**
     * In one transaction, each section that came back replaces its table's rows; the others are
     * left as they are.
     */
    @JvmStatic
    fun flush(database: PepperDatabase, pendingData: PendingData) {
        val dao = database.configurationDao()
        database.runInTransaction {
            pendingData.smileys?.let {
                dao.deleteSmileys()
                dao.insertSmileys(it)
            }
            pendingData.badges?.let {
                dao.deleteBadges()
                dao.insertBadges(it)
            }
            pendingData.locations?.let {
                dao.deleteLocations()
                dao.insertLocations(it)
            }
            pendingData.countries?.let {
                dao.deleteCountries()
                dao.insertCountries(it)
            }
            pendingData.countryLists?.let {
                dao.deleteCountryLists()
                dao.insertCountryLists(it)
            }
        }
    }
}
