package app.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One smiley of the configuration: the code typed in a text and the image shown for it.
 */
@Entity(tableName = "smileys")
public final class SmileyEntity {
    @PrimaryKey
    @ColumnInfo(name = "smileys_id")
    public long id;

    @ColumnInfo(name = "smileys_code")
    public String code;

    @ColumnInfo(name = "smileys_image_url")
    public String imageUrl;

    @ColumnInfo(name = "smileys_order")
    public int order;
}
