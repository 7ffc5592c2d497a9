package listener

/**
 * The host activity as BaseFragment sees it: the fragments cast their activity to it in onAttach.
 */
interface FragmentInteractionListener {

    fun showProgress()

    fun hideProgress()

    /** msg is a string resource id (Int) or a String. */
    fun showMessage(msg: Any)

    /** error is a string resource id (Int) or a String. */
    fun showError(error: Any)

    /** A fragment has resumed, or its list has become empty. */
    fun notifyResume()

    fun setTitle(title: CharSequence?)
}
