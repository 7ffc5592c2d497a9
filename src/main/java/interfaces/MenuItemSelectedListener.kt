package interfaces

import de.evvono.ui.views.bottommenu.BottomMenuItemView

/**
 * Told which bottom menu item was selected.
 */
interface MenuItemSelectedListener {

    fun onMenuItemSelected(menuItemView: BottomMenuItemView)
}
