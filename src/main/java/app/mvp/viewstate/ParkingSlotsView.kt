package app.mvp.viewstate

/**
 * Contact form contract. The restored field values are nullable, so each setter must cope with a
 * missing value.
 */
interface ParkingSlotsView : MvpView {

    fun setFirstName(firstName: String?)

    fun setLastName(lastName: String?)

    fun setMail(mail: String?)

    fun setPhone(phone: String?)

    fun setMessage(message: String?)

    fun setFirstNameError(error: String)

    fun setLastNameError(error: String)

    fun setMailError(error: String)

    fun enableControls(enabled: Boolean)

    fun showSuccessMessage()
}
