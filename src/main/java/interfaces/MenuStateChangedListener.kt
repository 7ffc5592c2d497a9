package interfaces

import de.evvono.ui.views.bottommenu.BottomMenuItemView

/**
 * BottomMenuView, told by an item when it is tapped.
 */
interface MenuStateChangedListener {

    fun onMenuStateChanged(menuItemView: BottomMenuItemView)
}
