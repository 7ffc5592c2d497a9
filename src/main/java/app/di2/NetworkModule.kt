/*
 * Builds the networking stack by hand. The Gson converter, base URL and OkHttp builder feed
 * provideRetrofit, and its Retrofit instance yields the ApiEndpoints. provideRepository combines
 * those endpoints with the preference managers, context, analytics helper and rater. Nothing is
 * cached here, so each call makes new objects and the caller decides which instances to share.
 */
package app.di2

import android.content.Context
import analytics.MixpanelAnalyticsHelper
import app.api.ApiEndpoints
import app.prefs.AppRater
import app.prefs.SecuredPrefManager
import app.prefs.PkwSharedPrefManager
import app.repo.PkwRepository
import app.util.ConnectivityChecker
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import de.evvono.models.api.Extras
import de.evvono.utils.network.ExtrasDeserializer
import helpers.DoubleDeserializer
import helpers.RequestInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModule {
    /**
     * Response dates must match this pattern, which ends in a zone name; Extras and Double values
     * go through their own deserializers instead of Gson's defaults.
     */
    fun provideGson(): GsonConverterFactory =
        GsonConverterFactory.create(
            GsonBuilder()
                .registerTypeAdapter(
                    Extras::class.java,
                    ExtrasDeserializer()
                )
                .registerTypeAdapter(
                    Double::class.java,
                    DoubleDeserializer()
                )
                .setDateFormat("yyyy-MM-dd HH:mm:ss zzz")
                .create()
        )

    fun provideBaseUrl(): HttpUrl {
        // The system property evvono.baseUrl points runs and tests at another server; the literal
        // is the default. The !! throws on first call if the URL fails to parse; there is no
        // fallback URL.
        return System.getProperty("evvono.baseUrl", "https://www.carlistings.example").toHttpUrlOrNull()!!
    }

    fun provideHttpClientBuilder(): OkHttpClient.Builder {
        val loggingInterceptor = HttpLoggingInterceptor()
        // The logging interceptor is installed but set to NONE, so it logs nothing until this
        // level is raised.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        return OkHttpClient.Builder().apply {
            // Application interceptors run in the order added, so logging sees each request before
            // RequestInterceptor handles it.
            addInterceptor(loggingInterceptor)
            addInterceptor(RequestInterceptor())
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
        }
    }

    /**
     * It takes a builder rather than a client, so each call builds a fresh OkHttpClient; the
     * coroutine adapter lets ApiEndpoints methods return Deferred results.
     */
    fun provideRetrofit(
        baseUrl: HttpUrl,
        gsonConverterFactory: GsonConverterFactory,
        httpClient: OkHttpClient.Builder
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(httpClient.build())
            .build()
    }


    /**
     * Retrofit returns a proxy that implements ApiEndpoints from the interface's annotations.
     */
    fun provideApiEndpoints(retrofit: Retrofit): ApiEndpoints {
        return retrofit.create(ApiEndpoints::class.java)
    }

    fun provideConnectivityChecker(appContext: Context): ConnectivityChecker {
        return ConnectivityChecker(appContext)
    }

    fun provideRepository(
        apiEndpoints: ApiEndpoints,
        pkwSharedPrefManager: PkwSharedPrefManager,
        securedSharedPrefManager: SecuredPrefManager,
        appContext: Context,
        mixpanelAnalyticsHelper: MixpanelAnalyticsHelper,
        appRater: AppRater
    ): PkwRepository {
        // Arguments are positional, so this order must match the PkwRepository constructor.
        return PkwRepository(
            apiEndpoints,
            pkwSharedPrefManager,
            securedSharedPrefManager,
            appContext,
            mixpanelAnalyticsHelper,
            appRater
        )
    }
}
