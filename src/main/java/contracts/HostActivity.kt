package contracts

import listener.FragmentInteractionListener

/**
 * LoginActivity as its login, register and password screens see it.
 */
interface HostActivity : FragmentInteractionListener {

    fun setLoginReminderVisible(visible: Boolean)

    fun setButtonsVisible(visible: Boolean)

    /** Hides the tab buttons and the reminder and shows the password-forgotten screen. */
    fun resetScreen()
}
