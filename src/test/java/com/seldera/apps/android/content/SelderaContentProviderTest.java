/*
 * Inserts regions and departements through the content resolver into the provider that the
 * manifest registers. It then reads the combined region-departement URI and a filtered region
 * query. Deleting through the combined URI must be refused.
 */
package com.seldera.apps.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.seldera.apps.android.tables.DepartementsTable;
import com.seldera.apps.android.tables.RegionsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older version's local database, through the provider that the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class SelderaContentProviderTest {

    @Test
    public void regionsComeEachAboveItsDepartements() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        insert(resolver, RegionsTable.CONTENT_URI, "name", "Bretagne", "region_code", "53");
        insert(resolver, RegionsTable.CONTENT_URI, "name", "Alsace", "region_code", "42");
        insert(resolver, DepartementsTable.CONTENT_URI, "name", "Morbihan", "departement_code", "56", "region_code", "53");
        insert(resolver, DepartementsTable.CONTENT_URI, "name", "Finistere", "departement_code", "29", "region_code", "53");

        // Each row adds column 3 and column 5's int. Region rows read 0 and departement rows read
        // 1.
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = resolver.query(SelderaContentProvider.regionDepartementsUri, null, null, null, null)) {
            while (cursor.moveToNext())
                rows.append(cursor.getString(3)).append(cursor.getInt(5)).append(' ');
        }
        // Alsace has no departement, so Bretagne follows it directly. Bretagne's two departements
        // then come in name order: Finistere before Morbihan.
        assertEquals("Alsace0 Bretagne0 Finistere1 Morbihan1 ", rows.toString());

        // The ? placeholder takes its value from the selection arguments, so only the row with
        // region_code 53 matches.
        try (Cursor cursor = resolver.query(RegionsTable.CONTENT_URI, new String[] {"name"}, "region_code = ?",
                new String[] {"53"}, null)) {
            cursor.moveToFirst();
            assertEquals("Bretagne", cursor.getString(0));
        }
        // A join or union is read-only.
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(SelderaContentProvider.regionDepartementsUri, null, null));
    }

    /**
     * The pairs are read as name and value in turn. An odd count makes pairs[i + 1] throw
     * ArrayIndexOutOfBoundsException. Every value is stored as a string, codes included.
     */
    private static void insert(ContentResolver resolver, android.net.Uri uri, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2)
            values.put(pairs[i], pairs[i + 1]);
        resolver.insert(uri, values);
    }
}
