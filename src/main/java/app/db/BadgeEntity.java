/*
 * Holds one row of the badges table, which ConfigurationDao replaces as a whole.
 */
package app.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One badge of the configuration, with its images.
 */
@Entity(tableName = "badges")
public final class BadgeEntity {
    /**
     * Key for ConfigurationDao's REPLACE insert: a badge sent again with the same id overwrites
     * its row.
     */
    @PrimaryKey
    @ColumnInfo(name = "badges_id")
    public long id;

    /**
     * This and every string field below may be null and are then stored as NULL.
     */
    @ColumnInfo(name = "badges_name")
    public String name;

    @ColumnInfo(name = "badges_description")
    public String description;

    @ColumnInfo(name = "badges_locked_description")
    public String lockedDescription;

    @ColumnInfo(name = "badges_uri_large_large")
    public String uriLargeLarge;

    @ColumnInfo(name = "badges_uri_large_small")
    public String uriLargeSmall;

    @ColumnInfo(name = "badges_image_greyscale_uri_large")
    public String imageGreyscaleUriLarge;
}
