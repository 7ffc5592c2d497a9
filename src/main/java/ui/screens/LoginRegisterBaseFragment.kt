/*
 * Shared base for login and registration screens that implements LoginRegisterView. Subclasses
 * supply the input fields and an optional progress bar. The view callbacks route each validation
 * error to its field, switch the progress bar, show dialogs and close the host activity with the
 * entered email as its result. An error is set on the field and focused, then cleared after a
 * delay by a coroutine.
 */
package ui.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import app.mvp.viewstate.LoginRegisterView
import app.prefs.DialogHelper
import de.evvono.ui.fragments.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class LoginRegisterBaseFragment : BaseFragment(), LoginRegisterView {

  private val viewCache = mutableMapOf<Int, View?>()

  /**
   * Target of email errors.
   */
  abstract val primaryInput: EditText

  /**
   * Target of password errors.
   */
  abstract val tertiaryInput: EditText

  abstract val progressBar: ProgressBar?

  open val secondaryInput: EditText?
    get() = null

  companion object {
    // Clears the field's error after the given delay on the main thread
    private fun hideErrorOnDelay(text: EditText?, delayMillis: Long) {
      // The coroutine is not tied to this fragment's lifecycle; it waits delayMillis and then
      // switches to the main thread, because view properties may only be changed there.
      GlobalScope.launch {
        delay(delayMillis)
        withContext(Dispatchers.Main) {
          text?.error = null
        }
      }
    }

    /**
     * A null errorMsg clears the field's error at once; a null field makes every step do nothing.
     */
    fun showError(textView: EditText?, errorMsg: String?, hideErrorDelay: Long) {
      textView?.error = errorMsg
      textView?.requestFocus()
      hideErrorOnDelay(textView, hideErrorDelay)
    }
  }

  override fun showMessage(messageResId: Int, message: Any) {
    // Needs an attached fragment, since a null activity fails the cast to Context.
    DialogHelper.showMessage(activity as Context, messageResId, message, false)
  }

  override fun showProgress() {
    // Both progress calls do nothing when the subclass supplies no progress bar.
    progressBar?.visibility = View.VISIBLE
  }

  override fun hideProgress() {
    progressBar?.visibility = View.GONE
  }

  override fun setErrorEmailError(error: String?, delayMillis: Long) {
    showError(primaryInput, error, delayMillis)
  }

  override fun setErrorPasswordConfirmedError(error: String?, delayMillis: Long) {
    // secondaryInput is null unless a subclass overrides it, and then confirmation errors are not
    // shown.
    showError(secondaryInput, error, delayMillis)
  }

  override fun setErrorPasswordError(error: String?, delayMillis: Long) {
    showError(tertiaryInput, error, delayMillis)
  }

  override fun finishActivityWithResult(result: Boolean, pass: Boolean, emailText: String) {
    // The result must be set before finish so the caller gets RESULT_OK with the email under the
    // EMAIL_TEXT extra.
    activity?.setResult(Activity.RESULT_OK, Intent().putExtra("EMAIL_TEXT", emailText))
    activity?.finish()
  }

  fun finishActivity() {
    activity?.finish()
  }

  fun onActionCompleted() {}

  override fun onDestroyView() {
    super.onDestroyView()
    clearViews()
  }

  override fun clearViews() {
    viewCache.clear()
  }
}
