package app.mvp.viewstate

/**
 * Extends the list view, so the edit screen keeps every list method and adds edit mode.
 */
interface ParkedCarsEditView : ParkedCarListView {

    fun setEditEnabled(isEnabled: Boolean)

    fun showEditMode()

}
