/*
 * Turns a text view into a toggleable filter chip that can start selected from an XML attribute.
 * Clicks behave like the other selectable row. With a RowFilterListener attached, a click only
 * reports paramId, the current flag and position; otherwise the chip toggles itself. setSelection
 * swaps both the background and the text colour so they always match the flag.
 */
package de.evvono.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import de.evvono.R
import searchfilter.FilterRow
import searchfilter.RowFilterListener

class SelectableTextView : AppCompatTextView, View.OnClickListener, FilterRow {

    private var paramId = "ANY"
    private var position = intArrayOf(0, -1)
    private var stateChangedListener: RowFilterListener? = null
    /**
     * These colours are resolved in property initializers, which run before the constructor
     * bodies, so setSelection can already use them when applyAttributes calls it.
     */
    private val selectedBackgroundColor = ContextCompat.getColor(context, R.color.colorPrimary)
    private val defaultTextColor = ContextCompat.getColor(context, R.color.nd_text_default)
    private val selectedTextColor = ContextCompat.getColor(context, R.color.colorWhite)
    internal var selected: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initListeners()
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initListeners()
        applyAttributes(attrs)
    }

    /**
     * If the attribute is absent, setSelection is never called. The chip then keeps the background
     * and text colour given in XML, and selected stays false.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        @SuppressLint("CustomViewStyleable") val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.SelectableTextView
        )
        val N = a.indexCount

        for (i in 0 until N) {
            val attr = a.getIndex(i)
            when (attr) {
                // Index 0 is the first attribute declared in the SelectableTextView styleable. Its
                // boolean, which defaults to false, sets the starting selection and applies the
                // matching colours.
                0 -> setSelection(a.getBoolean(attr, false))
            }
        }

        // Recycling hands the TypedArray back for reuse, so it has to come after the loop has
        // finished reading.
        a.recycle()
    }

    private fun initListeners() {
        setOnClickListener(this)
    }

    override fun getParamId(): String {
        return paramId
    }

    fun getPosition(): IntArray {
        return position
    }

    override fun hasSelection(): Boolean {
        return selected
    }

    override fun onClick(view: View) {
        if (stateChangedListener != null) {
            stateChangedListener!!.onItemStateChanged(paramId, selected, position)
        } else {
            setSelection(!selected)
        }
    }

    fun setParamId(id: String) {
        this.paramId = id
    }

    override fun setPosition(position: IntArray) {
        this.position = position
    }

    /**
     * Selected means a primary-colour background with white text. Unselected means the red-stroke
     * drawable with the default text colour.
     */
    override fun setSelection(selected: Boolean) {
        this.selected = selected
        if (selected) {
            setBackgroundColor(selectedBackgroundColor)
            setTextColor(selectedTextColor)
        } else {
            setBackgroundResource(R.drawable.selectable_textview_red_stroke_background)
            setTextColor(defaultTextColor)
        }
    }

    override fun setStateChangedListener(rowFilterStateChangedListener: RowFilterListener) {
        this.stateChangedListener = rowFilterStateChangedListener
    }

}
