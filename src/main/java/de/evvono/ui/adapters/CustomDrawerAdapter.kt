/*
 * Renders menu rows from a list of DrawerItem, each row showing a tinted icon and a name in the
 * item's colour or a default colour. setSelectedItem changes the selected flags on the same list
 * the adapter shows and then triggers a redraw. getView reuses rows through a holder kept in the
 * view tag.
 */
package de.evvono.ui.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import de.evvono.R
import de.evvono.models.DrawerItem

class CustomDrawerAdapter(context: Context,
                          private val itemLayoutId: Int,
                          private val drawerItemList: List<DrawerItem>)
    : ArrayAdapter<DrawerItem>(context, itemLayoutId, drawerItemList) {
    /**
     * This colour is read once at construction and is used for any item whose colorId is not
     * positive.
     */
    private val defaultTextColor = getColor(context, R.color.nd_text_default)

    private fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    private fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedItem(s: String) {
        for (item in drawerItemList) {
            item.selected = TextUtils.equals(item.itemName, s)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("ResourceAsColor")
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var convertView: View? = view
        var holder: DrawerItemHolder

        if (view == null) {
            // The parent's context is cast to Activity to get its inflater, so the list must be
            // hosted with an Activity context.
            val inflater = (parent.context as Activity).layoutInflater
            convertView = inflater.inflate(itemLayoutId, parent, false)
            holder = DrawerItemHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView!!.tag as DrawerItemHolder
        }

        val drawerItem: DrawerItem? = getItem(position)
        if (drawerItem != null) {

            // A colorId of 0 or below falls back to the default colour, so colorId 0 gives
            // nd_text_default.
            val buttonColor: Int = if (drawerItem.colorId > 0) {
                getColor(parent.context, drawerItem.colorId)
            } else {
                defaultTextColor
            }

            // With imgResId 0 the icon and its tint are cleared, so a recycled row shows no
            // earlier image.
            if (drawerItem.imgResId != 0) {
                holder.icon.setImageDrawable(getDrawable(parent.context, drawerItem.imgResId))
                holder.icon.setColorFilter(buttonColor, PorterDuff.Mode.SRC_IN)
            } else {
                holder.icon.setImageDrawable(null)
                holder.icon.clearColorFilter()
            }

            holder.itemName.setTextColor(buttonColor)
            holder.itemName.text = drawerItem.itemName
        }
        return convertView!!
    }

    inner class DrawerItemHolder(view: View) {
        @BindView(R.id.menu_name)
        lateinit var itemName: TextView

        @BindView(R.id.menu_icon)
        lateinit var icon: ImageView

        init {
            ButterKnife.bind(this, view)
        }
    }
}
