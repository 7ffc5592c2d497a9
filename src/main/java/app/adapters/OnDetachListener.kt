package app.adapters

/**
 * Listener that the context of [ImagePagerAdapter] implements
 * to be told after a pager update.
 */
interface OnDetachListener {

    /** callback */
    fun onDetach()
}
