package app.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.Map;

import user.AuthenticatedUserField;

/** The signed-in member's values in the preferences database, one row a field. */
@Dao
public abstract class AuthenticatedUserDao {

    @Query("INSERT OR REPLACE INTO `authenticated_user` (`field`, `value`) VALUES (:field, :value)")
    public abstract void insertValue(AuthenticatedUserField field, String value);

    /** Keeps each value under its field, all in one transaction. */
    @Transaction
    public void insertValues(Map<AuthenticatedUserField, String> values) {
        for (Map.Entry<AuthenticatedUserField, String> entry : values.entrySet()) {
            insertValue(entry.getKey(), entry.getValue());
        }
    }
}
