/*
 * Fills one field per call from the JSON value that follows a name. Six known names map to the
 * matching string fields, and colours are kept as given. Every other name goes to
 * JsonModel.skipValue.
 */
package app.user.parse;

import android.util.JsonReader;

import app.json.JsonModel;

import java.io.IOException;

/**
 * The "prize" object of a mascot card; colours stay raw strings, as in MascotCard.
 */
public final class MascotPrize extends JsonModel {
    public String imageUri;
    public String title;
    public String text;
    public String backgroundColor;
    public String instructionsColor;
    public String nameColor;

    @Override
    public final void readField(JsonReader reader, String name) throws IOException {
        if ("image_uri".equals(name)) {
            // JsonReader.nextString accepts a string or a number, returned as text, and throws on
            // a JSON null or a nested value.
            this.imageUri = reader.nextString();
        } else if ("title".equals(name)) {
            this.title = reader.nextString();
        } else if ("text".equals(name)) {
            this.text = reader.nextString();
        } else if ("background_color".equals(name)) {
            this.backgroundColor = reader.nextString();
        } else if ("instructions_color".equals(name)) {
            this.instructionsColor = reader.nextString();
        } else if ("name_color".equals(name)) {
            this.nameColor = reader.nextString();
        } else {
            JsonModel.skipValue(reader);
        }
    }
}
