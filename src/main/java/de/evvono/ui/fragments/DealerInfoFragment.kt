/*
 * Shows a dealer's address and imprint details as key/value rows and lets the user phone the
 * dealer or open the contact form. The dependencies are injected in the constructor, and onCreate
 * reads the car id, owner id and price and passes the owner id to the presenter as the dealer id.
 * onCreateView binds the layout and then calls loadDealer, and the presenter answers through
 * showDealerInfo, which appends one row per non-empty value to llDealerInfo. Tapping phone or fax
 * opens the dialer. Tapping the e-mail row opens the contact screen with the stored car, owner and
 * price.
 */
package de.evvono.ui.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.fragments.FragmentNavigator
import app.fragments.Screen
import app.mvp.viewstate.DealerInfoView
import app.presenter.DealerPresenter
import butterknife.BindView
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.api.Dealer
import de.evvono.models.api.Price
import analytics.GoogleAnalyticsHelper
import javax.inject.Inject

class DealerInfoFragment : BaseFragment(), DealerInfoView {

    @BindView(R.id.ll_dialer_info)
    lateinit var llDealerInfo: LinearLayout

    /**
     * carId, ownerId and price are kept only so mailDealer can forward them to the contact screen.
     */
    private var carId: Long = 0

    private var ownerId: Long = 0

    private var price: Price? = null

    val dealerInfoPresenter: DealerPresenter by lazy { createPresenter() }

    @Inject
    lateinit var googleAnalyticsHelper: GoogleAnalyticsHelper

	@Inject
	lateinit var pkwFragmentManager: FragmentNavigator

	/**
	 * Injection runs in the constructor, so the helpers are set before onCreate uses them.
	 */
	init {
		PkwApplication.pkwGraph.injectDealerInfoFragment(this)
	}

	// Adds a key/value row; rows without a value are skipped and the first row has no divider
	@SuppressLint("InflateParams")
	private fun addInfoRow(key: String, value: String?, rootLayout: ViewGroup?, onClickCallback: ((value: String?) -> Unit)?) {
		if (!value.isNullOrEmpty() && rootLayout != null) {
			// With a null parent the root's layout attributes are not applied. If the fragment has
			// no activity the inflate result is null and the non-null cast throws.
			val layout = activity?.layoutInflater?.inflate(R.layout.layout_item_dealer_info, null) as LinearLayout
			layout.findViewById<TextView>(R.id.txt_key)!!.text = key
			val valueView = layout.findViewById<TextView>(R.id.txt_value)!!
			valueView.text = value

			if (onClickCallback != null) {
				valueView.setOnClickListener {
					onClickCallback(value)
				}
			}

			// The divider is dropped only while the container is still empty. For example, if the
			// address is empty, the phone row becomes the first row and shows no divider.
			if (rootLayout.childCount == 0) {
				layout.findViewById<View>(R.id.divider)!!.visibility = View.GONE
			}
			rootLayout.addView(layout)
		}
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
	 * needed. The fax row is routed here as well.
	 */
	private fun callDealer(number: String?) {
		if (number != null) {
			trackEvent("Dealer", "Call", R.string.analytics_event_dealer_on_call)
			val intent = Intent(Intent.ACTION_DIAL)
			intent.data = Uri.parse("tel:$number")
			activity?.startActivity(intent)
		}
	}

	fun createPresenter(): DealerPresenter {
		return DealerPresenter()
	}

	/**
	 * Rows are appended in a fixed order: address first, then the imprint fields. When impressum
	 * is null only the address row can appear, and calling this again adds a second set of rows.
	 */
	override fun showDealerInfo(result: Dealer) {

		addInfoRow(
						"Adresse",
						result.formatedAddress,
						llDealerInfo,
						null
		)

		result.impressum?.let { impressum ->
			addInfoRow(
							"Telefon",
							impressum.phone,
							llDealerInfo,
							::callDealer
			)

			addInfoRow(
							"Telefax",
							impressum.fax,
							llDealerInfo,
							::callDealer
			)

			addInfoRow(
							"E-Mail",
							impressum.email,
							llDealerInfo,
							::mailDealer
			)

			addInfoRow(
							"Handelsregisternummer",
							impressum.hr_number,
							llDealerInfo,
							null
			)

			addInfoRow(
							"Handelsregister/Sitz \nGericht",
							impressum.hr_domicile_and_court,
							llDealerInfo,
							null
			)

			addInfoRow(
							"Umsatzsteuer-ID",
							impressum.ust_idnr,
							llDealerInfo,
							null
			)

			addInfoRow(
							"Steuernummer",
							impressum.tax_reference_number,
							llDealerInfo,
							null
			)

			addInfoRow(
							"Vertretungsberechtigter",
							impressum.authorized_to_represent,
							llDealerInfo,
							null
			)

			addInfoRow(
							"Weitere Angaben zum Impressum",
							impressum.further_imprint,
							llDealerInfo,
							null
			)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val rootView = super.inflateAndBind(inflater, container!!, R.layout.fragment_dealer_info)
        setBasePresenter(dealerInfoPresenter)
        // The dealer id was already set in onCreate, and the load starts only after binding, so
        // llDealerInfo exists when showDealerInfo runs.
        dealerInfoPresenter.loadDealer()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        dealerInfoPresenter!!.trackScreenView(R.string.analytics_screen_dealer_info)
        mNestedScrollView?.isNestedScrollingEnabled = false
    }

    // Opens the contact form for this car instead of a mail client
    fun mailDealer(email: String?) {
        // The e-mail address is not used; the contact screen gets the car id, owner id and price
        // read from the arguments.
        pkwFragmentManager.showContact(activity as AppCompatActivity, carId, ownerId, price)
    }

    fun trackEvent(category: String?, action: String?, labelRes: Int) {
        googleAnalyticsHelper.trackEvent(category, action, labelRes)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
	    val hostActivity = interactionListener
	    hostActivity?.setTitle(getString(Screen.DEALER_INFO.titleRes))
        val args = arguments
        // setDealerId is called only when arguments exist; without them the presenter gets no
        // dealer id from this fragment.
        if (args != null) {

            carId = args.getLong("car_id", 0)
            ownerId = args.getLong("owner_id", 0)
            // This is null when newInstance was given a null Price, and mailDealer then passes
            // null on to the navigator.
            price = args.getParcelable<Price>("price")

            dealerInfoPresenter!!.setDealerId(ownerId)

        }


    }

	companion object FACTORY {

		/**
		 * The dealer id is stored under "owner_id", the same key ContactFragment reads, and
		 * onCreate reads it back as ownerId.
		 */
		fun newInstance(carId: Long, dealerId: Long, price: Price?): DealerInfoFragment {
			val fragment = DealerInfoFragment()
			val args = Bundle()
			args.putLong("car_id", carId)
			args.putLong("owner_id", dealerId)
			args.putParcelable("price", price)
			fragment.arguments = args
			return fragment
		}
	}
}
