/*
 * Serializes a value to JSON with a Moshi adapter for a Retrofit request body. The adapter writes
 * into an in-memory buffer, and its bytes are sent as UTF-8 JSON.
 */
package app.network.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter

class JsonRequestBodyConverter<T>(@JvmField val adapter: JsonAdapter<T>) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val jsonWriter = JsonWriter.of(buffer)
        adapter.toJson(jsonWriter, value)
        // Reading buffer.size bytes drains the whole buffer, so the body holds exactly what the
        // adapter wrote.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString(buffer.size))
    }

    companion object {
        @JvmField
        val MEDIA_TYPE: MediaType = "application/json; charset=UTF-8".toMediaType()
    }
}
