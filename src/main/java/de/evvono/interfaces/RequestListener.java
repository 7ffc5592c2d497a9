package de.evvono.interfaces;

import retrofit.RetrofitError;

/**
 * RequestListener should be used when asynchronous request want return results.
 * <p>
 * Here <b>T</b> is type of result
 *
 * @param <T>
 */
public interface RequestListener<T> {

    /**
     * Failure method is setups when criterial error appear during request sending process.
     *
     * @param error
     */
    void onFailure(RetrofitError error);

    /**
     * Success method wille be called when error free reply appear.
     *
     * @param result
     */
    void onSuccess(T result);

}
