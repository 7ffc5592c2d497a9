/*
 * Holds one drawer row's label, icon resource, colour and two flags. The shorter constructors fill
 * in the values they leave out.
 */
package de.evvono.models

data class DrawerItem(
    var itemName: String,
    var imgResId: Int,
    var colorId: Int,
    var isItNew: Boolean,
    var selected: Boolean
) {

    /**
     * An unset colour becomes -1, and both flags start false.
     */
    constructor(itemName: String, imgResId: Int) : this(itemName, imgResId, -1, false, false)

    constructor(itemName: String, imgResId: Int, selected: Boolean) : this(itemName, imgResId, -1, false, selected)

    constructor(itemName: String, imgResId: Int, colorId: Int) : this(itemName, imgResId, colorId, false, false)
}
