/*
 * Reads and writes the single-thread response envelope. The thread under data goes to the
 * ThreadApiRepresentation adapter that Moshi supplies, and any other key is skipped. A missing
 * data key throws JsonDataException naming the reader's path.
 */
package com.pelnono.network.apirepresentation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Reads and writes [ThreadResponseApiRepresentation]. */
internal class ThreadResponseApiRepresentationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ThreadResponseApiRepresentation>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Looked up once at construction and reused for every read and write.
     */
    private val threadAdapter: JsonAdapter<ThreadApiRepresentation> = moshi.adapter(ThreadApiRepresentation::class.java)

    override fun toString(): String = "GeneratedJsonAdapter(ThreadResponseApiRepresentation)"

    override fun fromJson(reader: JsonReader): ThreadResponseApiRepresentation {
        var data: ThreadApiRepresentation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = threadAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ThreadResponseApiRepresentation(
            data ?: throw JsonDataException("Required value 'data' missing at ${reader.path}")
        )
    }

    /**
     * As in the other thread adapters, a null response cannot be written unless the adapter is
     * wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ThreadResponseApiRepresentation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        threadAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
