package app.remote

import com.pelnono.network.apirepresentation.ThreadListApiRepresentation
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The thread lists of the REST API. */
interface ThreadRetrofitService {

    /** One page of the threads matching criteria, pages counted from 1. */
    @GET("threads")
    suspend fun getThreads(
        @QueryMap criteria: Map<String, String>,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): ThreadListApiRepresentation

    companion object {
        const val DEFAULT_BASE_URL = "https://api.shop-portal.example/rest_api/v2/"

        fun create(baseUrl: String = DEFAULT_BASE_URL, client: OkHttpClient = OkHttpClient()): ThreadRetrofitService =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
                .create(ThreadRetrofitService::class.java)
    }
}
