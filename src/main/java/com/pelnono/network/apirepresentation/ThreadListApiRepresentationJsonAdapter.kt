package com.pelnono.network.apirepresentation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** Reads and writes [ThreadListApiRepresentation]; a missing has_more reads as false. */
internal class ThreadListApiRepresentationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ThreadListApiRepresentation>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "has_more")

    private val listOfThreadAdapter: JsonAdapter<List<ThreadApiRepresentation>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ThreadApiRepresentation::class.java))

    override fun toString(): String = "GeneratedJsonAdapter(ThreadListApiRepresentation)"

    override fun fromJson(reader: JsonReader): ThreadListApiRepresentation {
        var data: List<ThreadApiRepresentation>? = null
        var hasMore = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = listOfThreadAdapter.fromJson(reader)
                1 -> hasMore = reader.nextBoolean()
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ThreadListApiRepresentation(
            data ?: throw JsonDataException("Required value 'data' missing at ${reader.path}"),
            hasMore
        )
    }

    override fun toJson(writer: JsonWriter, value: ThreadListApiRepresentation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfThreadAdapter.toJson(writer, value.data)
        writer.name("has_more").value(value.hasMore)
        writer.endObject()
    }
}
