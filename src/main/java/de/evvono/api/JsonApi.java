/*
 * Declares the app's REST calls as a Retrofit interface. Retrofit builds the implementation: each
 * annotated method becomes an HTTP request, and the parsed result or a RetrofitError is delivered
 * to the Callback passed last, so every method returns void and runs asynchronously. Request and
 * response bodies go through the adapter's converter into the data classes. Calls tied to a user
 * account pass the session token in the X-Auth-Token header. The procurement calls form a chain in
 * which each step passes ids and values chosen in earlier steps as path or query parameters.
 */
package de.evvono.api;

import de.evvono.api.data.Brand;
import de.evvono.api.data.Contact;
import de.evvono.api.data.ContactResponse;
import de.evvono.api.data.Dealer;
import de.evvono.api.data.Engine;
import de.evvono.api.data.IdNameObject;
import de.evvono.api.data.IdValueObject;
import de.evvono.api.data.Lead;
import de.evvono.api.data.LeadAnswer;
import de.evvono.api.data.LeadUpdate;
import de.evvono.api.data.LoginAnswer;
import de.evvono.api.data.LoginData;
import de.evvono.api.data.Model;
import de.evvono.api.data.PNRequest;
import de.evvono.api.data.ParkingShortData;
import de.evvono.api.data.ParkingSlots;
import de.evvono.api.data.ProcureCar;
import de.evvono.api.data.Result;
import de.evvono.api.data.SavedSearchShortData;
import de.evvono.api.data.SavedSearches;
import de.evvono.api.data.Search;
import de.evvono.api.data.SearchLookupData;
import de.evvono.api.data.SearchResult;
import de.evvono.api.data.Years;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface JsonApi {

    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant that
     * can be concatenated into annotation values. Changing it moves every prefixed endpoint at
     * once.
     */
    String main_api = "/api/v1";

    /**
     * Takes no parameters and no token, and the whole list arrives in one callback.
     */
    @GET(main_api + "/brands/models")
    void getBrandsModels(Callback<List<Brand>> result);

    /**
     * The Search object becomes the JSON body, while page is appended as ?page=N. Because page is
     * an int, a value is always sent.
     */
    @POST(main_api + "/cars/search")
    void doSearch(@Body Search search, @Query("page") int page, Callback<SearchResult> searchResultResponse);

    /**
     * This path has no main_api prefix, so it resolves directly against the adapter's base URL, as
     * does the geolocation lookup below.
     */
    @GET("/ip")
    void getMyIp(Callback<String> result);

    @GET("/geolocation_search")
    void getState(@Query("term") String term, Callback<List<IdValueObject>> result);

    /**
     * User Auth api
     */
    @POST(main_api + "/auth/login_by_token")
    void loginByToken(@Body LoginData loginData, Callback<LoginAnswer> response);

    @POST(main_api + "/auth/login")
    void login(@Body LoginData loginData, Callback<LoginAnswer> response);

    @POST(main_api + "/auth/signup")
    void signup(@Body LoginData loginData, Callback<LoginAnswer> response);

    /**
     * Callback<Response> hands over the raw HTTP response instead of a converted object, so the
     * caller reads the status or body itself.
     */
    @PUT(main_api + "/profile")
    void updatePassword(@Header("X-Auth-Token") String token, @Body LoginData loginData, Callback<Response> response);

    @DELETE(main_api + "/profile")
    void deleteProfile(@Header("X-Auth-Token") String token, Callback<Response> response);

    @POST(main_api + "/devices")
    void setDeviceToken(@Header("X-Auth-Token") String token, @Body PNRequest pnRequest, Callback<Response> response);

    /**
     * Saved Search
     */
    @GET(main_api + "/saved_searches")
    void getSavedSearches(@Header("X-Auth-Token") String token, Callback<SavedSearches> response);

    @POST(main_api + "/saved_searches/sync")
    void saveSearches(@Header("X-Auth-Token") String token, @Body SavedSearches savedSearches, Callback<SavedSearches> response);

    @POST(main_api + "/saved_searches/find")
    void findSearch(@Header("X-Auth-Token") String token, @Body SearchLookupData search, Callback<SearchLookupData.IdResponce> response);

    @POST(main_api + "/saved_searches/delete")
    void deleteSavedSearches(@Header("X-Auth-Token") String token, @Body SavedSearchShortData savedSearches, Callback<SavedSearches> response);

    /**
     * search_id fills the {search_id} path segment. The String body is serialized by the adapter's
     * converter like any other body.
     */
    @PUT(main_api + "/saved_searches/{search_id}/execution")
    void markSearchAsViewed(@Header("X-Auth-Token") String token,  @Path("search_id") String searchId, @Body String todo, Callback<Response> response);

    /**
     * Park Car
     */
    @GET(main_api + "/parking_slots?detailed=false")
    void getParkedCar(@Header("X-Auth-Token") String token, Callback<ParkingShortData> response);

    /**
     * The detailed flag is fixed in the path literal, so this call and getParkedCar hit the same
     * resource but map to different result types.
     */
    @GET(main_api + "/parking_slots?detailed=true")
    void getParkedCarDetailed(@Header("X-Auth-Token") String token, Callback<ParkingSlots> response);

    @POST(main_api + "/parking_slots")
    void parkCars(@Header("X-Auth-Token") String token, @Body ParkingShortData parkingShortData, Callback<ParkingShortData> response);

    /**
     * Removal is a POST to a /delete sub-path carrying the same ParkingShortData body as parkCars,
     * not an HTTP DELETE.
     */
    @POST(main_api + "/parking_slots/delete")
    void deleteCars(@Header("X-Auth-Token") String token, @Body ParkingShortData parkingShortData, Callback<ParkingShortData> response);

    /**
     *  Search details
     */
    @GET(main_api + "/cars/{id}")
    void getCarDetails(@Path("id") Long id, Callback<Result> result);

    @GET(main_api + "/dealers/{id}")
    void getDealersDetails(@Path("id") Long id, Callback<Dealer> response);

    /**
     * Parameter order does not matter to Retrofit: the Long id fills {id} and contact becomes the
     * JSON body.
     */
    @POST(main_api + "/cars/{id}/contact")
    void doContact(@Body Contact contact, @Path("id") Long id, Callback<ContactResponse> response);


    /**
     *  Procurement
     */
    @GET(main_api + "/procurement/brands")
    void getProcurBrands(Callback<List<Brand>> result);

    @GET(main_api + "/procurement/brands/{id}/models")
    void getProcurModelsByBrendId(@Path("id") String brandId, Callback<List<Model>> result);

    @GET(main_api + "/procurement/models/{id}/production_years")
    void getProcurYearsByModelId(@Path("id") String modelId, Callback<Years> result);

    /**
     * The model id and date fill two path segments, and the engine, equipment and car calls below
     * reuse the same pair.
     */
    @GET(main_api + "/procurement/models/{id}/{date}/body_types")
    void getProcurBody(@Path("id") String modelId,
                       @Path("date") String date,
                       Callback<List<IdNameObject>> result);

    @GET(main_api + "/procurement/models/{id}/{date}/engines")
    void getProcurEngines(@Path("id") String modelId,
                          @Path("date") String date,
                          @Query("body_type") String bodyType,
                          Callback<List<Engine>> result);

    /**
     * power is a primitive int, so a value is always sent.
     */
    @GET(main_api + "/procurement/models/{id}/{date}/equipments")
    void getProcurEquipments(@Path("id") String modelId,
                          @Path("date") String date,
                          @Query("body_type") String bodyType,
                          @Query("engine") String engine,
                          @Query("power") int power,
                          Callback<List<String>> result);

    /**
     * Each entry of extras becomes its own extras[] query parameter; for example ["a","b"] gives
     * extras[]=a&extras[]=b. mileage and initial_registration are sent as plain strings.
     */
    @GET(main_api + "/procurement/cars/{id}/valuate")
    void getProcurValuate(@Path("id") Long id,
                          @Query("mileage") String mileage,
                          @Query("extras[]") List<String> extras,
                          @Query("initial_registration") String initial_registration,
                          Callback<ProcureCar> result);

    /**
     * Takes the full set of choices from the chain above, ending with the equipment string. It
     * returns the same ProcureCar type as getProcurValuate.
     */
    @GET(main_api + "/procurement/models/{id}/{date}/car")
    void getProcurCar(@Path("id") String modelId,
                          @Path("date") String date,
                          @Query("body_type") String bodyType,
                          @Query("engine") String engine,
                          @Query("power") int power,
                          @Query("equipment") String equipment,
                          Callback<ProcureCar> result);

    /**
     * Neither lead call sends an X-Auth-Token header.
     */
    @POST(main_api + "/procurement/leads")
    void createLead(@Body Lead lead, Callback<LeadAnswer> result);

    /**
     * The lead is addressed by the value in the {token} path segment rather than by a header, and
     * the reply is the raw Response.
     */
    @PUT(main_api + "/procurement/leads/{token}")
    void updateLead(@Path("token") String Leadtoken, @Body LeadUpdate leadUpdate, Callback<Response> result);

}
