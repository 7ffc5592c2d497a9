package app.mvp.viewstate

/**
 * Login screen contract: the shared login/register methods plus a message with a cancel flag.
 */
interface ParkedCarListView : LoginRegisterView {

    fun showMessage(titleId: Int, messageId: Int, cancelable: Boolean)
}
