package listeners

/**
 * Receives the value picked in SinglePickerFragment, with the id the picker was opened with.
 */
interface SinglePickerListener {

    fun onValueSelected(id: Int, value: String)
}
