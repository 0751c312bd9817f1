/*
 * Moshi adapter for DestinationUtmsApiRepresentation. It matches JSON keys against a prepared
 * options table and records in a bitmask which fields appeared. When both fields are present it
 * calls the plain constructor. Otherwise it calls the Kotlin defaults constructor, found once by
 * reflection and cached. Writing emits both keys in a fixed order.
 */
package com.pelnono.network.apirepresentation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DestinationUtmsApiRepresentationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DestinationUtmsApiRepresentation>() {
    /**
     * selectName returns 0 for thread_list and 1 for referrer, in this order, and -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("thread_list", "referrer")

    /**
     * A single nullable adapter serves both fields, so a JSON null is accepted for either one.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "threadList")

    /**
     * Volatile makes a constructor cached on one thread visible to others. A race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DestinationUtmsApiRepresentation>? = null

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("DestinationUtmsApiRepresentation").append(')') }

    override fun fromJson(reader: JsonReader): DestinationUtmsApiRepresentation {
        var threadList: String? = null
        var referrer: String? = null
        // All bits start set. Bit 0 is cleared when thread_list is read, and bit 1 when referrer
        // is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    threadList = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    referrer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits are cleared, so both keys were present. For example, with
        // only referrer present the mask is 0xfffffffd (-3), and the else branch runs.
        if (mask0 == 0xfffffffc.toInt()) {
            return DestinationUtmsApiRepresentation(threadList, referrer)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DestinationUtmsApiRepresentation> = this.constructorRef ?: DestinationUtmsApiRepresentation::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Passing the mask tells the defaults constructor which parameters to take from their
            // defaults. The bit for each missing field is still set, so that field falls back to
            // null.
            return localConstructor.newInstance(threadList, referrer, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DestinationUtmsApiRepresentation?) {
        if (value == null) {
            // A null value is rejected here; nullSafe() must wrap the adapter to allow one.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written even when their value is null. With the writer's serializeNulls off,
        // Moshi drops such a pair from the output.
        writer.name("thread_list")
        nullableStringAdapter.toJson(writer, value.threadList)
        writer.name("referrer")
        nullableStringAdapter.toJson(writer, value.referrer)
        writer.endObject()
    }
}
