package progress

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listener.FragmentInteractionListener

/**
 * MainActivity as the home, search, search result and car details screens see it: its progress
 * bar, the search button, the tag list, the car details buttons and the action bar state.
 */
interface HostActivityWithProgress : FragmentInteractionListener {

    fun setCarParkTinted(isTinted: Boolean)

    /** Tints the action bar's save button. */
    fun setActionBarFlag(isTinted: Boolean)

    fun setCarCountText(text: String?)

    fun clearActionBar()

    /** Expands the app bar and moves the bottom menu and the button groups back into place. */
    fun expandActionBar()

    fun setTrashIcon(isSearchFragment: Boolean)

    /** The list of search tags above the results. */
    fun getTagCloud(): RecyclerView

    fun setProgressVisible(visible: Boolean)

    fun hideSearchButtonIcon()

    fun hideSearchProgress()

    fun showSearchProgress()

    fun setSearchButtonText(text: String)

    fun hideSearchButtonGroup()

    fun showSearchButtonGroup()

    /** The call and e-mail buttons of the car details screen. */
    fun getCarDetailsGroup(): ViewGroup

    fun onActionBarAction()

    /** Asks for the location permission, then looks up the current location. */
    fun requestPermissions()
}
