package app.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One country of the configuration, by its ISO code.
 */
@Entity(tableName = "countries")
public final class CountryEntity {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "countries_iso")
    public String iso = "";

    @ColumnInfo(name = "countries_name")
    public String name;
}
