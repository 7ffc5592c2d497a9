package app.repo

/**
 * The result handlers of one PkwRepository request: onSuccess gets the response, onError the
 * failure. Both are optional; a request whose callback has no onSuccess is sent but not awaited.
 * The builder functions set the same two handlers (onFailure is another name for onError).
 */
class Callback<T> {

    var onSuccess: ((T) -> Unit)? = null

    var onError: ((Throwable) -> Unit)? = null

    fun onSuccess(block: (T) -> Unit): Callback<T> {
        onSuccess = block
        return this
    }

    fun onError(block: (Throwable) -> Unit): Callback<T> {
        onError = block
        return this
    }

    fun onFailure(block: (Throwable) -> Unit): Callback<T> {
        return onError(block)
    }
}
