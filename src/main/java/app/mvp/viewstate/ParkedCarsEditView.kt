package app.mvp.viewstate

/**
 * Sign-up screen contract: the shared login/register methods plus the licence info link, a
 * message with a follow-up action, and the register button's state.
 */
interface ParkedCarsEditView : LoginRegisterView {

    fun showMessageDetails(titleId: Int, messageId: Int, cancelable: Boolean)

    fun openInfoLinkFragment()

    fun enableRegisterButton(enabled: Boolean)

}
