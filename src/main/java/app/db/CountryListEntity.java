package app.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The place of a country in the country lists: in the top list or not, and its order.
 */
@Entity(tableName = "country_lists")
public final class CountryListEntity {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "country_lists_iso")
    public String iso = "";

    @ColumnInfo(name = "country_lists_order")
    public int order;

    @ColumnInfo(name = "country_lists_is_top")
    public boolean isTop;
}
