/*
 * Shows a selectable color swatch with a label, used as an item in the fixed-row search filter.
 * The constructor inflates the layout and binds the border, swatch and text views, which must
 * happen before any setter touches them. A click goes to the registered RowFilterListener together
 * with the current state and the position, and the listener decides the new state; without a
 * listener, the view toggles itself. setSelection changes the border and text colors to show the
 * state.
 */
package de.evvono.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import de.evvono.R
import searchfilter.FilterRow
import searchfilter.RowFilterListener
import app.prefs.KeyboardUtils

class SelectableColorView : LinearLayout, View.OnClickListener, FilterRow {

    @BindView(2131232180)
    lateinit var mBorder: FrameLayout

    @BindView(2131230825)
    lateinit var mColor: View

    @BindView(2131232230)
    lateinit var mText: AppCompatTextView

    /**
     * This is the current selection state; only setSelection changes it.
     */
    internal var selected: Boolean = false
    private var stateChangedListener: RowFilterListener? = null
    private var paramId: String = "ANY"
    private var position: IntArray
    /**
     * Property initializers run before the constructor body, once the superclass has set the
     * context.
     */
    private val colorPrimary: Int = ContextCompat.getColor(context, R.color.colorPrimary)
    private val defaultTextColor: Int

    constructor(context: Context) : super(context) {
        this.position = intArrayOf(0, -1)
        this.defaultTextColor = ContextCompat.getColor(context, R.color.nd_text_default)
        initView()
    }

    /**
     * The padding is 4dp at the top and bottom, 8dp on the right and none on the left.
     */
    private fun initView() {
        orientation = HORIZONTAL
        val maxSide = KeyboardUtils.dpToPx(context, 8)
        val minSide = KeyboardUtils.dpToPx(context, 4)
        setPadding(0, minSide, maxSide, minSide)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_selectable_color_view, this)
        ButterKnife.bind(this)
        setOnClickListener(this)
    }

    /**
     * The argument is a color resource id, not a color value; it is resolved through
     * ContextCompat.
     */
    fun setColor(color: Int) {
        mColor.setBackgroundColor(ContextCompat.getColor(context, color))
    }

    fun setOtherColor() {
        mColor.setBackground(ContextCompat.getDrawable(context, R.drawable.color_other))
    }

    override fun getParamId(): String {
        return paramId
    }

    fun setParamId(id: String) {
        paramId = id
    }

    fun getPosition(): IntArray {
        return position
    }

    override fun hasSelection(): Boolean {
        return selected
    }

    /**
     * The pre-click state is passed on, so the container can toggle the item through its own
     * selection rules.
     */
    override fun onClick(view: View) {
        if (stateChangedListener != null) {
            stateChangedListener?.onItemStateChanged(paramId, selected, position)
        } else {
            setSelection(!selected)
        }
    }

    override fun setPosition(position: IntArray) {
        this.position = position
    }

    /**
     * Selected items get the primary color on their border and text; unselected ones get the
     * default text color on both.
     */
    override fun setSelection(selection: Boolean) {
        selected = selection
        if (selection) {
            mBorder.setBackgroundColor(colorPrimary)
            mText.setTextColor(colorPrimary)
        } else {
            mBorder.setBackgroundColor(defaultTextColor)
            mText.setTextColor(defaultTextColor)
        }
    }

    override fun setStateChangedListener(listener: RowFilterListener) {
        stateChangedListener = listener
    }

    fun setText(text: String) {
        mText.setText(text)
    }

}
