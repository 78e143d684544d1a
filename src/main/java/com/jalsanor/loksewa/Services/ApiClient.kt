package com.jalsanor.loksewa.Services

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The base URL comes from the system property "loksewa.baseUrl" (tests and the README's start point
 * it at the server stand-in). A changed property gets a new Retrofit on the next call.
 */
object ApiClient {

    private const val BASE_URL_PROPERTY = "loksewa.baseUrl"
    private const val DEFAULT_BASE_URL = "http://localhost:8080/"

    private var baseUrl: String? = null
    private var retrofit: Retrofit? = null

    @Synchronized
    fun getClient(): Retrofit {
        val url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)
        if (retrofit == null || url != baseUrl) {
            // A plain Gson: fields without @Expose (PlayQuizeDto's is_premium) are still read.
            retrofit = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
            baseUrl = url
        }
        return retrofit!!
    }
}
