package login.facebook

import android.os.Bundle
import com.facebook.FacebookException
import h3.a_2
import r2.j_2

/**
 * Subclasses get one callback for each outcome of the login request.
 */
abstract class LoginResultHandler(private val request: j_2<*>) {
  /**
   * Success is the only outcome that also receives a Bundle.
   */
  abstract fun onSuccess(loginResult: a_2, bundle: Bundle)
  abstract fun onCancel(loginResult: a_2)
  abstract fun onError(loginResult: a_2, error: FacebookException)
}
