/*
 * Base activity that sets up shared navigation: it injects the fragment navigator and secured
 * preferences, inflates the layout a subclass chose, binds views and creates the action bar, side
 * menu and bottom menu, then shows the home screen and restores login state. Subclasses must call
 * setLayoutId before super.onCreate. Screen changes are mirrored between the bottom menu and the
 * side menu, login state is derived from the stored "login" value, and back presses go first to a
 * web view's history, then to the navigator, finishing the activity when nothing is left.
 */
package de.evvono.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import de.evvono.PkwApplication
import de.evvono.R
import de.evvono.ui.fragments.BaseWebViewFragment
import de.evvono.ui.fragments.ProfileDetailsFragment
import de.evvono.ui.views.PkwActionBar
import de.evvono.ui.views.PkwSideMenu
import de.evvono.ui.views.bottommenu.BottomMenuItemView
import de.evvono.ui.views.bottommenu.BottomMenuView
import app.fragments.FragmentNavigator
import app.fragments.Screen
import host.ActionBarListener
import host.MainActivityHost
import host.ScreenChangeListener
import javax.inject.Inject
import interfaces.MenuItemSelectedListener
import app.prefs.SecuredPrefManager

abstract class NavigationActivity : AppCompatActivity(),
  ScreenChangeListener,
  MainActivityHost,
  ActionBarListener {

  @Inject
  lateinit var pkwFragmentManager: FragmentNavigator

  @Inject
  lateinit var pkwSecuredPrefManager: SecuredPrefManager

  /**
   * Stays 0 unless a subclass sets it before onCreate, and setContentView needs a real layout.
   */
  private var layoutId: Int = 0

  protected var pkwActionBar: PkwActionBar? = null
    private set

  private var sideMenu: PkwSideMenu? = null

  @BindView(R.id.bottom_menu) lateinit var mBottomMenu: BottomMenuView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must come before initHomeFragment and restoreLoginState, which read the lateinit
    // navigator and preferences.
    PkwApplication.pkwGraph.injectNavigationActivity(this)
    setContentView(layoutId)
    // Binding follows setContentView so the bound views exist; setupBottomMenu depends on it.
    ButterKnife.bind(this)
    pkwActionBar = PkwActionBar(this, R.id.action_bar_container)
    sideMenu = PkwSideMenu(this, R.id.drawer_layout)
    setupBottomMenu()
    sideMenu?.let {
      it.setupDrawer()
    }
    initHomeFragment()
    restoreLoginState()
  }

  protected fun setLayoutId(id: Int) {
    layoutId = id
  }

  override fun setBottomMenuSelection(fragmentInfo: Screen) {
    mBottomMenu.setItemSelected(fragmentInfo)
  }

  override fun updateLoginState(username: String?) {
    sideMenu?.let {
      // A null or empty username means logged out; otherwise the name is shown as logged in.
      it.setLoggedInState(!username.isNullOrEmpty(), username)
    }
  }

  override fun isLoggedIn(): Boolean {
    // A missing "login" entry defaults to "", so it counts as logged out.
    val username = pkwSecuredPrefManager.prefs.getString("login", "")
    return !username.isNullOrEmpty()
  }

  override fun updateSideMenu(fragmentInfo: Screen) {
    sideMenu?.let {
      it.selectFragment(fragmentInfo)
    }
  }

  // The side menu or the navigator changed the screen: the bottom menu follows.
  override fun onScreenChanged(screen: Screen) {
    setBottomMenuSelection(screen)
  }

  // The navigator made screen the current one: the side menu and the title follow.
  override fun onUIChanged(screen: Screen) {
    updateSideMenu(screen)
  }

  override fun navigateTo(screen: Screen) {
    // Updates both menus without showing a fragment; the caller is expected to have changed the
    // screen already.
    onScreenChanged(screen)
    onUIChanged(screen)
  }

  override var token: String
    get() = pkwSecuredPrefManager.token
    set(value) {
      pkwSecuredPrefManager.prefs.edit().putString("token", value).apply()
      // Without a token the side menu shows the logged-out state.
      if (value.isEmpty()) updateLoginState(null)
    }

  // UI Methods
  override fun resetActionBar() {
    pkwActionBar?.let {
      it.showActiveGroup()
    }
  }

  override fun setActionBarTitle(title: CharSequence?) {
    pkwActionBar?.let {
      it.setTitle(title)
    }
  }

  override fun setTitle(title: CharSequence?) {
    setActionBarTitle(title)
  }

  override fun hideSideMenu() {
    sideMenu?.let {
      it.toggleDrawer()
    }
  }

  override fun onBackPressed() {
    val fragment: Fragment? = pkwFragmentManager.getCurrentFragment(this)
    // With no current fragment, back does nothing and the activity stays open.
    fragment?.let { fragment ->
      if (fragment is BaseWebViewFragment) {
        // A web view with history goes back one page instead of leaving the screen.
        if (fragment.canNavigateBack()) {
          fragment.goBack()
          return
        }
      }
      if (fragment is ProfileDetailsFragment) {
        // Profile details go back two steps, so the screen that opened them is skipped as well.
        navigateBack()
        navigateBack()
      } else {
        navigateBack()
      }
    }
  }

  override fun onBackNavigation() {
    onBackPressed()
  }

  private fun navigateBack() {
    val canNavigateBack = pkwFragmentManager.navigateBack(this)
    // When the navigator has no earlier screen, the activity closes.
    if (!canNavigateBack) {
      finish()
    }
  }

  private fun setupBottomMenu() {
    mBottomMenu.setOnMenuItemSelectedListener(object : MenuItemSelectedListener {
      override fun onMenuItemSelected(menuItemView: BottomMenuItemView) {
        // The bottom menu already marks the item the user tapped; each branch shows that screen
        // and only syncs the side menu. Unknown ids are ignored.
        when (menuItemView.id) {
          R.id.btm_menu_search -> {
            pkwFragmentManager.showSearchTab(this@NavigationActivity)
            updateSideMenu(Screen.SEARCH)
          }
          R.id.btm_menu_saved_searches -> {
            pkwFragmentManager.showSavedSearches(this@NavigationActivity)
            updateSideMenu(Screen.SAVED_SEARCHES)
          }
          R.id.btm_menu_selling -> {
            pkwFragmentManager.showSelling(this@NavigationActivity)
            updateSideMenu(Screen.SELLING)
          }
          R.id.btm_menu_parking -> {
            pkwFragmentManager.showParking(this@NavigationActivity)
            updateSideMenu(Screen.PARKING)
          }
          R.id.btm_menu_home -> {
            pkwFragmentManager.showHome(this@NavigationActivity)
            updateSideMenu(Screen.HOME)
          }
        }
      }
    })
  }

  private fun initHomeFragment() {
    // The first screen is home, and both menus are set to match it.
    pkwFragmentManager.showHome(this)
    val default = Screen.HOME
    setBottomMenuSelection(default)
    updateSideMenu(default)
  }

  private fun restoreLoginState() {
    // Uses the same "login" key as isLoggedIn, so a missing value shows the side menu logged out.
    val savedUser = pkwSecuredPrefManager.prefs.getString("login", "")
    updateLoginState(savedUser)
  }
}
