/*
 * Declares the HTTP calls the app makes to the listing server, covering parking slots, saved
 * searches, dealers, brands, cars, account, devices and feedback. Retrofit builds the
 * implementation from the annotations: each method is one verb and one path, and each returns a
 * Deferred that the caller awaits in a coroutine. Calls on a user's own data take the token as an
 * argument, so the caller must hold it before calling. The car, dealer, brand, lookup, auth and
 * feedback calls send no token.
 */
package app.api

import de.evvono.models.LoginAnswer
import de.evvono.models.LoginData
import de.evvono.models.PNRequest
import de.evvono.models.api.Brand
import de.evvono.models.api.CallPayload
import de.evvono.models.api.CallResponse
import de.evvono.models.api.Contact
import de.evvono.models.api.ContactResponse
import de.evvono.models.api.Dealer
import de.evvono.models.api.Feedback
import de.evvono.models.api.IdValueObject
import de.evvono.models.api.ParkingShortData
import de.evvono.models.api.ParkingSlots
import de.evvono.models.api.Result
import de.evvono.models.api.SavedSearchShortData
import de.evvono.models.api.SavedSearches
import de.evvono.models.api.SearchLookupData
import de.evvono.models.api.SearchResult
import de.evvono.models.api.TotalCount
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The listing server's REST calls. Paths follow the older JsonApi; authorised calls carry the
 * login token in the X-Auth-Token header.
 */
interface ApiEndpoints {

    /**
     * The detailed flag is fixed in the path string. The two parking reads differ only in that
     * flag and in the type the reply is parsed into.
     */
    @GET("api/v1/parking_slots?detailed=false")
    fun parkingShort(@Header("X-Auth-Token") token: String): Deferred<ParkingShortData>

    @GET("api/v1/parking_slots?detailed=true")
    fun parkingSlots(@Header("X-Auth-Token") token: String): Deferred<ParkingSlots>

    /**
     * saveParking and postParking send the same ParkingShortData body and expect the same reply
     * type. Only the path differs: postParking adds /delete.
     */
    @POST("api/v1/parking_slots")
    fun saveParking(@Header("X-Auth-Token") token: String, @Body parkingShortData: ParkingShortData): Deferred<ParkingShortData>

    @POST("api/v1/parking_slots/delete")
    fun postParking(@Header("X-Auth-Token") token: String, @Body parkingShortData: ParkingShortData): Deferred<ParkingShortData>

    @GET("api/v1/saved_searches")
    fun savedSearches(@Header("X-Auth-Token") token: String): Deferred<SavedSearches>

    @POST("api/v1/saved_searches/delete")
    fun deleteSavedSearches(@Header("X-Auth-Token") token: String, @Body savedSearches: SavedSearchShortData): Deferred<SavedSearches>

    @POST("api/v1/saved_searches/sync")
    fun updateSavedSearch(@Header("X-Auth-Token") token: String, @Body savedSearches: SavedSearches): Deferred<SavedSearches>

    /**
     * Sends a search's lookup data and reads back the id in the nested IdResponce type.
     */
    @POST("api/v1/saved_searches/find")
    fun searchLookup(@Header("X-Auth-Token") token: String, @Body search: SearchLookupData): Deferred<SearchLookupData.IdResponce>

    /**
     * searchId is URL-encoded into the path. The reply stays a raw ResponseBody for the caller to
     * parse.
     */
    @PUT("api/v1/saved_searches/{search_id}/execution")
    fun searchById(@Header("X-Auth-Token") token: String, @Path("search_id") searchId: String, @Body body: String): Deferred<ResponseBody>

    @GET("api/v1/dealers/{id}")
    fun dealer(@Path("id") id: Long): Deferred<Dealer>

    @GET("api/v1/brands/models")
    fun brands(): Deferred<List<Brand>>

    /**
     * The only call outside api/v1. The term goes into the query string, and the reply is a list
     * of id-value pairs.
     */
    @GET("geolocation_search")
    fun lookupIds(@Query("term") term: String): Deferred<List<IdValueObject>>

    @POST("api/v1/auth/login_by_token")
    fun register(@Body loginData: LoginData): Deferred<LoginAnswer>

    /**
     * Wrapping the reply in Response gives the caller the HTTP status and error body as well as
     * the parsed value. login, restorePassword, deleteProfile and feedback do the same; every
     * other call yields only the parsed body.
     */
    @POST("api/v1/auth/signup")
    fun loginRaw(@Body loginData: LoginData): Deferred<Response<ResponseBody>>

    @POST("api/v1/auth/login")
    fun login(@Body loginData: LoginData): Deferred<Response<LoginAnswer>>

    /**
     * A POST with no body, so the email travels in the query string.
     */
    @POST("api/v1/auth/restore")
    fun restorePassword(@Query("email") email: String): Deferred<Response<ResponseBody>>

    @PUT("api/v1/profile")
    fun updatePassword(@Header("X-Auth-Token") token: String, @Body loginData: LoginData): Deferred<ResponseBody>

    @DELETE("api/v1/profile")
    fun deleteProfile(@Header("X-Auth-Token") token: String): Deferred<Response<ResponseBody>>

    @POST("api/v1/devices")
    fun pushSettings(@Header("X-Auth-Token") token: String, @Body pnRequest: PNRequest): Deferred<ResponseBody>

    @GET("api/v1/cars/{id}")
    fun result(@Path("id") id: Long): Deferred<Result>

    /**
     * The body is declared before the path here, but Retrofit binds arguments by annotation, not
     * by position.
     */
    @POST("api/v1/cars/{id}/contact")
    fun contact(@Body contact: Contact, @Path("id") id: Long): Deferred<ContactResponse>

    @POST("api/v1/cars/{id}/call")
    fun call(@Path("id") id: Long, @Body callPayload: CallPayload): Deferred<CallResponse>

    /**
     * Each map entry becomes one query parameter, e.g. a map holding two filters adds two
     * name=value pairs. searchPage takes the same kind of map, typed as MutableMap.
     */
    @GET("api/v1/cars/count")
    fun totalCount(@QueryMap params: Map<String, String>): Deferred<TotalCount>

    @GET("api/v1/cars/search")
    fun searchPage(@QueryMap params: MutableMap<String, String>): Deferred<SearchResult>

    @POST("api/v1/feedback")
    fun feedback(@Body feedback: Feedback): Deferred<Response<ResponseBody>>
}
