/*
 * A bottom-bar entry that combines an icon and a label, fills them from XML attributes and tints
 * both to show whether it is selected. A click first passes this view to the
 * MenuStateChangedListener and then flips the item's own selection. Selection lives in a private
 * flag that the isSelected and setSelected overrides wrap. The tint is rewritten only when that
 * flag actually changes.
 */
package de.evvono.ui.views.bottommenu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import de.evvono.R
import interfaces.MenuStateChangedListener

class BottomMenuItemView : RelativeLayout, View.OnClickListener {


    @BindView(R.id.vIcon)
    lateinit var mIcon: ImageView

    @BindView(R.id.vText)
    lateinit var mText: TextView

    val title: CharSequence
        get() {
            return mText.text
        }

    private var menuStateChangedListener: MenuStateChangedListener? = null

    private var selected = false

    private var icon: Drawable? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        // initView must run first. applyAttributes writes to mIcon and mText, and ButterKnife
        // binds those in initView.
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        @SuppressLint("CustomViewStyleable") val a =
                context.obtainStyledAttributes(attrs, R.styleable.BottomMenuItemView)
        val N = a.indexCount

        for (i in 0 until N) {
            val attr = a.getIndex(i)
            when (attr) {
                0 -> {
                    // Attribute index 0 is a drawable reference, resolved through
                    // AppCompatResources with 0 as the fallback id. Index 1 is the label text.
                    icon = AppCompatResources.getDrawable(context, a.getResourceId(attr, 0))
                    mIcon.setImageDrawable(icon)
                }
                1 -> mText.setText(a.getString(attr))
            }
        }

        a.recycle()
    }

    private fun initView() {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.layout_bottom_menu_item, this)
        ButterKnife.bind(this)
        setOnClickListener(this)
    }

    override fun isSelected(): Boolean {
        return selected
    }

    override fun onClick(view: View) {
        if (menuStateChangedListener != null) {
            menuStateChangedListener!!.onMenuStateChanged(view as BottomMenuItemView)
        }
        // When BottomMenuView is the listener, it has already deselected every item, this one
        // included, so this toggle turns the item on. Clicking an item that is already selected
        // therefore leaves it selected.
        isSelected = !selected
    }

    override fun setSelected(selected: Boolean) {

        // Equal states return early, so a first setSelected(false) leaves the label and icon in
        // their layout colours. SRC_IN paints the icon's shape solid in the chosen colour.
        if (this.selected != selected) {

            val color = ContextCompat.getColor(context, if (selected) R.color.colorPrimary else R.color.colorButtonsGray)
            mText.setTextColor(color)
            mIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN)

            this.selected = selected
            refreshDrawableState()
        }


    }

    fun setMenuStateChangedListener(menuStateChangedListener: MenuStateChangedListener) {
        this.menuStateChangedListener = menuStateChangedListener
    }

}
