package app.mvp.viewstate

/**
 * What the login and sign-up screens share; LoginRegisterBasePresenter drives it. The error
 * setters take the text (null clears) and how long it stays, in ms.
 */
interface LoginRegisterView : MvpView {

    fun showMessage(titleId: Int, message: Any)

    fun setErrorEmailError(text: String?, delayMillis: Long)

    fun setErrorPasswordError(text: String?, delayMillis: Long)

    fun setErrorPasswordConfirmedError(text: String?, delayMillis: Long)

    fun finishActivityWithResult(success: Boolean, pending: Boolean, email: String)
}
