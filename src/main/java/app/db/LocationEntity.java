package app.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One node of the location tree. The roots have parent id 0 and depth 0.
 */
@Entity(tableName = "locations")
public final class LocationEntity {
    @PrimaryKey
    @ColumnInfo(name = "locations_id")
    public long id;

    @ColumnInfo(name = "locations_parent_id")
    public long parentId;

    @ColumnInfo(name = "locations_name")
    public String name;

    @ColumnInfo(name = "locations_depth")
    public int depth;

    @ColumnInfo(name = "locations_children_count")
    public int childrenCount;
}
