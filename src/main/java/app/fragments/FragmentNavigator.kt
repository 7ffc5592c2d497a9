/*
 * Drives screen and dialog changes for an AppCompatActivity's support FragmentManager, placing
 * screen fragments in the R.id.content_place container and showing dialog fragments under fixed
 * tags. Screen requests go through showScreen or straight into replaceFragment. replaceFragment
 * gives each fragment and its back stack entry the same Screen tag, and getPreviousFragment,
 * navigateBack and findCurrentScreen rely on that match to find fragments by entry name.
 * currentScreenId is the only state kept, and the activity hears about changes through whichever
 * of ActionBarListener, ScreenChangeListener and MainActivityHost it implements.
 */
package app.fragments

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import host.ActionBarListener
import host.MainActivityHost
import host.ScreenChangeListener
import app.listeners.BrandModelDialogListener
import app.listeners.ExtrasListener
import app.listeners.LocationDialogListener
import app.listeners.SaveSearchDialogListener
import app.listeners.SearchErrorListener
import de.evvono.R
import de.evvono.models.api.Brands
import de.evvono.models.api.Price
import de.evvono.models.api.SavedSearch
import de.evvono.models.api.Search
import de.evvono.models.assets.LabelValidValues
import de.evvono.ui.activities.LoginActivity
import de.evvono.ui.activities.NavigationActivity
import de.evvono.ui.dialogs.AppFeedbackDialogFragment
import de.evvono.ui.dialogs.AppRateDialogFragment
import de.evvono.ui.dialogs.AppReviewDialogFragment
import de.evvono.ui.dialogs.SaveSearchDialogFragment
import de.evvono.ui.dialogs.SearchBrandDialogFragment
import de.evvono.ui.dialogs.SearchBrandListDialogFragment
import de.evvono.ui.dialogs.SearchExtrasDialogFragment
import de.evvono.ui.dialogs.SearchLocationDialogFragment
import de.evvono.ui.dialogs.SortSearchDialogFragment
import de.evvono.ui.fragments.CarDetailsFragment
import de.evvono.ui.fragments.ContactFragment
import de.evvono.ui.fragments.DealerInfoFragment
import de.evvono.ui.fragments.HomeFragment
import de.evvono.ui.fragments.LoginFragment
import de.evvono.ui.fragments.ParkingFragment
import de.evvono.ui.fragments.PasswordForgottenFragment
import de.evvono.ui.fragments.ProfileDetailsFragment
import de.evvono.ui.fragments.ProfileFragment
import de.evvono.ui.fragments.RegisterFragment
import de.evvono.ui.fragments.SavedSearchesFragment
import de.evvono.ui.fragments.SearchFragment
import de.evvono.ui.fragments.SearchResultFragment
import ui.screens.ImprintFragment
import ui.screens.PriceCheckFragment
import ui.screens.SellingFragment

class FragmentNavigator {
    /**
     * Id of the Screen last shown. It starts at 0 and is written only in this class: in
     * replaceFragment after a commit that did not throw, and in updateCurrentScreen.
     */
    var currentScreenId = 0
        private set

    fun showSaveSearchDialog(activity: AppCompatActivity, listener: SaveSearchDialogListener, searchTitle: String?) {
        val saveSearchDialog = SaveSearchDialogFragment.newInstance(listener, searchTitle)

        showDialog(activity, saveSearchDialog, "save_search_dialog_fragment")
    }

    fun showSavedSearches(activity: AppCompatActivity) {
        val fragment = SavedSearchesFragment()
        // SAVED_SEARCHES is one of the single-copy screens in replaceFragment, so an older
        // saved-searches entry, and every entry above it, is popped before the new one is pushed.
        replaceFragment(activity, fragment, Screen.SAVED_SEARCHES)
    }

    fun showSearchTab(activity: AppCompatActivity) {
        // Passes skipUpdate as true, so only replaceFragment's own bookkeeping runs, and no
        // ScreenChangeListener or MainActivityHost callback fires.
        showSearch(activity, true)
    }

    fun showSearchWithParams(activity: AppCompatActivity, searchParams: Search) {
        val fragment = SearchFragment.create(searchParams)

        showScreen(activity, fragment, Screen.SEARCH, true)
    }

    fun showSearch(activity: AppCompatActivity, skipUpdate: Boolean) {
        val fragment = SearchFragment()

        showScreen(activity, fragment, Screen.SEARCH, skipUpdate)
    }

    fun showSavedSearchResult(activity: AppCompatActivity, savedSearch: SavedSearch) {
        val fragment = SearchResultFragment.createForSavedSearch(savedSearch)

        // SEARCH_RESULT is not a single-copy screen, so results can stack as separate entries. If
        // the top fragment already has this tag, replaceFragment returns early and the new
        // fragment is never shown.
        replaceFragment(activity, fragment, Screen.SEARCH_RESULT)
    }

    fun showSearchResult(activity: AppCompatActivity, search: Search) {
        showSearchResultWithTitle(activity, search, null)
    }

    fun showSearchResultWithTitle(activity: AppCompatActivity, search: Search, title: String?) {
        val fragment = SearchResultFragment.createForSearch(search, title)

        replaceFragment(activity, fragment, Screen.SEARCH_RESULT)
    }

    fun showSelling(activity: AppCompatActivity) {
        replaceFragment(activity, SellingFragment(), Screen.SELLING)
    }

    fun showSortDialog(activity: AppCompatActivity, currentSort: String?, listener: SearchErrorListener) {
        val sortDialog = SortSearchDialogFragment.newInstance(currentSort, listener)

        showDialog(activity, sortDialog, "sort_search_dialog_fragment")
    }

    fun navigateBack(activity: AppCompatActivity): Boolean {
        val fragmentManager = activity.supportFragmentManager
        // Read once here and passed on, so getPreviousFragment uses this count instead of reading
        // the manager again.
        val backStackCount = fragmentManager.backStackEntryCount

        // Nothing to go back to
        if (backStackCount <= 1) return false

        // With the real manager and count passed in, this resolves the fragment tagged by the top
        // entry (index count - 1), which is the screen now on display. With 3 entries it reads
        // index 2.
        val previousFragment = getPreviousFragment(activity, fragmentManager, backStackCount)

        return if (previousFragment != null) {
            try {
                // The removal is committed asynchronously. popBackStackImmediate then runs pending
                // work and pops the top entry at once, so the updates below read the new top; 3
                // entries become 2.
                fragmentManager.beginTransaction()
                        .remove(previousFragment)
                        .commit()

                fragmentManager.popBackStackImmediate()

                // Re-reads the top fragment's tag, so currentScreenId and the screen-change
                // listeners follow the screen revealed underneath.
                updateCurrentScreen(activity)
                notifyScreenShown(activity)

                true
            } catch (exception: IllegalStateException) {
                // An IllegalStateException from the commit or the pop is logged, and the method
                // reports false.
                exception.printStackTrace()

                false
            }

        } else {
            // Top fragment was not found
            false
        }
    }

    // region Dialog
    fun showBrandModelDialog(activity: AppCompatActivity,
                             brands: Brands,
                             selectedBrand: String?,
                             selectedModel: String?,
                             listener: BrandModelDialogListener) {
        // Each dialog uses a fixed tag, so showDialog can first clear an older fragment under the
        // same tag before showing this one.
        val brandDialog = SearchBrandDialogFragment.newInstance(brands, selectedBrand, selectedModel, listener)

        showDialog(activity, brandDialog, "brand_model_dialog_fragment")
    }

    fun showBrandListDialog(activity: AppCompatActivity,
                            brands: Brands,
                            listener: BrandModelDialogListener,
                            flags: Int) {
        val brandListDialog = SearchBrandListDialogFragment.newInstance(brands, listener, flags)

        showDialog(activity, brandListDialog, "brand_model_list_dialog_fragment")
    }

    fun showAppFeedbackDialog(activity: AppCompatActivity) {
        val appFeedbackFragment = AppFeedbackDialogFragment()

        showDialog(activity, appFeedbackFragment, "app_feedback_dialog_fragment")
    }

    fun showAppReviewDialog(activity: AppCompatActivity) {
        showDialog(activity, AppReviewDialogFragment(), "app_review_dialog_fragment")
    }

    fun showAppRateDialog(activity: AppCompatActivity) {
        showDialog(activity, AppRateDialogFragment(), "app_rate_dialog_fragment")
    }
    // endregion

    // region Fragment
    fun showCarDetails(activity: AppCompatActivity, carId: Long, openDealerInfo: Boolean?) {
        val fragment = CarDetailsFragment.newInstance(carId, openDealerInfo)

        replaceFragment(activity, fragment, Screen.CAR_DETAILS)
    }

    fun showContact(activity: AppCompatActivity, carId: Long, ownerId: Long, price: Price?) {
        // CONTACT is not a single-copy screen, so several contact entries can sit on the back
        // stack at once.
        val fragment = ContactFragment.FACTORY.newInstance(carId, ownerId, price)

        replaceFragment(activity, fragment, Screen.CONTACT)
    }

    fun showDealerInfo(activity: AppCompatActivity, carId: Long, ownerId: Long, price: Price?) {
        val fragment = DealerInfoFragment.FACTORY.newInstance(carId, ownerId, price)

        replaceFragment(activity, fragment, Screen.DEALER_INFO)
    }

    fun showExtrasDialog(activity: AppCompatActivity, currentExtras: LabelValidValues?, body: String?, listener: ExtrasListener) {
        val fragment = SearchExtrasDialogFragment.newInstance(currentExtras, body, listener)

        showDialog(activity, fragment, "extras_dialog_fragment")
    }

    fun showHome(activity: AppCompatActivity) {
        // Always skips the screen-change callbacks. Callers that need them use showHomeScreen with
        // false.
        showHomeScreen(activity, true)
    }

    fun showHomeScreen(activity: AppCompatActivity, skipUpdate: Boolean) {
        val fragment = HomeFragment()

        showScreen(activity, fragment, Screen.HOME, skipUpdate)
    }

    fun showImprint(activity: AppCompatActivity) {
        val fragment = ImprintFragment()

        showScreen(activity, fragment, Screen.IMPRINT, true)
    }

    fun showLocationDialog(activity: AppCompatActivity,
                           postalCode: String?,
                           city: String?,
                           range: String?,
                           listener: LocationDialogListener) {
        val fragment = SearchLocationDialogFragment.newInstance(postalCode, city, range, listener)

        showDialog(activity, fragment, "location_dialog_fragment")
    }

    fun startLoginActivity(activity: AppCompatActivity) {
        val fragmentManager = activity.supportFragmentManager

        // If a PROFILE fragment exists, it is removed, and its entry is popped along with
        // everything above it, before the login activity starts.
        popFragmentByTag(fragmentManager, Screen.PROFILE.tag)

        val intent = Intent(activity, LoginActivity::class.java)
        // The result comes back to this activity's onActivityResult under request code 100.
        activity.startActivityForResult(intent, 100)
    }

    fun showLogin(activity: AppCompatActivity) {
        val fragment = LoginFragment()

        showScreen(activity, fragment, Screen.LOGIN, true)
    }

    fun showParking(activity: AppCompatActivity) {
        replaceFragment(activity, ParkingFragment(), Screen.PARKING)
    }

    fun showPasswordForgotten(activity: AppCompatActivity) {
        val fragment = PasswordForgottenFragment()

        showScreen(activity, fragment, Screen.PASSWORD_FORGOTTEN, true)
    }

    fun showPriceCheck(activity: AppCompatActivity) {
        val fragment = PriceCheckFragment()

        showScreen(activity, fragment, Screen.PRICE_CHECK, true)
    }

    fun showProfileDetails(activity: AppCompatActivity) {
        val fragment = ProfileDetailsFragment()

        replaceFragment(activity, fragment, Screen.PROFILE_DETAIL)
    }

    fun showProfile(activity: AppCompatActivity) {
        // A host that is not a NavigationActivity gets no response at all, since only that type
        // offers the login check used here.
        val navigationActivity = activity as? NavigationActivity

        if (navigationActivity != null) {
            if (navigationActivity.isLoggedIn()) {
                replaceFragment(activity, ProfileFragment(), Screen.PROFILE)
            } else {
                startLoginActivity(activity)
            }
        }
    }

    fun showRegister(activity: AppCompatActivity) {
        val fragment = RegisterFragment()

        showScreen(activity, fragment, Screen.REGISTER, true)
    }
    // endregion

    // region Helper
    private fun popFragmentByTag(fragmentManager: FragmentManager, tag: String?) {
        // Back stack is not empty
        if (fragmentManager.backStackEntryCount > 0) {
            // Try to find fragment by tag
            val fragment = fragmentManager.findFragmentByTag(tag)

            // Fragment was found
            if (fragment != null) {
                // Remove fragment from screen and pop it from back stack
                fragmentManager.beginTransaction()
                        .remove(fragment)
                        .commit()

                // INCLUSIVE pops the entry named by the tag together with all entries above it.
                // The pop is queued, not run at once; in replaceFragment,
                // executePendingTransactions runs it. Nothing happens when the back stack is empty
                // or no fragment has the tag.
                fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    // Shows the fragment for the screen and puts it on the back stack
    private fun replaceFragment(activity: AppCompatActivity, fragment: Fragment, screen: Screen) {
        // Runs inside activity.apply, so supportFragmentManager and finish refer to the activity.
        activity.apply {
            // Get the current fragment
            val currentFragment = getCurrentFragment(this)

            // Don't replace the current fragment
            if (currentFragment != null && currentFragment.tag == screen.tag) return

            // Get FragmentManager from activity
            val fragmentManager = supportFragmentManager

            /*
                For these screens, remove an existing copy from the back stack
                before showing the new one
            */
            when (screen) {
                // These screens are kept to a single copy. For example, with [HOME, SEARCH,
                // CAR_DETAILS], showing SEARCH pops SEARCH and CAR_DETAILS and then pushes a new
                // SEARCH, leaving [HOME, SEARCH]. All other screens may repeat.
                Screen.HOME, Screen.SEARCH, Screen.PARKING, Screen.SAVED_SEARCHES,
                    Screen.SELLING, Screen.PROFILE, Screen.PROFILE_DETAIL -> popFragmentByTag(fragmentManager, screen.tag)
                else -> println("The new fragment can have a copy in backstack")
            }

            // Create new transaction and add new fragment
            fragmentManager.beginTransaction().apply {
                // With an empty stack, as on the first screen, the fragment is added; after that,
                // replace swaps out whatever sits in the container. The count is read before this
                // transaction's own addToBackStack, so the first call sees 0.
                if (fragmentManager.backStackEntryCount > 0) {
                    replace(R.id.content_place, fragment, screen.tag)
                } else {
                    add(R.id.content_place, fragment, screen.tag)
                }

                try {
                    // Put the new transaction into back stack
                    addToBackStack(screen.tag)
                    // Start the transaction
                    commit()
                    // Force FragmentManager to execute pending transactions
                    fragmentManager.executePendingTransactions()

                    // Set only after executePendingTransactions returns, so a commit that throws
                    // leaves the previous id in place.
                    currentScreenId = screen.id

                    // Only the action bar is reset here. The screen-change listeners fire through
                    // updateCurrentScreen, which showScreen calls when skipUpdate is false.
                    notifyScreenShown(activity)
                } catch (illegalStateException: IllegalStateException) {
                    illegalStateException.printStackTrace()

                    // Finish the activity when there is no fragment to pop
                    if (!navigateBack(activity)) {
                        // When navigateBack also returns false, for example with one or no entries
                        // left, the activity is closed.
                        finish()
                    }
                }
            }
        }
    }

    private fun showScreen(activity: AppCompatActivity, fragment: Fragment, screen: Screen, skipUpdate: Boolean) {
        replaceFragment(activity, fragment, screen)

        // This update also runs when replaceFragment returned early for an unchanged screen,
        // announcing the current top screen to the listeners again.
        if (!skipUpdate) {
            updateCurrentScreen(activity)
        }
    }

    private fun showDialog(activity: AppCompatActivity, fragment: DialogFragment, tag: String?) {
        val fragmentManager: FragmentManager? = activity.supportFragmentManager

        // showNow commits synchronously, so the dialog is attached and findable by its tag when
        // this returns. The dialog is not added to the back stack.
        if (fragmentManager != null) {
            // Pop old fragment with same tag
            popFragmentByTag(fragmentManager, tag)

            // Show dialog
            fragment.showNow(fragmentManager, tag)
        }
    }

    /**
     * Finds the fragment registered under the name of the top back stack entry; this works because
     * replaceFragment uses screen.tag as both the fragment tag and the entry name. When the
     * manager is null, the activity's manager and its live count replace both arguments, which is
     * how getCurrentFragment can pass 0.
     */
    private fun getPreviousFragment(activity: AppCompatActivity,
                                    fragmentManager: FragmentManager?,
                                    backStackCount: Int): Fragment? {
        var manager = fragmentManager
        var count = backStackCount

        if (manager == null) {
            manager = activity.supportFragmentManager
            count = manager.backStackEntryCount
        }

        // An empty back stack yields null, as does an entry whose name matches no fragment.
        if (count > 0) {
            val previousEntry = manager.getBackStackEntryAt(count - 1)

            return manager.findFragmentByTag(previousEntry.name)
        }

        return null
    }

    fun getCurrentFragment(appCompatActivity: AppCompatActivity): Fragment? {
        // Passing null makes the helper read the live manager and count, so the 0 is ignored.
        return getPreviousFragment(appCompatActivity, null, 0)
    }

    fun findDialogFragment(appCompatActivity: AppCompatActivity): DialogFragment? {
        try {
            // Returns the first DialogFragment in the manager's list order that passes the isAdded
            // test. Fragments not added, or already removed, are skipped.
            val fragments = appCompatActivity.supportFragmentManager.fragments

            for (fragment in fragments) {
                if (fragment is DialogFragment && fragment.isAdded) {
                    return fragment
                }
            }
        } catch (exception: IllegalStateException) {
            // An IllegalStateException while reading the fragments is logged, and the method falls
            // through to null.
            exception.printStackTrace()
        }

        return null
    }

    private fun findCurrentScreen(appCompatActivity: AppCompatActivity): Screen? {
        val currentFragment = getCurrentFragment(appCompatActivity)

        if (currentFragment != null) {
            val currentTag = currentFragment.tag

            // A fragment without a tag yields null before Screen.parse is reached. Otherwise the
            // tag is handed to Screen.parse to get its Screen.
            if (currentTag != null) return Screen.parse(currentTag)
        }

        return null
    }

    private fun updateCurrentScreen(appCompatActivity: AppCompatActivity) {
        val currentScreen = findCurrentScreen(appCompatActivity)

        // If no top screen can be resolved, currentScreenId and the listeners are left untouched.
        if (currentScreen != null) {
            currentScreenId = currentScreen.id

            notifyScreenChanged(appCompatActivity, currentScreen)
        }
    }

    private fun notifyScreenChanged(appCompatActivity: AppCompatActivity, currentScreen: Screen) {
        // The activity may implement ScreenChangeListener, MainActivityHost, both or neither. A
        // cast that fails just skips its callback, and both callbacks receive the same Screen.
        val screenChangeListener = appCompatActivity as? ScreenChangeListener

        screenChangeListener?.onScreenChanged(currentScreen)

        val mainActivityHost = appCompatActivity as? MainActivityHost

        mainActivityHost?.onUIChanged(currentScreen)
    }

    private fun notifyScreenShown(appCompatActivity: AppCompatActivity) {
        val actionBarListener = appCompatActivity as? ActionBarListener

        // Runs after each replace that did not throw and after each back navigation that did;
        // activities that are not ActionBarListeners are skipped.
        actionBarListener?.resetActionBar()
    }
    // endregion
}
