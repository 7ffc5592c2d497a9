package app.listeners

import de.evvono.models.BrandModelSelectionObject

/**
 * Receives the choices made in the brand/model dialogs (SearchBrandDialogFragment and
 * SearchBrandListDialogFragment).
 */
interface BrandModelDialogListener {

    /**
     * OK in the brand dialog: the included and the excluded brand-model search strings, each null
     * when empty.
     */
    fun onBrandModelChanged(brandModelString: String?, exBrandModelString: String?)

    /**
     * A brand, with a model or not, picked in the brand list; null when nothing was picked. index is
     * the operation code the list was opened with (0 include, 1 exclude, 2 keep current).
     */
    fun onBrandModelSelected(bmo: BrandModelSelectionObject?, index: Int)

    /**
     * The brand dialog asks for the brand list, opened with index as its operation code.
     */
    fun onBrandSelectionIndex(index: Int)

    /**
     * The search form is to be reset.
     */
    fun onReset()
}
