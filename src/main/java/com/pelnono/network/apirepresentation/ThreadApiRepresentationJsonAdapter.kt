/*
 * Turns a thread's JSON object into a ThreadApiRepresentation and back by hand, flattening the
 * nested merchant and user objects into the flat fields merchantName, merchantId, username and
 * userId. fromJson reads the keys once and folds each optional value into an immutable value
 * through copy. It holds id, type and title in locals until the object closes, and throws if any
 * of them is absent. toJson writes the reverse shape, rebuilding the merchant and user objects,
 * and the private reader extensions serve fromJson only, each called with the reader on the value
 * of the key it reads.
 */
package com.pelnono.network.apirepresentation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Reads and writes [ThreadApiRepresentation]; keys missing from the JSON take their defaults. */
internal class ThreadApiRepresentationJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi
) : JsonAdapter<ThreadApiRepresentation>() {

    /**
     * The position of each name here is the index that selectName returns, so the branches of
     * fromJson must follow this order; inserting a key shifts every index after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "type", "title", "merchant", "price_display", "temperature_rating",
        "comment_count", "user", "submitted", "expired", "is_saved", "is_pinned",
        "share_url", "product_url", "code", "type_id", "description", "is_subscribed", "can_edit", "expiration_reported",
        "images"
    )

    override fun toString(): String = "GeneratedJsonAdapter(ThreadApiRepresentation)"

    /**
     * A key given twice keeps its last value, since each branch overwrites through copy. A JSON
     * null for any number or boolean key throws JsonDataException, as nextLong, nextInt,
     * nextDouble and nextBoolean reject it; comment_count also throws when its number does not fit
     * in an Int.
     */
    override fun fromJson(reader: JsonReader): ThreadApiRepresentation {
        var threadId: Long? = null
        var type: String? = null
        var title: String? = null
        // Every optional field starts at its declared default; the id, type and title of this
        // value are replaced from the locals when the object closes.
        var value = ThreadApiRepresentation(0L, "", "")
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> threadId = reader.nextLong()
                1 -> type = reader.nextString()
                2 -> title = reader.nextString()
                3 -> value = reader.merchantOf(value)
                4 -> value = value.copy(priceDisplay = reader.nullableString())
                5 -> value = value.copy(temperature = reader.nextDouble())
                6 -> value = value.copy(commentCount = reader.nextInt())
                7 -> value = reader.userOf(value)
                8 -> value = value.copy(publishedAt = reader.nextLong())
                9 -> value = value.copy(isExpired = reader.nextBoolean())
                10 -> value = value.copy(isSaved = reader.nextBoolean())
                11 -> value = value.copy(isPinned = reader.nextBoolean())
                12 -> value = value.copy(shareUrl = reader.nullableString())
                13 -> value = value.copy(dealUrl = reader.nullableString())
                14 -> value = value.copy(voucherCode = reader.nullableString())
                15 -> value = value.copy(typeId = reader.nextLong())
                16 -> value = value.copy(description = reader.nullableString())
                17 -> value = value.copy(isSubscribed = reader.nextBoolean())
                18 -> value = value.copy(canEdit = reader.nextBoolean())
                19 -> value = value.copy(isExpirationReported = reader.nextBoolean())
                20 -> value = value.copy(images = reader.strings())
                -1 -> {
                    // Unknown keys and their values are skipped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The three required keys are checked only after the whole object is read, so a thread
        // without "id" fails here, with the reader's path in the message, even when every other
        // key was valid.
        return value.copy(
            threadId = threadId ?: throw JsonDataException("Required value 'id' missing at ${reader.path}"),
            type = type ?: throw JsonDataException("Required value 'type' missing at ${reader.path}"),
            title = title ?: throw JsonDataException("Required value 'title' missing at ${reader.path}"),
        )
    }

    /**
     * Writing null throws; a caller that may hold null wraps the adapter with nullSafe(), as the
     * message says.
     */
    override fun toJson(writer: JsonWriter, value: ThreadApiRepresentation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id").value(value.threadId)
        writer.name("type").value(value.type)
        writer.name("title").value(value.title)
        writer.name("merchant")
        // The merchant object is written only when merchantName is set; merchantId goes inside it
        // and is written as null when absent.
        if (value.merchantName == null) writer.nullValue() else writer.beginObject().name("name").value(value.merchantName).name("id").value(value.merchantId).endObject()
        writer.name("price_display").value(value.priceDisplay)
        writer.name("temperature_rating").value(value.temperature)
        writer.name("comment_count").value(value.commentCount.toLong())
        writer.name("user")
        // The user object follows the same rule, keyed on username, with userId inside it.
        if (value.username == null) writer.nullValue() else writer.beginObject().name("username").value(value.username).name("id").value(value.userId).endObject()
        writer.name("submitted").value(value.publishedAt)
        writer.name("expired").value(value.isExpired)
        writer.name("is_saved").value(value.isSaved)
        writer.name("is_pinned").value(value.isPinned)
        writer.name("share_url").value(value.shareUrl)
        writer.name("product_url").value(value.dealUrl)
        writer.name("code").value(value.voucherCode)
        writer.name("type_id").value(value.typeId)
        writer.name("description").value(value.description)
        writer.name("is_subscribed").value(value.isSubscribed)
        writer.name("can_edit").value(value.canEdit)
        writer.name("expiration_reported").value(value.isExpirationReported)
        // The images are written as an array of strings, which is empty for an empty list.
        writer.name("images").beginArray()
        value.images.forEach { writer.value(it) }
        writer.endArray()
        writer.endObject()
    }

    /**
     * Reads a string or a JSON null; nextString also accepts a number and returns its string form,
     * while an object, array or boolean throws.
     */
    private fun JsonReader.nullableString(): String? =
        if (peek() == JsonReader.Token.NULL) nextNull() else nextString()

    /** The strings of an array. */
    private fun JsonReader.strings(): List<String> {
        // A null images value throws from beginArray, and any element that is not a string or
        // number throws from nextString.
        val strings = ArrayList<String>()
        beginArray()
        while (hasNext()) strings.add(nextString())
        endArray()
        return strings
    }

    /** The author's username and id from the thread's user object. */
    private fun JsonReader.userOf(value: ThreadApiRepresentation): ThreadApiRepresentation {
        // A null user consumes the null and returns value unchanged, so username and userId keep
        // their null defaults. Inside the object, keys other than username and id are skipped, and
        // an id of null throws from nextLong.
        if (peek() == JsonReader.Token.NULL) return nextNull<Unit>().let { value }
        var result = value
        beginObject()
        while (hasNext()) {
            when (nextName()) {
                "username" -> result = result.copy(username = nullableString())
                "id" -> result = result.copy(userId = nextLong())
                else -> skipValue()
            }
        }
        endObject()
        return result
    }

    /** The merchant's name and id from the thread's merchant object. */
    private fun JsonReader.merchantOf(value: ThreadApiRepresentation): ThreadApiRepresentation {
        // For example, {"name": "Shop", "id": 7, "logo": "..."} gives merchantName "Shop" and
        // merchantId 7, with logo skipped.
        if (peek() == JsonReader.Token.NULL) return nextNull<Unit>().let { value }
        var result = value
        beginObject()
        while (hasNext()) {
            when (nextName()) {
                "name" -> result = result.copy(merchantName = nullableString())
                "id" -> result = result.copy(merchantId = nextLong())
                else -> skipValue()
            }
        }
        endObject()
        return result
    }
}
