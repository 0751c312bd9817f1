/*
 * Turns banner JSON into ListBannerApiRepresentation and back by hand, with nested readers for the
 * partner object and the products array. Required keys are gathered into nullable locals and
 * checked only after the whole object is read, while optional keys are folded into a placeholder
 * value by copy. The partner and each product go through readObject, which collects their values
 * as text by key index before they are converted and checked. Unknown keys are skipped at every
 * level, and a key seen twice keeps its last value.
 */
package com.pelnono.network.apirepresentation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes [ListBannerApiRepresentation], with its partner and products; keys missing
 * from the JSON take their defaults.
 */
internal class ListBannerApiRepresentationJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi
) : JsonAdapter<ListBannerApiRepresentation>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "type", "position", "title", "description", "url", "hideable", "partner", "products"
    )

    private val partnerOptions: JsonReader.Options = JsonReader.Options.of("name", "logo_url", "description")

    private val productOptions: JsonReader.Options = JsonReader.Options.of("id", "title", "price_display", "url")

    override fun toString(): String = "GeneratedJsonAdapter(ListBannerApiRepresentation)"

    override fun fromJson(reader: JsonReader): ListBannerApiRepresentation {
        var bannerId: Long? = null
        var type: String? = null
        var position: Int? = null
        var title: String? = null
        // Placeholder for the required fields, which are replaced at the end; optional fields that
        // are never set keep the data class defaults, so a missing "products" key gives an empty
        // list.
        var value = ListBannerApiRepresentation(0L, "", 0, "")
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed, whose
            // name is not consumed and must be skipped before its value.
            when (reader.selectName(options)) {
                0 -> bannerId = reader.nextLong()
                1 -> type = reader.nextString()
                2 -> position = reader.nextInt()
                3 -> title = reader.nextString()
                4 -> value = value.copy(description = reader.nullableString())
                5 -> value = value.copy(url = reader.nullableString())
                // hideable must be a JSON true or false.
                6 -> value = value.copy(isHideable = reader.nextBoolean())
                7 -> value = value.copy(partner = reader.partner())
                8 -> value = value.copy(products = reader.products())
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required key missing from the object fails the read with a JsonDataException instead
        // of leaving the placeholder's value.
        return value.copy(
            bannerId = bannerId ?: throw JsonDataException("Required value 'id' missing at ${reader.path}"),
            type = type ?: throw JsonDataException("Required value 'type' missing at ${reader.path}"),
            position = position ?: throw JsonDataException("Required value 'position' missing at ${reader.path}"),
            title = title ?: throw JsonDataException("Required value 'title' missing at ${reader.path}"),
        )
    }

    override fun toJson(writer: JsonWriter, value: ListBannerApiRepresentation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id").value(value.bannerId)
        writer.name("type").value(value.type)
        // position is widened to Long for the writer's numeric value().
        writer.name("position").value(value.position.toLong())
        writer.name("title").value(value.title)
        writer.name("description").value(value.description)
        writer.name("url").value(value.url)
        writer.name("hideable").value(value.isHideable)
        // A missing partner is written as an explicit null.
        writer.name("partner")
        val partner = value.partner
        if (partner == null) {
            writer.nullValue()
        } else {
            writer.beginObject().name("name").value(partner.name).name("logo_url").value(partner.logoUrl)
                .name("description").value(partner.description).endObject()
        }
        // products is always written as an array, [] when the list is empty.
        writer.name("products").beginArray()
        value.products.forEach {
            writer.beginObject().name("id").value(it.productId).name("title").value(it.title)
                .name("price_display").value(it.priceDisplay).name("url").value(it.url).endObject()
        }
        writer.endArray()
        writer.endObject()
    }

    private fun JsonReader.nullableString(): String? =
        if (peek() == JsonReader.Token.NULL) nextNull() else nextString()

    private fun JsonReader.partner(): PartnerApiRepresentation? {
        if (peek() == JsonReader.Token.NULL) return nextNull()
        // values follow partnerOptions: index 0 is name, 1 logo_url, 2 description.
        val values = readObject(partnerOptions)
        return PartnerApiRepresentation(
            values[0] ?: throw JsonDataException("Required value 'name' missing at $path"),
            values[1],
            values[2]
        )
    }

    private fun JsonReader.products(): List<ProductApiRepresentation> {
        val products = ArrayList<ProductApiRepresentation>()
        // products must be an array, and each of its elements an object.
        beginArray()
        while (hasNext()) {
            val values = readObject(productOptions)
            // The id arrives as text from readObject and is turned back into a number: 42 is read
            // as "42" and becomes 42L.
            products += ProductApiRepresentation(
                values[0]?.toLong() ?: throw JsonDataException("Required value 'id' missing at $path"),
                values[1] ?: throw JsonDataException("Required value 'title' missing at $path"),
                values[2],
                values[3]
            )
        }
        endArray()
        return products
    }

    /** The values of an object's keys at the indexes of keys, each read as text; others skipped. */
    private fun JsonReader.readObject(keys: JsonReader.Options): Array<String?> {
        // One slot per key in the order given to Options, so a key's selectName index is also its
        // slot; keys absent from the object stay null.
        val values = arrayOfNulls<String>(keys.strings().size)
        beginObject()
        while (hasNext()) {
            val index = selectName(keys)
            if (index == -1) {
                skipName()
                skipValue()
            } else {
                // A number is returned as text here too, since nextString gives its string form.
                values[index] = nullableString()
            }
        }
        endObject()
        return values
    }
}
