/*
 * Builds a vertical, centred, padded item from an inflated icon-and-text layout and makes it a
 * selectable filter row. A click does one of two things. If a RowFilterListener is attached, the
 * click reports the row's paramId, its current selection and its position. If no listener is
 * attached, the row flips its own selection. setSelection is the one place where the flag and the
 * background change together.
 */
package de.evvono.ui.views

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import de.evvono.R
import searchfilter.FilterRow
import searchfilter.RowFilterListener
import app.prefs.KeyboardUtils

class SelectableImageView : LinearLayout, View.OnClickListener, FilterRow {

    @BindView(R.id.vIcon)
    lateinit var mIcon: ImageView

    @BindView(R.id.vText)
    lateinit var mText: AppCompatTextView

    private var paramId = "ANY"
    private var position = intArrayOf(0, -1)
    private var stateChangedListener: RowFilterListener? = null
    /**
     * This is read in a property initializer, which runs after the superclass constructor has set
     * the context, so the colour is ready before initView or any setSelection call.
     */
    private val defaultBackgroundColor = ContextCompat.getColor(context, R.color.colorWhite)
    internal var selected: Boolean = false

    constructor(context: Context) : super(context) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        val padding = KeyboardUtils.dpToPx(context, 8)
        setPadding(padding, padding, padding, padding)
        gravity = Gravity.CENTER_HORIZONTAL
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as the root adds the layout's children straight into this
        // LinearLayout. ButterKnife.bind must come after it, because mIcon and mText stay
        // uninitialized until then.
        layoutInflater.inflate(R.layout.layout_selectable_image_view, this)
        ButterKnife.bind(this)
        setOnClickListener(this)
    }

    override fun getParamId(): String = paramId

    fun getPosition(): IntArray = position

    override fun hasSelection(): Boolean = selected

    /**
     * With a listener, the click reports the state as it was before the click and leaves selected
     * unchanged here. For example, an unselected row reports false and stays unselected.
     */
    override fun onClick(view: View) {
        if (stateChangedListener != null) {
            stateChangedListener!!.onItemStateChanged(paramId, selected, position)
        } else {
            setSelection(!selected)
        }
    }

    fun setImageResource(@DrawableRes drawableId: Int) = mIcon.setImageResource(drawableId)

    fun setParamId(id: String) {
        this.paramId = id
    }

    override fun setPosition(position: IntArray) {
        this.position = position
    }

    /**
     * A selected row gets the red-stroke drawable, and an unselected one a flat white colour, so
     * the background always matches the flag.
     */
    override fun setSelection(selected: Boolean) {
        this.selected = selected
        if (selected) {
            setBackgroundResource(R.drawable.selectable_textview_red_stroke_background)
        } else {
            setBackgroundColor(defaultBackgroundColor)
        }
    }

    override fun setStateChangedListener(rowFilterStateChangedListener: RowFilterListener) {
        this.stateChangedListener = rowFilterStateChangedListener
    }


    fun setText(text: String) = mText.setText(text)

}
