/*
 * Reads and writes one page of threads, reducing the pagination object to the single flag hasMore.
 * fromJson hands the thread, banner and sponsored-item arrays to list adapters that Moshi supplies
 * once at construction; only data is required. toJson writes a pagination object back, so reading
 * its own output gives the same hasMore.
 */
package com.pelnono.network.apirepresentation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads and writes [ThreadListApiRepresentation]: more pages follow when pagination.next_page is
 * set; without pagination there are none.
 */
internal class ThreadListApiRepresentationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ThreadListApiRepresentation>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data", "pagination", "list_banners", "sponsored_items")

    /**
     * Options for the inside of the pagination object, whose only recognized key is next_page.
     */
    private val paginationOptions: JsonReader.Options = JsonReader.Options.of("next_page")

    /**
     * Resolved once here, so fromJson and toJson reuse the same adapters for every page.
     */
    private val listOfThreadAdapter: JsonAdapter<List<ThreadApiRepresentation>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ThreadApiRepresentation::class.java))

    private val listOfListBannerAdapter: JsonAdapter<List<ListBannerApiRepresentation>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ListBannerApiRepresentation::class.java))

    private val listOfSponsoredItemAdapter: JsonAdapter<List<SponsoredItemApiRepresentation>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SponsoredItemApiRepresentation::class.java))

    override fun toString(): String = "GeneratedJsonAdapter(ThreadListApiRepresentation)"

    override fun fromJson(reader: JsonReader): ThreadListApiRepresentation {
        var data: List<ThreadApiRepresentation>? = null
        var hasMore = false
        var listBanners: List<ListBannerApiRepresentation> = emptyList()
        var sponsoredItems: List<SponsoredItemApiRepresentation> = emptyList()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = listOfThreadAdapter.fromJson(reader)
                1 -> hasMore = reader.hasNextPage()
                // orEmpty keeps listBanners non-null when the adapter yields null for a JSON null.
                2 -> listBanners = listOfListBannerAdapter.fromJson(reader).orEmpty()
                3 -> sponsoredItems = listOfSponsoredItemAdapter.fromJson(reader).orEmpty()
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ThreadListApiRepresentation(
            data ?: throw JsonDataException("Required value 'data' missing at ${reader.path}"),
            hasMore,
            listBanners,
            sponsoredItems
        )
    }

    override fun toJson(writer: JsonWriter, value: ThreadListApiRepresentation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfThreadAdapter.toJson(writer, value.data)
        // The page numbers are not kept; a next page is written as page 2.
        writer.name("pagination").beginObject().name("next_page")
        if (value.hasMore) writer.value(2L) else writer.nullValue()
        writer.endObject()
        writer.name("list_banners")
        listOfListBannerAdapter.toJson(writer, value.listBanners)
        writer.name("sponsored_items")
        listOfSponsoredItemAdapter.toJson(writer, value.sponsoredItems)
        writer.endObject()
    }

    /**
     * Any non-null next_page counts as a next page, whatever its value: {"next_page": 3} gives
     * true, while {"next_page": null}, {} or a null pagination give false.
     */
    private fun JsonReader.hasNextPage(): Boolean {
        if (peek() == JsonReader.Token.NULL) {
            nextNull<Any>()
            return false
        }
        var hasNext = false
        beginObject()
        while (hasNext()) {
            // selectName consumes the name only on a match, so the branch sees next_page's value
            // directly.
            if (selectName(paginationOptions) == 0 && peek() != JsonReader.Token.NULL) {
                hasNext = true
                skipValue()
            } else {
                // For an unknown key the name is still pending and is skipped before its value;
                // for a matched next_page that is null, only the null remains to skip.
                if (peek() == JsonReader.Token.NAME) skipName()
                skipValue()
            }
        }
        endObject()
        return hasNext
    }
}
