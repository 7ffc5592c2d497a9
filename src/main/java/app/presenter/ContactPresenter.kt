/*
 * Keeps the fields of a dealer contact form, validates them, and posts them for one car through
 * the repository, recording a sent mail with both analytics helpers. The view pushes each edited
 * value through the setters, and onSendClicked validates and sends those stored values. saveFields
 * writes the editor text to default shared preferences under the u-prefixed keys, and
 * restoreFields reads it back into both the view and the fields. isSubmitting keeps a second tap
 * from sending while a request is open, and both callbacks reset it.
 */
package app.presenter

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextUtils
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import analytics.MixpanelAnalyticsHelper
import app.prefs.DialogHelper
import app.repo.Callback
import app.repo.PkwRepository
import app.mvp.viewstate.ParkingSlotsView
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.api.Contact
import de.evvono.models.api.ContactResponse
import java.util.regex.Pattern
import javax.inject.Inject

class ContactPresenter constructor(private val activity: AppCompatActivity) : BasePresenter<ParkingSlotsView>() {
    @Inject
    lateinit var pkwRepository: PkwRepository

    @Inject
    lateinit var mixpanelAnalyticsHelper: MixpanelAnalyticsHelper
    /**
     * Dealer id, car id, price and title are set only by setDealerInfo and feed the request and
     * the analytics event.
     */
    private var dealerId: Long = 0
    private var carId: Long = 0
    private var price = 0.0
    private var vehicleTitle: String? = null
    private var isSubmitting = false
    private var submitEnabled = false
    private var firstName = ""
    private var lastName = ""
    private var mail = ""
    private var phone = ""
    private var message = ""
    private val namePattern: Pattern
    private val prefs: SharedPreferences
    /**
     * Joins three string resources with single spaces: the wrong-value text, the field label, then
     * the enter prompt.
     */
    private fun buildFieldError(id: Int): String {
        return (activity.getString(R.string.cont_wrong) + " " + activity.getString(id)
                + " " + activity.getString(R.string.cont_enter))
    }

    // field: 0 = mail, 1 = first name, 2 = last name, other values are not checked
    private fun validateField(wrongAnswer: String, field: Byte): Boolean {
        // Returns true when it found and showed an error, false otherwise; phone (field 3) always
        // returns false, and validateAll negates each result.
        val mailError = buildFieldError(R.string.cont_mail_label)
        val firstNameError = buildFieldError(R.string.cont_firstname_label)
        val lastNameError = buildFieldError(R.string.cont_lastname_label)
        val defaultError = activity.getString(R.string.cont_error)
        if (field == 1.toByte()) {
            // A name must match namePattern as a whole before its length is looked at.
            if (!isValidName(wrongAnswer)) {
                viewState.setFirstNameError(firstNameError)
                return true
            }
            if (wrongAnswer.length == 0) {
                viewState.setFirstNameError(defaultError)
                return true
            }
        } else if (field == 2.toByte()) {
            if (!isValidName(wrongAnswer)) {
                viewState.setLastNameError(lastNameError)
                return true
            }
            if (wrongAnswer.length == 0) {
                viewState.setLastNameError(defaultError)
                return true
            }
        } else if (field == 0.toByte()) {
            // Mail must match the platform's Patterns.EMAIL_ADDRESS.
            if (!Patterns.EMAIL_ADDRESS.matcher(wrongAnswer).matches()) {
                viewState.setMailError(mailError)
                return true
            }
            if (wrongAnswer.length == 0) {
                viewState.setMailError(defaultError)
                return true
            }
        }
        return false
    }

    /**
     * matches() needs the whole text to fit the pattern, not just a part of it.
     */
    private fun isValidName(text: CharSequence): Boolean {
        val matcher = namePattern.matcher(text)
        return matcher.matches()
    }

    private fun sendContactRequest() {
        // submitEnabled is cleared on every tap, even one ignored by the check below.
        submitEnabled = false
        if (isSubmitting) {
            return
        }
        if (validateAll()) {
            viewState.showProgress()
            viewState.enableControls(false)
            isSubmitting = true
            // The contact goes to this car. carId is 0 unless setDealerInfo was called.
            pkwRepository.sendContact(
                    Contact(firstName, lastName, mail, phone, message), carId,
                    Callback<ContactResponse>().apply {
                        // Both analytics events fire first; the view then leaves the busy state
                        // and shows the success message.
                        onSuccess {
                            trackEvent("Dealer", "Mail", R.string.analytics_event_dealer_on_mail_send)
                            mixpanelAnalyticsHelper.trackByResource(R.string.mixpanel_dealer_contacted, dealerId, carId, price, vehicleTitle, mail)
                            viewState.hideProgress()
                            viewState.enableControls(true)
                            viewState.showSuccessMessage()
                            isSubmitting = false
                            submitEnabled = true
                        }
                        onFailure {
                            viewState.hideProgress()
                            viewState.enableControls(true)
                            // DialogHelper picks the message id from the connectivity state and
                            // the throwable.
                            viewState.showError(DialogHelper.getErrorMessageId(connectivityManager, it))
                            isSubmitting = false
                            submitEnabled = true
                        }
                    }
            )
        } else {
            // Nothing is sent when validation fails; controls come back and the field error shown
            // by validateField stays.
            viewState.enableControls(true)
            submitEnabled = true
        }
    }

    private fun saveField(key: String, fromField: Editable) {
        val editor = prefs.edit()
        // Empty text removes the key rather than storing "", so restoreFields treats that field as
        // never saved.
        if (TextUtils.isEmpty(fromField)) editor.remove(key) else editor.putString(key, fromField.toString())
        editor.apply()
    }

    private fun validateAll(): Boolean {
        // Stops at the first invalid field in the order first name, last name, mail, phone, so one
        // tap shows one error. Example: an empty first name and a bad mail show only the
        // first-name error.
        return !validateField(firstName, 1) && !validateField(lastName, 2) &&
                !validateField(mail, 0) && !validateField(phone, 3)
    }

    fun restoreFields() {
        // Each key is restored only if present, and the view and the presenter field both get it,
        // so a send right after restoring uses the saved text.
        if (prefs.contains("uFirstName")) {
            prefs.getString("uFirstName", "")?.let {
                viewState.setFirstName(it)
                firstName = it
            }
        }
        if (prefs.contains("uLastName")) {
            prefs.getString("uLastName", "")?.let {
                viewState.setLastName(it)
                lastName = it
            }
        }
        if (prefs.contains("uMail")) {
            prefs.getString("uMail", "")?.let {
                viewState.setMail(it)
                mail = it
            }
        }
        if (prefs.contains("uPhone")) {
            prefs.getString("uPhone", "")?.let {
                viewState.setPhone(it)
                phone = it
            }
        }
        if (prefs.contains("uMessage")) {
            prefs.getString("uMessage", "")?.let {
                viewState.setMessage(it)
                message = it
            }
        } else {
            // With no saved message, the default message resource fills both the field and the
            // view.
            message = activity.getString(R.string.cont_msg_text)
            viewState.setMessage(message)
        }
    }

    fun onSendClicked() {
        sendContactRequest()
    }

    /**
     * Persists what the editors hold now; the presenter's own field values are not changed here.
     */
    fun saveFields(firstName: Editable, lastName: Editable, mail: Editable, phone: Editable, Message: Editable) {
        saveField("uFirstName", firstName)
        saveField("uLastName", lastName)
        saveField("uMail", mail)
        saveField("uPhone", phone)
        saveField("uMessage", Message)
    }

    fun setDealerInfo(dealerId: Long, carId: Long, price: Double, vehicleTitle: String?) {
        this.dealerId = dealerId
        this.carId = carId
        this.price = price
        this.vehicleTitle = vehicleTitle
    }

    fun setMail(email: String) {
        mail = email
    }

    fun setFirstName(firstName: String) {
        this.firstName = firstName
    }

    fun setLastName(lastName: String) {
        this.lastName = lastName
    }

    fun setMessage(emailMessage: String) {
        message = emailMessage
    }

    fun setPhone(phone: String) {
        this.phone = phone
    }

    init {
        // Injection must come before any use of the repository, the analytics helpers or
        // connectivityManager; prefs here are the default shared preferences, not the secured
        // ones.
        PkwApplication.pkwGraph.injectContactPresenter(this)
        prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // Anchored at both ends, the pattern takes one or more characters from its listed letters
        // plus space, comma, period, apostrophe and hyphen.
        namePattern = Pattern.compile("^[a-zA-Z\u00e0\u00e1\u00e2\u00e4\u00e3\u00e5\u0105\u010d\u0107\u0119\u00e8\u00e9\u00ea\u00eb\u0117\u012f\u00ec\u00ed\u00ee\u00ef\u0142\u0144\u00f2\u00f3\u00f4\u00f6\u00f5\u00f8\u00f9\u00fa\u00fb\u00fc\u0173\u016b\u00ff\u00fd\u017c\u017a\u00f1\u00e7\u010d\u0161\u017e\u00c0\u00c1\u00c2\u00c4\u00c3\u00c5\u0104\u0106\u010c\u0116\u0118\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u012e\u0141\u0143\u00d2\u00d3\u00d4\u00d6\u00d5\u00d8\u00d9\u00da\u00db\u00dc\u0172\u016a\u0178\u00dd\u017b\u0179\u00d1\u00df\u00c7\u0152\u00c6\u010c\u0160\u017d\u2202\u00f0 ,.\'-]+$")
    }
}
