/*
 * Declares the three login outcomes a subclass must handle; each gets the LoginResult, with a
 * Bundle on success and the exception on error.
 */
package login.facebook

import android.os.Bundle
import com.facebook.FacebookException
import com.facebook.FacebookCallback
import com.facebook.login.LoginResult

abstract class LoginResultHandler(private val request: FacebookCallback<*>) {
  abstract fun onSuccess(loginResult: LoginResult, bundle: Bundle)
  abstract fun onCancel(loginResult: LoginResult)
  abstract fun onError(loginResult: LoginResult, error: FacebookException)
}
