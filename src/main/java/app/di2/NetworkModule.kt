package app.di2

import android.content.Context
import analytics.MixpanelAnalyticsHelper
import api.ApiEndpoints
import app.prefs.AppRater
import app.prefs.SecuredPrefManager
import app.prefs.SharedPrefManager
import cb.b0_2
import cb.x_2
import de.evvono.models.api.Extras
import de.evvono.utils.network.ExtrasDeserializer
import helpers.AppHelper
import helpers.DoubleDeserializer
import helpers.RequestInterceptor
import java.util.concurrent.TimeUnit
import repository.AppRepository
import retrofit2.Retrofit

class NetworkModule {
    fun provideGson(): ub.a_2 =
        ub.a_2.f(
            v7.g_2()
                .c(
                    Extras::class.java,
                    ExtrasDeserializer()
                )
                .c(
                    Double::class.java,
                    DoubleDeserializer()
                )
                .d("yyyy-MM-dd HH:mm:ss zzz")
                .b()
        )

    fun provideBaseUrl(): x_2 {
        // The !! throws on first call if this literal ever fails to parse; there is no fallback
        // URL.
        return x_2.l.f("https://www.carlistings.example")!!
    }

    fun provideHttpClientBuilder(): b0_2.a_2 {
        val loggingInterceptor = pb.a_2()
        loggingInterceptor.c(pb.a_2.a_3.NONE)
        return b0_2.a_2().apply {
            a(loggingInterceptor)
            a(RequestInterceptor())
            // All three calls below take 30 seconds; change them together to keep them consistent.
            c(30, TimeUnit.SECONDS)
            I(30, TimeUnit.SECONDS)
            H(30, TimeUnit.SECONDS)
        }
    }

    fun provideRetrofit(
        baseUrl: x_2,
        gsonConverterFactory: ub.a_2,
        httpClient: b0_2.a_2
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(n8.a_2.a.a())
            .client(httpClient.b())
            .build()
    }


    fun provideApiEndpoints(retrofit: Retrofit): ApiEndpoints {
        // Retrofit builds an implementation of the interface at runtime; each call returns a new
        // instance.
        return retrofit.create(ApiEndpoints::class.java)
    }

    fun provideAppHelper(appContext: Context): AppHelper {
        return AppHelper(appContext)
    }

    fun provideRepository(
        apiEndpoints: ApiEndpoints,
        pkwSharedPrefManager: SharedPrefManager,
        securedSharedPrefManager: SecuredPrefManager,
        appContext: Context,
        mixpanelAnalyticsHelper: MixpanelAnalyticsHelper,
        appRater: AppRater
    ): AppRepository {
        // Arguments are positional, so this order must match the AppRepository constructor.
        return AppRepository(
            apiEndpoints,
            pkwSharedPrefManager,
            securedSharedPrefManager,
            appContext,
            mixpanelAnalyticsHelper,
            appRater
        )
    }
}
