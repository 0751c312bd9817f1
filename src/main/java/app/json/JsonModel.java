package app.json;

import android.util.JsonReader;

import java.io.IOException;

/**
 * A JSON object read key by key from a JsonReader: readEntity hands each key to readField, which
 * must consume that key's value.
 */
public abstract class JsonModel {

    public abstract void readField(JsonReader reader, String name) throws IOException;

    public void readEntity(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            readField(reader, reader.nextName());
        }
        reader.endObject();
    }

    public static void skipValue(JsonReader reader) throws IOException {
        reader.skipValue();
    }
}
