/*
 * Drives the app's navigation drawer. It takes the DrawerLayout from the host activity, binds the
 * drawer's list, login button and e-mail views with ButterKnife, and gets its FragmentNavigator by
 * injection in init. setupDrawer fills the list and installs the listeners, and it must run before
 * selectFragment, because the selection code casts the list's adapter to CustomDrawerAdapter and
 * fails while no adapter is set. A row tap flows from DrawerItemClickListener through
 * selectDrawerItem to showFragment, which marks the row, sets the title and asks the navigator for
 * the screen. The activity is reached through optional host interfaces, and a missing interface
 * just skips that callback.
 */
package de.evvono.ui.views

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import app.fragments.FragmentNavigator
import app.fragments.Screen
import app.prefs.KeyboardUtils
import host.ActionBarListener
import host.MainActivityHost
import host.ScreenChangeListener
import host.ScreenReloader
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.models.DrawerItem
import de.evvono.ui.activities.LoginActivity
import de.evvono.ui.adapters.CustomDrawerAdapter
import javax.inject.Inject

class PkwSideMenu(private val activity: AppCompatActivity,
                  layoutId: Int) {

    /**
     * Construction throws at once if no view with layoutId exists in the activity's current
     * content.
     */
    private val drawerLayout = activity.findViewById<DrawerLayout>(layoutId)!!

    @Inject
    lateinit var pkwFragmentManager: FragmentNavigator

    @BindView(R.id.list_drawer)
    lateinit var mDrawerList: ListView

    @BindView(R.id.btn_login)
    lateinit var mLoginButton: Button

    @BindView(R.id.ll_email)
    lateinit var mEmailContainer: LinearLayout

    @BindView(R.id.tv_email_info)
    lateinit var mEmailText: TextView

    @BindView(R.id.left_drawer)
    lateinit var mLeftDrawer: RelativeLayout


    init {
        // Views are looked up only inside drawerLayout, so the list, buttons and e-mail row must
        // be its descendants.
        ButterKnife.bind(this, drawerLayout)
        PkwApplication.pkwGraph.injectSideMenu(this)
    }

    /**
     * Row order fixes each list position: HOME is 0, SEARCH 1 and so on, up to PROFILE at 7. Taps
     * are turned back into screens by Screen.fromPosition, and rows are checked by screen.index,
     * so this order has to agree with both.
     */
    private fun buildDrawerItems(): List<DrawerItem> {
        val drawerItems = mutableListOf<DrawerItem>()

        var title = activity.getString(Screen.HOME.titleRes)
        // Only HOME passes the boolean argument, while the last three rows pass
        // R.color.colorSideMenuLightText instead.
        drawerItems.add(DrawerItem(title, R.drawable.ic_home, true))

        title = activity.getString(Screen.SEARCH.titleRes)
        drawerItems.add(DrawerItem(title, R.drawable.ic_search))

        title = activity.getString(Screen.PARKING.titleRes)
        drawerItems.add(DrawerItem(title, R.drawable.ic_parking))

        title = activity.getString(Screen.SAVED_SEARCHES.titleRes)
        drawerItems.add(DrawerItem(title, R.drawable.ic_saved_search))

        title = activity.getString(Screen.SELLING.titleRes)
        drawerItems.add(DrawerItem(title, R.drawable.ic_selling))

        title = activity.getString(Screen.PRICE_CHECK.titleRes)
        drawerItems.add(DrawerItem(title,
            R.drawable.ic_price_check,
            R.color.colorSideMenuLightText))

        title = activity.getString(Screen.IMPRINT.titleRes)
        drawerItems.add(DrawerItem(title,
            R.drawable.ic_imprint,
            R.color.colorSideMenuLightText))

        title = activity.getString(Screen.PROFILE.titleRes)
        drawerItems.add(DrawerItem(title, R.drawable.ic_profile, R.color.colorSideMenuLightText))

        return drawerItems
    }

    /**
     * Marks the row in two places: in the adapter, matched by title string, and in the ListView by
     * screen.index. It then sets the action bar title through updateTitle.
     */
    private fun updateDrawerSelection(screen: Screen) {
        val adapter = mDrawerList.adapter as CustomDrawerAdapter
        adapter.setSelectedItem(activity.getString(screen.titleRes))
        mDrawerList.setItemChecked(screen.index, true)

        updateTitle(activity.getString(screen.titleRes))
    }

    private fun showFragment(screen: Screen) {
        // only screens with an index below 10 have an entry in the drawer list
        if (screen.index < 10) {
            updateDrawerSelection(screen)
        }
        // Screens not listed here fall to the empty branch and show nothing, though their row and
        // title may already have been updated above.
        when (screen) {
            Screen.HOME -> pkwFragmentManager.showHome(activity)
            Screen.SEARCH -> pkwFragmentManager.showSearchTab(activity)
            Screen.PARKING -> pkwFragmentManager.showParking(activity)
            Screen.SAVED_SEARCHES -> pkwFragmentManager.showSavedSearches(activity)
            Screen.SELLING -> pkwFragmentManager.showSelling(activity)
            Screen.PRICE_CHECK -> pkwFragmentManager.showPriceCheck(activity)
            Screen.IMPRINT -> pkwFragmentManager.showImprint(activity)
            Screen.PROFILE -> pkwFragmentManager.showProfile(activity)
            else -> {}
        }
    }

    /**
     * A negative position, or one that maps to no screen, skips all navigation but still closes
     * the drawer. Otherwise the listening activity hears of the change before showFragment swaps
     * the content.
     */
    private fun selectDrawerItem(position: Int) {
        if (position >= 0) {
            val screen = Screen.fromPosition(position)
            if (screen != null) {
                val title = activity.getString(screen.titleRes)
                updateTitle(title)
                (activity as? ScreenChangeListener)?.onScreenChanged(screen)
                showFragment(screen)
            }
        }
        drawerLayout.closeDrawer(mLeftDrawer)
    }

    private fun updateTitle(title: String) {
        // An activity that isn't a MainActivityHost counts as logged out, so the profile title is
        // never set for it. The check compares strings, so any title whose text equals the profile
        // title is held back the same way.
        val loggedIn = (activity as? MainActivityHost)?.isLoggedIn() ?: false
        // the profile title is only shown to logged-in users
        if (title != activity.getString(Screen.PROFILE.titleRes) || loggedIn) {
            (activity as? ActionBarListener)?.setTitle(title)
        }
    }

    /**
     * Switches the header between the e-mail row and the login button. On logout the old e-mail
     * text stays in mEmailText and is only hidden.
     */
    fun setLoggedInState(loggedIn: Boolean, email: String?) {
        if (loggedIn) {
            mEmailText.text = email
            mEmailContainer.visibility = View.VISIBLE
            mLoginButton.visibility = View.GONE
        } else {
            mEmailContainer.visibility = View.GONE
            mLoginButton.visibility = View.VISIBLE
        }
    }

    fun toggleDrawer() {
        // The keyboard is hidden before the drawer opens or closes.
        KeyboardUtils.hideKeyboard(activity, mDrawerList)
        if (drawerLayout.isDrawerOpen(mLeftDrawer)) {
            drawerLayout.closeDrawer(mLeftDrawer)
        } else {
            drawerLayout.openDrawer(mLeftDrawer)
        }
    }

    /**
     * Each call adds another drawer listener, so calling it twice runs the keyboard and reload
     * callbacks twice per event.
     */
    fun setupDrawer() {
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START)
        val drawerItems = buildDrawerItems()

        val adapter = CustomDrawerAdapter(activity, R.layout.list_item_drawer, drawerItems)
        mDrawerList.adapter = adapter
        mDrawerList.onItemClickListener = DrawerItemClickListener()

        // The callbacks below hide the keyboard each time the drawer slides. When it has closed,
        // they reload the current fragment only if it implements ScreenReloader.
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                KeyboardUtils.hideKeyboard(activity, mDrawerList)
            }

            override fun onDrawerClosed(drawerView: View) {
                // Runs after every close, including those from selectDrawerItem, selectFragment
                // and the click handlers, so the screen shown at that moment may reload each time.
                val fragment = pkwFragmentManager.getCurrentFragment(activity)
                if (fragment != null && fragment is ScreenReloader) {
                    fragment.reload()
                }
            }
        })
    }

    @OnClick
    @JvmName("onCancelBtnClick\$app_release")
    internal fun onCancelBtnClick() {
        drawerLayout.closeDrawer(mLeftDrawer)
    }

    @OnClick(R.id.ll_email)
    @JvmName("onEmailInfoClick\$app_release")
    internal fun onEmailInfoClick() {
        // Shows the profile directly, without updating the row selection or the title as
        // showFragment would.
        pkwFragmentManager.showProfile(activity)
        drawerLayout.closeDrawer(mLeftDrawer)
    }

    @OnClick(R.id.btn_login)
    @JvmName("onLoginClick\$app_release")
    internal fun onLoginClick() {
        // The login result returns to the activity's onActivityResult with request code 100, and
        // this class does not read it.
        activity.startActivityForResult(Intent(activity, LoginActivity::class.java), 100)
    }


    /**
     * Only syncs the row and the title to a screen shown by other code, then closes the drawer. It
     * does not show a fragment, and it needs setupDrawer to have run first.
     */
    fun selectFragment(fragmentInfo: Screen) {
        updateDrawerSelection(fragmentInfo)
        drawerLayout.closeDrawer(mLeftDrawer)
    }

    private inner class DrawerItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(adapterView: AdapterView<*>, itemView: View, position: Int, id: Long) {
            // Tapping the row of the screen already shown does nothing, and the drawer stays open.
            // A position that maps to no screen gives null here and reaches selectDrawerItem,
            // unless currentScreenId is also null; selectDrawerItem then only closes the drawer.
            if (pkwFragmentManager.currentScreenId != Screen.fromPosition(position)?.id) {
                selectDrawerItem(position)
            }
        }
    }


}
