/*
 * Reads and writes a sponsored item by hand: id and position directly, and the nested thread
 * through the adapter Moshi supplies for ThreadApiRepresentation, fetched once when this adapter
 * is made. All three keys are required; reading collects them first and builds the object only
 * after the closing brace.
 */
package com.pelnono.network.apirepresentation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Reads and writes [SponsoredItemApiRepresentation]; its thread is read as any thread is. */
internal class SponsoredItemApiRepresentationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SponsoredItemApiRepresentation>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "position", "thread")

    private val threadAdapter: JsonAdapter<ThreadApiRepresentation> = moshi.adapter(ThreadApiRepresentation::class.java)

    override fun toString(): String = "GeneratedJsonAdapter(SponsoredItemApiRepresentation)"

    override fun fromJson(reader: JsonReader): SponsoredItemApiRepresentation {
        var id: String? = null
        var position: Int? = null
        var thread: ThreadApiRepresentation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // nextString also accepts a number and returns its string form, so an id of 7 is
                // read as "7".
                0 -> id = reader.nextString()
                1 -> position = reader.nextInt()
                2 -> thread = threadAdapter.fromJson(reader)
                -1 -> {
                    // A key not in options is skipped along with its whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SponsoredItemApiRepresentation(
            id ?: throw JsonDataException("Required value 'id' missing at ${reader.path}"),
            position ?: throw JsonDataException("Required value 'position' missing at ${reader.path}"),
            thread ?: throw JsonDataException("Required value 'thread' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: SponsoredItemApiRepresentation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id").value(value.id)
        // position is widened to Long for the writer.
        writer.name("position").value(value.position.toLong())
        writer.name("thread")
        // The thread's adapter writes its object right after the name just written.
        threadAdapter.toJson(writer, value.thread)
        writer.endObject()
    }
}
