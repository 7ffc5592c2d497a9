/*
 * Shows a contact form with first name, last name, mail, phone and message fields and leaves the
 * logic to a ContactPresenter. onCreate reads the car, owner and price arguments and passes them
 * to the presenter with setDealerInfo before any view exists. onCreateView binds the views and
 * then calls restoreFields, and onViewCreated attaches text watchers that send each edit to the
 * presenter. onPause hands all five fields to saveFields. The presenter calls back through the
 * view methods to set field text, show validation errors, toggle the inputs and show the success
 * dialog.
 */
package de.evvono.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import app.mvp.viewstate.ParkingSlotsView
import app.presenter.ContactPresenter
import app.prefs.DialogHelper
import app.fragments.Screen
import butterknife.BindView
import de.evvono.R
import de.evvono.models.ScrollPosition
import de.evvono.models.api.Price

class ContactFragment : BaseFragment(), ParkingSlotsView {

	@BindView(R.id.edt_cont_first_name)
	lateinit var mEdtContFirstName: EditText

	@BindView(R.id.edt_cont_last_name)
	lateinit var mEdtContLastName: EditText

	@BindView(R.id.edt_cont_mail)
	lateinit var mEdtContMail: EditText

	@BindView(R.id.edt_cont_msg)
	lateinit var mEdtContMsg: EditText

	@BindView(R.id.edt_cont_phone)
	lateinit var mEdtContPhone: EditText

	@BindView(R.id.progressBar)
	lateinit var mProgressBar: ProgressBar

	/**
	 * Built on first access, which is the setDealerInfo call in onCreate; createPresenter casts
	 * activity to AppCompatActivity, so the fragment must already be attached by then.
	 */
	val presenter: ContactPresenter by lazy { createPresenter() }

	private var position: Int = 0

	private var carId: Long = 0
	private var ownerId: Long = 0
	/**
	 * Stays 0.0 when there are no arguments at all; -1.0 only appears when a bundle exists without
	 * a "price" key, which newInstance never produces.
	 */
	private var price: Double = 0.toDouble()
	private var priceClass: String? = null

	private var lastView: View? = null

	fun createPresenter(): ContactPresenter {
		return ContactPresenter(activity as AppCompatActivity)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// A null container throws here because of the non-null assertion.
		val rootView = super.inflateAndBind(inflater, container!!, R.layout.fragment_contact)
		setBasePresenter(presenter)

		// Runs after the fields are bound, so anything the presenter restores can be written into
		// them.
		presenter.restoreFields()

		return rootView
	}

	override fun onDestroyView() {
		super.onDestroyView()
		lastView = null
	}

	/**
	 * Each error setter also takes focus, so when several errors are reported in a row the field
	 * reported last keeps the focus.
	 */
	override fun setFirstNameError(errorMessage: String) {
		mEdtContFirstName.error = errorMessage
		mEdtContFirstName.requestFocus()
	}

	override fun setLastNameError(errorMessage: String) {
		mEdtContLastName.error = errorMessage
		mEdtContLastName.requestFocus()
	}

	override fun setMailError(errorMessage: String) {
		mEdtContMail.error = errorMessage
		mEdtContMail.requestFocus()
	}

	/**
	 * Only the five inputs are toggled; the progress bar is left as it is.
	 */
	override fun enableControls(enabled: Boolean) {
		mEdtContFirstName.isEnabled = enabled
		mEdtContLastName.isEnabled = enabled
		mEdtContMail.isEnabled = enabled
		mEdtContPhone.isEnabled = enabled
		mEdtContMsg.isEnabled = enabled
	}

	// Hands the current form input to the presenter before the screen is left
	override fun onPause() {
		// Runs before super.onPause so the presenter has the latest Editable contents before the
		// screen leaves the foreground.
		presenter.saveFields(mEdtContFirstName.text, mEdtContLastName.text, mEdtContMail.text, mEdtContPhone.text, mEdtContMsg.text)
		super.onPause()
	}

	override fun setFirstName(firstName: String?) {
		mEdtContFirstName.setText(firstName)
	}

	override fun setLastName(lastName: String?) {
		mEdtContLastName.setText(lastName)
	}

	override fun setMail(email: String?) {
		mEdtContMail.setText(email)
	}

	override fun setPhone(phone: String?) {
		mEdtContPhone.setText(phone)
	}

	override fun setMessage(message: String?) {
		mEdtContMsg.setText(message)
	}

	override fun onResume() {
		super.onResume()
		presenter!!.trackScreenView(R.string.analytics_screen_contact)
		// Nested scrolling is switched off on every resume, and only when the base class holds a
		// scroll view.
		mNestedScrollView?.isNestedScrollingEnabled = false
	}

	override fun showSuccessMessage() {
		// The success notice reuses DialogHelper.showErrorDialog with success title and text and
		// the tag "success_dialog"; context!! throws if the fragment is detached.
		DialogHelper.showErrorDialog(context!!, R.string.dia_title_success, R.string.msg_success, "success_dialog")
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The watchers are added only after onCreateView, so text that restoreFields writes into
		// the fields is not sent back to the presenter through them.
		mEdtContMsg.addTextChangedListener(object : android.text.TextWatcher {
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			}

			override fun afterTextChanged(s: Editable) {
				// Every change is forwarded, in this and the other four watchers, so a cleared
				// field is sent empty.
				presenter!!.setMessage(s.toString())
			}

		})


		mEdtContFirstName.addTextChangedListener(object : android.text.TextWatcher {
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			}

			override fun afterTextChanged(s: Editable) {
				presenter!!.setFirstName(s.toString())
			}

		})


		mEdtContLastName.addTextChangedListener(object : android.text.TextWatcher {
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			}

			override fun afterTextChanged(s: Editable) {
				presenter!!.setLastName(s.toString())
			}

		})

		mEdtContPhone.addTextChangedListener(object : android.text.TextWatcher {
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

			}

			override fun afterTextChanged(s: Editable) {

				presenter!!.setPhone(s.toString())
			}

		})

		mEdtContMail.addTextChangedListener(object : android.text.TextWatcher {
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

			}

			override fun afterTextChanged(s: Editable) {

				presenter!!.setMail(s.toString())
			}

		})
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val args = arguments
		// Without an arguments bundle every field keeps its initial value, so the call below sends
		// 0, 0, 0.0 and null.
		if (args != null) {
			position = args.getInt("position")
			carId = args.getLong("car_id", 0)
			ownerId = args.getLong("owner_id", 0)
			price = args.getDouble("price", -1.0)
			priceClass = args.getString("price_class")

		}
		// Runs on every onCreate, also when the fragment is recreated, so the presenter always
		// gets the dealer data before the view exists.
		presenter!!.setDealerInfo(ownerId, carId, price, priceClass)

		val hostActivity = interactionListener
		hostActivity?.setTitle(getString(Screen.CONTACT.titleRes))
	}

	/**
	 * Entry point for the host; the presenter decides whether the form is valid and reports back
	 * through the error setters or showSuccessMessage.
	 */
	fun sendRequest() {
		presenter!!.onSendClicked()
	}

	fun resetView() {

	}

	fun onScrollPositionChanged(scrollPosition: ScrollPosition) {

	}

	companion object FACTORY {

		/**
		 * A null Price is stored as price 0.0 and price class "", so onCreate then reads 0.0 and
		 * an empty string, not -1.0 and null. No "position" key is put here, so position reads as
		 * 0.
		 */
		fun newInstance(carId: Long, ownerId: Long, price: Price?): ContactFragment {
			val fragment = ContactFragment()
			val args = Bundle()
			args.putLong("car_id", carId)
			args.putLong("owner_id", ownerId)
			args.putDouble("price", price?.customer ?: 0.0)
			args.putString("price_class", price?.prediction_class ?: "")
			fragment.arguments = args
			return fragment
		}
	}
}
