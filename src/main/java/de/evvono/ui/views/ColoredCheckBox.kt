/*
 * A filter row control made of a check box image, a label and a border, inflated from
 * layout_colored_checkbox and identified by paramId and rowPosition. Without a RowFilterListener,
 * a click toggles the selection itself. With one, the click only reports paramId, the current
 * state and the position, and the look changes only when setSelection is called. setSelection is
 * the one place that applies colors for both states; checkBoxColor is the box background used
 * while unselected.
 */
package de.evvono.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import de.evvono.R
import searchfilter.FilterRow
import searchfilter.RowFilterListener
import app.prefs.KeyboardUtils

/**
 * On click -> toggles the selection, unless a state listener handles the click
 */
class ColoredCheckBox : LinearLayout, View.OnClickListener, FilterRow {
    @BindView(R.id.filter_check_box) lateinit var mCheckBox: ImageView
    @BindView(R.id.filter_text) lateinit var mText: AppCompatTextView
    @BindView(R.id.filter_border) lateinit var mBorder: FrameLayout
    /**
     * Key reported to the listener until setParamId replaces it.
     */
    private var paramId = "ANY"

    private var stateChangedListener: RowFilterListener? = null

    internal var selected: Boolean = false

    private val primaryColor: Int

    private val defaultTextColor: Int

    private var checkBoxColor: Int = 0

    /**
     * Defaults to {0, -1}; setPosition stores the caller's array itself and getPosition returns
     * it, so a change made on either side is seen by both.
     */
    private var rowPosition = intArrayOf(0, -1)

    override fun hasSelection(): Boolean {
        return selected
    }

    /**
     * The color vals have no initializer, so each constructor must assign them; setupView comes
     * last because setSelection later reads them.
     */
    constructor(context: Context) : super(context) {
        primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)
        defaultTextColor = ContextCompat.getColor(context, R.color.nd_text_default)
        checkBoxColor = ContextCompat.getColor(context, R.color.colorWhite)
        setupView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)
        defaultTextColor = ContextCompat.getColor(context, R.color.nd_text_default)
        checkBoxColor = ContextCompat.getColor(context, R.color.colorWhite)
        setupView()
    }

    private fun setupView() {
        orientation = LinearLayout.HORIZONTAL

        val hPadding = KeyboardUtils.dpToPx(getContext(), 8)
        val vPadding = KeyboardUtils.dpToPx(getContext(), 4)
        // No left padding, 8 dp on the right and 4 dp at the top and bottom.
        setPadding(0, vPadding, hPadding, vPadding)

        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_colored_checkbox, this)

        // Must follow the inflate, since the bound views only exist once the layout is added to
        // this view.
        ButterKnife.bind(this)

        setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (stateChangedListener != null) {
            // Reports the state from before the click; nothing is toggled on this path.
            stateChangedListener!!.onItemStateChanged(paramId, selected, rowPosition)
        } else {
            setSelection(!selected)
        }
    }

    /**
     * Takes a color resource id, not a color value; while selected it is only stored and is
     * applied at the next deselect.
     */
    fun setColor(color: Int) {
        checkBoxColor = ContextCompat.getColor(getContext(), color)
        if (!selected) {
            mCheckBox.setBackgroundColor(checkBoxColor)
        }
    }

    fun getPosition(): IntArray {
        return rowPosition
    }

    override fun getParamId(): String {
        return paramId
    }

    fun setParamId(id: String) {
        this.paramId = id
    }

    override fun setPosition(position: IntArray) {
        rowPosition = position
    }

    override fun setSelection(isSelected: Boolean) {
        this.selected = isSelected
        if (isSelected) {
            mBorder.setBackgroundColor(primaryColor)
            mText.setTextColor(primaryColor)
            mCheckBox.setBackgroundColor(primaryColor)
            mCheckBox.setImageResource(R.drawable.ic_check)
        } else {
            mBorder.setBackgroundColor(defaultTextColor)
            mText.setTextColor(defaultTextColor)
            mCheckBox.setBackgroundColor(checkBoxColor)
            mCheckBox.setImageDrawable(null)
        }
    }


    override fun setStateChangedListener(rowFilterStateChangedListener: RowFilterListener) {
        this.stateChangedListener = rowFilterStateChangedListener
    }

    fun setText(text: String) {
        mText.text = text
    }

}
