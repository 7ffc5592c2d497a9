/*
 * Reads the JSON error body of a failed Retrofit call into its "error" field and checks that field
 * for the unauthorized case.
 */
package de.evvono.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import retrofit.RetrofitError;

public class RestError {

    @SerializedName("error")
    public String errorDetails;

    public static RestError parseError(RetrofitError error) {
        // Stays null when there was no HTTP response, such as on a network failure, or when the
        // body cannot be converted, since the exception is dropped.
        RestError restError = null;
        if (error.getResponse() != null) {
            try {
                restError = (RestError) error.getBodyAs(RestError.class);
            } catch (Exception e) {
            }
        }
        return restError;
    }

    public static boolean isUnauthorized(RetrofitError error) {
        boolean isUnauthorized = false;
        if (error != null) {
            RestError restError = RestError.parseError(error);
            if (restError != null && !TextUtils.isEmpty(restError.errorDetails)) {
                // The match is exact and case-sensitive: {"error":"unauthorized"} gives true,
                // while "Unauthorized" gives false.
                isUnauthorized = TextUtils.equals(restError.errorDetails, "unauthorized");
            }
        }
        return isUnauthorized;
    }
}
