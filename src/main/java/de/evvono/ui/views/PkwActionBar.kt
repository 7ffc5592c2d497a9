/*
 * Drives a custom action bar inside an activity layout by binding its views, getting collaborators
 * by injection and forwarding button clicks to the activity, which must be both an
 * ActionBarListener and a MainActivityHost. Six groups share the bar, and showActiveGroup chooses
 * which ones are visible from the navigator's current screen id. setTitle sends a title either to
 * the main title text or into the group that displays it. Park, share, save-search and sort clicks
 * are also reported to analytics before the listener is called.
 */
package de.evvono.ui.views

import analytics.GoogleAnalyticsHelper
import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import de.evvono.PkwApplication
import de.evvono.R
import app.fragments.FragmentNavigator
import app.fragments.Screen
import javax.inject.Inject
import host.ActionBarListener
import host.MainActivityHost

class PkwActionBar(
    activity: AppCompatActivity,
    viewId: Int
) {
    /**
     * Holds every group that showActiveGroup hides before showing the current screen's groups. It
     * is filled in init once the views are bound.
     */
    private val groups: MutableList<RelativeLayout> = ArrayList()

    @BindView(R.id.pkw_action_bar_car_count_text)
    lateinit var mCarCount: TextView

    @BindView(R.id.pkw_action_bar_car_details_group)
    lateinit var mCarDetailsGroup: RelativeLayout

    @BindView(R.id.pkw_action_bar_car_park_btn)
    lateinit var mCarParkBtn: ImageView

    @BindView(R.id.pkw_action_bar_car_print_btn)
    lateinit var mCarPrintBtn: ImageView

    @BindView(R.id.pkw_action_bar_clear_search_btn)
    lateinit var mClearBtn: ImageView

    @BindView(R.id.pkw_action_bar_dealer_info_group)
    lateinit var mDealerInfoGroup: RelativeLayout

    @BindView(R.id.pkw_logo)
    lateinit var mLogoView: ImageView

    @BindView(R.id.pkw_action_bar_search_save_btn)
    lateinit var mSaveSearchBtn: ImageView

    @BindView(R.id.pkw_action_bar_search_group)
    lateinit var mSearchGroup: RelativeLayout

    @BindView(R.id.pkw_action_bar_search_result_group)
    lateinit var mSearchResultGroup: RelativeLayout

    @BindView(R.id.pkw_action_bar_send_email_group)
    lateinit var mSendEmailGroup: RelativeLayout

    @BindView(R.id.pkw_action_bar_standard_group)
    lateinit var mStandardGroup: RelativeLayout

    @BindView(R.id.pkw_action_bar_title_text)
    lateinit var mTitleTextView: TextView

    @Inject
    lateinit var googleAnalyticsHelper: GoogleAnalyticsHelper

    /**
     * Both refer to the activity itself. The casts in init throw if the activity lacks either
     * interface, so these fields are never null once the object exists.
     */
    private val actionBarListener: ActionBarListener?
    private val host: MainActivityHost?

    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator

    @Inject
    lateinit var resources: Resources

    @Inject
    lateinit var context: Context

    fun setCarParkTinted(tinted: Boolean) {
        tintIcon(mCarParkBtn, tinted)
    }

    private fun setGroupText(group: ViewGroup, viewId: Int, text: CharSequence?) {
        (group.findViewById<View>(viewId) as TextView).text = text
    }

    fun setSaveTinted(tinted: Boolean) {
        tintIcon(mSaveSearchBtn, tinted)
    }

    private fun showGroup(group: ViewGroup) {
        group.visibility = View.VISIBLE
    }

    /**
     * SRC_IN keeps the icon's alpha and replaces its colour, so one drawable can show both states.
     * It reads the injected context, so it can only run after init.
     */
    private fun tintIcon(icon: ImageView, tinted: Boolean) {
        val color: Int = if (tinted) {
            ContextCompat.getColor(context, R.color.colorPrimary)
        } else {
            ContextCompat.getColor(context, R.color.colorButtonsGray)
        }
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    @OnClick(R.id.pkw_action_bar_back_btn)
    fun onBackBtnClick() {
        actionBarListener?.onBackNavigation()
    }

    /**
     * Park, share, save and sort clicks are tracked before being passed on. Back, print, clear and
     * send email go to the listener only.
     */
    @OnClick(R.id.pkw_action_bar_car_park_btn)
    fun onCarParkBtnClick() {
        googleAnalyticsHelper.trackClick(R.string.analytics_actionbar_park)
        actionBarListener?.onParkClick()
    }

    @OnClick(R.id.pkw_action_bar_car_print_btn)
    fun onCarPrintBtnClick() {
        actionBarListener?.onPrintClick()
    }

    @OnClick(R.id.pkw_action_bar_car_share_btn)
    fun onCarShareClick() {
        googleAnalyticsHelper.trackClick(R.string.analytics_actionbar_share)
        actionBarListener?.onShareClick()
    }

    @OnClick(R.id.pkw_action_bar_clear_search_btn)
    fun onClearSearchClick() {
        actionBarListener?.onClearSearch()
    }

    @OnClick(R.id.pkw_action_bar_menu_btn)
    @JvmName("onMenuClick\$app_release")
    internal fun onMenuClick() {
        host?.hideSideMenu()
    }

    @OnClick(R.id.pkw_action_bar_search_save_btn)
    fun onSaveBtnClick() {
        googleAnalyticsHelper.trackClick(R.string.analytics_actionbar_save_search)
        actionBarListener?.onSaveSearch()
    }

    @OnClick(R.id.pkw_action_bar_send_email_btn)
    fun onSendEmailClick() {
        actionBarListener?.onSendEmail()
    }

    @OnClick(R.id.pkw_action_bar_search_sort_btn)
    fun onSortBtnClick() {
        googleAnalyticsHelper.trackClick(R.string.analytics_actionbar_sort)
        actionBarListener?.onSort()
    }

    /**
     * Clears the car count and untints both icons. The title and group visibility stay as they
     * are.
     */
    fun reset() {
        setCarCountText(null)
        setSaveTinted(false)
        setCarParkTinted(false)
    }

    fun setCarCountText(text: String?) {
        mCarCount.text = text
    }

    /**
     * Titles are matched by string equality against the screens' title resources. The home title
     * clears the text and shows the logo instead. The car details, contact and dealer info titles
     * go into a text view inside their own group and leave the main title and logo untouched. Any
     * other title, null included, replaces the text and hides the logo.
     */
    fun setTitle(title: CharSequence?) {
        if (title == resources.getString(Screen.HOME.titleRes)) {
            mTitleTextView.text = null
            mLogoView.visibility = View.VISIBLE
        } else if (title == resources
            .getString(Screen.CAR_DETAILS.titleRes)
        ) {
            setGroupText(mCarDetailsGroup, R.id.parking_title_text, title)
        } else if (title == resources
            .getString(Screen.CONTACT.titleRes)
        ) {
            setGroupText(mSendEmailGroup, R.id.send_email_title_text, title)
        } else if (title == resources
            .getString(Screen.DEALER_INFO.titleRes)
        ) {
            setGroupText(mDealerInfoGroup, R.id.dealer_info_title_text, title)
        } else {
            mTitleTextView.text = title
            mLogoView.visibility = View.GONE
        }
    }

    /**
     * All groups are hidden first, so only the groups chosen below end up visible. That is the
     * standard group plus at most one screen group, except on the search result screen, which
     * shows only its own group. For example, SEARCH shows standard and search, and an unlisted
     * screen such as HOME shows standard alone.
     */
    fun showActiveGroup() {
        for (group in groups) {
            group.visibility = View.GONE
        }
        if (pkwFragmentManager.currentScreenId != Screen.SEARCH_RESULT.id) {
            showGroup(mStandardGroup)
        }
        val currentScreenId = pkwFragmentManager.currentScreenId
        if (currentScreenId == Screen.SEARCH.id) {
            showGroup(mSearchGroup)
        } else if (currentScreenId == Screen.SEARCH_RESULT.id) {
            showGroup(mSearchResultGroup)
        } else if (currentScreenId == Screen.CAR_DETAILS.id) {
            showGroup(mCarDetailsGroup)
        } else if (currentScreenId == Screen.CONTACT.id) {
            showGroup(mSendEmailGroup)
        } else if (currentScreenId == Screen.DEALER_INFO.id) {
            showGroup(mDealerInfoGroup)
        }
    }

    /**
     * The order matters. Views must be bound before they are added to groups, and injection must
     * run before any click or tint uses the analytics helper, navigator, resources or context. The
     * !! throws if viewId is not in the activity's layout.
     */
    init {
        host = activity as MainActivityHost
        actionBarListener = activity as ActionBarListener
        val view = activity.findViewById<View>(viewId)!!
        ButterKnife.bind(this, view)
        PkwApplication.pkwGraph.injectActionBar(this)
        groups.add(mStandardGroup)
        groups.add(mSearchGroup)
        groups.add(mSearchResultGroup)
        groups.add(mCarDetailsGroup)
        groups.add(mSendEmailGroup)
        groups.add(mDealerInfoGroup)
    }
}
