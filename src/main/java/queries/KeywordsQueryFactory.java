package queries;

import android.content.ContentValues;

import org.json.JSONObject;

/**
 * The server's keyword alerts as rows of the local cache (UserTable.SUBSCRIBED_KEYWORDS), whose
 * cursor loaders show them.
 */
public final class KeywordsQueryFactory {

    /** One alert of the server ({id, hash, keyword, temperature, instant_email}) as its row. */
    public ContentValues subscribedKeyword(JSONObject alert) {
        ContentValues values = new ContentValues();
        values.put("subscribed_keywords_id", alert.optLong("id"));
        values.put("subscribed_keywords_hash", alert.optString("hash"));
        values.put("subscribed_keywords_label", alert.optString("keyword"));
        values.put("subscribed_keywords_temperature", alert.optInt("temperature"));
        values.put("subscribed_keywords_instant_email", alert.optBoolean("instant_email") ? 1 : 0);
        return values;
    }
}
