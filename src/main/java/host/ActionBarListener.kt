package host

/**
 * The host of PkwActionBar: its title and the clicks on the action bar's buttons.
 */
interface ActionBarListener {

    fun setTitle(title: CharSequence?)

    fun setActionBarTitle(title: CharSequence?)

    /** Shows the action bar groups of the current screen. */
    fun resetActionBar()

    fun onBackNavigation()

    fun onParkClick()

    fun onPrintClick()

    fun onShareClick()

    fun onClearSearch()

    fun onSaveSearch()

    fun onSendEmail()

    fun onSort()
}
