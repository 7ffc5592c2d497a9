/*
 * Hosts the five bottom-menu items and runs them as a single-choice bar. Each item reports its
 * clicks here. The bar then clears every selection and forwards the item to a
 * MenuItemSelectedListener. If the host is a NavigationActivity, the bar also uses the item's
 * label as the title. setItemSelected drives the same bar from the app side by mapping a Screen
 * index to an item.
 */
package de.evvono.ui.views.bottommenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindViews
import butterknife.ButterKnife
import de.evvono.R
import de.evvono.ui.activities.NavigationActivity
import app.fragments.Screen
import interfaces.MenuItemSelectedListener
import interfaces.MenuStateChangedListener

class BottomMenuView : RelativeLayout, MenuStateChangedListener {

    /**
     * The list follows the order of the ids below, so index 0 is home and 4 is selling.
     * setItemSelected uses Screen.index as a position in this order.
     */
    @BindViews(
            R.id.btm_menu_home,
            R.id.btm_menu_search,
            R.id.btm_menu_parking,
            R.id.btm_menu_saved_searches,
            R.id.btm_menu_selling
    )
    lateinit var mMenuItemsList: List<BottomMenuItemView>

    private var activity: AppCompatActivity? = null

    private var menuItemSelectedListener: MenuItemSelectedListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    private fun resetSelection() {
        for (menuItem in mMenuItemsList) {
            menuItem.isSelected = false
        }
    }

    private fun initView(context: Context) {
        // The context must be an AppCompatActivity; any other non-null context makes this cast
        // throw.
        activity = context as AppCompatActivity?
        val layoutInflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.layout_bottom_menu, this)
        ButterKnife.bind(this)
        setMenuListeners()
    }

    private fun setMenuListeners() {
        for (menuItem in mMenuItemsList) {
            menuItem.setMenuStateChangedListener(this)
        }
    }

    private fun setTitle(title: CharSequence) {

        if (activity != null && activity is NavigationActivity) {
            (activity as NavigationActivity?)!!.title = title
        }

    }

    override fun onMenuStateChanged(menuItemView: BottomMenuItemView) {
        resetSelection()
        // Without a listener, a click still clears all items, but nothing is forwarded and the
        // title does not change.
        if (menuItemSelectedListener != null) {
            menuItemSelectedListener?.onMenuItemSelected(menuItemView)
            setTitle(menuItemView.title)
        }
    }

    fun setItemSelected(fragmentInfo: Screen) {
        resetSelection()
        // Only indices 0 to 4 match an item; an index of 5 or more leaves the bar with nothing
        // selected.
        if (fragmentInfo.index < 5) {
            mMenuItemsList[fragmentInfo.index].isSelected = true
        }
    }

    fun setOnMenuItemSelectedListener(menuItemSelectedListener: MenuItemSelectedListener) {
        this.menuItemSelectedListener = menuItemSelectedListener
    }

    companion object {

    }

}
