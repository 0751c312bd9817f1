/*
 * Pairs a full delete with a REPLACE insert for each configuration table. The smileys are also
 * read back in their display order.
 */
package app.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Writes the configuration sections (smileys, badges, locations, countries) that the configuration
 * sync receives. A section that comes back replaces the rows of its tables.
 */
@Dao
public interface ConfigurationDao {

    /**
     * Rows come back in ascending smileys_order. Rows with equal order come back in no set order.
     */
    @Query("SELECT * FROM smileys ORDER BY smileys_order")
    List<SmileyEntity> getSmileys();

    /**
     * The delete and the insert each run in their own transaction. Replacing a section means
     * calling delete first, or the new rows would be removed too.
     */
    @Query("DELETE FROM smileys")
    void deleteSmileys();

    /**
     * A smiley whose id already exists overwrites that row instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSmileys(List<SmileyEntity> smileys);

    @Query("DELETE FROM badges")
    void deleteBadges();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBadges(List<BadgeEntity> badges);

    @Query("DELETE FROM locations")
    void deleteLocations();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLocations(List<LocationEntity> locations);

    @Query("DELETE FROM countries")
    void deleteCountries();

    /**
     * Countries are keyed by ISO code. An entity with a code already present replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCountries(List<CountryEntity> countries);

    @Query("DELETE FROM country_lists")
    void deleteCountryLists();

    /**
     * Country list entries are keyed by ISO code too, and are replaced apart from the countries
     * table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCountryLists(List<CountryListEntity> countryLists);
}
