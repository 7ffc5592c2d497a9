/*
 * Lays out search-filter options as a grid of horizontal LinearLayout rows, each holding up to
 * itemsPerRow selectable items, and keeps their selection state consistent. XML attributes pick
 * the item type (checkbox, color swatch or image), whether a leading "ANY" item exists and whether
 * several items may be chosen at once. populateRows builds the rows and registers this view as
 * each item's state listener. Every click then passes through onItemStateChanged: it clears
 * selections if needed, toggles the clicked item, re-syncs the "ANY" item and reports the selected
 * ids to the SearchFilterInteractionListener as one comma-separated string.
 */
package de.evvono.ui.views

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import de.evvono.R
import de.evvono.models.assets.LabelValidValues
import searchfilter.FilterRow
import searchfilter.RowFilterListener
import searchfilter.SearchFilterContainer
import searchfilter.SearchFilterInteractionListener
import app.prefs.KeyboardUtils

class SearchFilterFixedRowView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
        SearchFilterContainer, RowFilterListener {
    private var interactionListener: SearchFilterInteractionListener? = null
    /**
     * Holds one of the MODE_ constants. It decides which view type createItem and createAnyItem
     * build, and whether addToRow adds margins.
     */
    private var rowMode: Int = 0
    private var hasAnyOption: Boolean = true
    private var multiSelect: Boolean = true
    /**
     * Caps the number of items per row in populateRows and sets each row's weightSum. In the first
     * row the "ANY" item counts toward this cap.
     */
    private var itemsPerRow: Int = 2

    init {
        readAttributes(attrs)
    }

    /**
     * The position is {row index, index within row}. childCount equals the index of the row being
     * filled because a row is only added to this view once it is full or the loop ends.
     */
    private fun addToRow(row: LinearLayout, view: View) {
        if (view is FilterRow) {
            view.setStateChangedListener(this)
            view.setPosition(intArrayOf(childCount, row.childCount))
        }
        row.addView(view)

        val initWeight: Float = 1f
        // This must come after row.addView, which gives the view LinearLayout.LayoutParams; before
        // that the params could be null or of another type.
        val lp = view.layoutParams as LinearLayout.LayoutParams

        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Width 0 with weight 1 against a weightSum of itemsPerRow gives each item 1/itemsPerRow
        // of the width. A short last row therefore leaves empty space instead of stretching: with
        // itemsPerRow 2, a lone item takes half.
        lp.width = 0
        lp.weight = initWeight

        // Only image items get a 2dp gap on every side. Start/end margins are used where the API
        // supports them.
        if (rowMode == MODE_IMAGE) {
            val margin = KeyboardUtils.dpToPx(getContext(), 2)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                lp.marginStart = margin
                lp.marginEnd = margin
            } else {
                lp.leftMargin = margin
                lp.rightMargin = margin
            }
            lp.bottomMargin = margin
            lp.topMargin = margin
        }
        view.layoutParams = lp
    }

    /**
     * Rows fill the width and take their height from their items. super.addView runs first so that
     * the child has layout params to adjust. A null child is ignored.
     */
    override fun addView(child: View?) {
        if (child == null) return

        super.addView(child)
        child.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT //fill width
        child.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Every direct child is cast to LinearLayout, so this view must only ever hold rows built by
     * createRow.
     */
    private fun clearSelections() {
        for (i in 0..childCount - 1) {
            val row = getChildAt(i) as LinearLayout
            for (j in 0..row.childCount - 1) {
                val child = row.getChildAt(j)
                if (child is FilterRow) {
                    child.setSelection(false)
                }
            }
        }
    }

    /**
     * The "ANY" item uses the same view type as the other items, carries the id "ANY" and starts
     * selected.
     */
    private fun createAnyItem(): View {
        val text = getContext().getString(R.string.any)
        when (rowMode) {
            MODE_COLOR -> return createColorItem("ANY", text, null, true)
            MODE_IMAGE -> return createImageItem("ANY", text, null, true)
            else -> return createCheckBoxItem("ANY", text, null, true)
        }
    }

    private fun createCheckBoxItem(id: String, text: String, color: String?, selected: Boolean): View {
        val chbox = ColoredCheckBox(getContext())
        chbox.setParamId(id)
        chbox.setText(text)
        if (color != null) {
            // The color string is a color resource name that is looked up in the app package.
            chbox.setColor(resources.getIdentifier(color, "color", context.packageName))
        }
        chbox.setSelection(selected)
        return chbox
    }

    private fun createColorItem(id: String, text: String, color: String?, selected: Boolean): View {
        val colorItem = SelectableColorView(getContext())
        colorItem.setParamId(id)
        colorItem.setText(text)
        if (color != null) {
            val resId = resources.getIdentifier(color, "color", context.packageName)
            // One specific color resource is shown as a drawable via setOtherColor instead of a
            // plain fill.
            if (resId == R.color.color_assets_andere) {
                colorItem.setOtherColor()
            } else {
                colorItem.setColor(resId)
            }
        }

        colorItem.setSelection(selected)
        return colorItem
    }

    private fun createImageItem(id: String, text: String, missionValue: String?, selected: Boolean): View {
        val imageItem = SelectableImageView(getContext())
        imageItem.setParamId(id)
        imageItem.setText(text)
        if (missionValue != null) {
            imageItem.setImageResource(resources.getIdentifier(missionValue, "drawable", context.packageName))
        }
        imageItem.setSelection(selected)
        return imageItem
    }

    /**
     * Every regular item starts unselected; the selected argument is not passed on.
     */
    private fun createItem(id: String, text: String, missionValue: String?, selected: Boolean): View {
        when (rowMode) {
            MODE_COLOR -> return createColorItem(id, text, missionValue, false)
            MODE_IMAGE -> return createImageItem(id, text, missionValue, false)
            else -> return createCheckBoxItem(id, text, missionValue, false)
        }
    }

    private fun createRow(): LinearLayout {
        val row = LinearLayout(getContext())
        row.orientation = HORIZONTAL
        row.gravity = Gravity.FILL_HORIZONTAL
        row.weightSum = itemsPerRow.toFloat()
        return row
    }

    /**
     * attr is an index into the SearchFilterFixedRowView styleable array: 0 sets the mode, 1 the
     * "ANY" option, 2 the items per row and 3 multi-select. Attributes that are not set keep the
     * field defaults. The TypedArray is recycled afterwards.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SearchFilterFixedRowView)
        for (i in 0..attributes.indexCount - 1) {
            val attr = attributes.getIndex(i)
            when (attr) {
                0 -> {
                    rowMode = attributes.getInt(attr, MODE_STRING)
                }

                1 -> {
                    hasAnyOption = attributes.getBoolean(attr, true)
                }

                2 -> {
                    itemsPerRow = attributes.getInt(attr, 1)
                }

                3 -> {
                    multiSelect = attributes.getBoolean(attr, true)
                }
            }
        }

        attributes.recycle()
    }

    /**
     * Returns true if any item other than the "ANY" item is selected. When hasAnyOption is set,
     * index 0 of the first row is skipped.
     */
    private fun hasSelection(): Boolean {
        // The "any" item in the first row is not counted
        var startAt = if(hasAnyOption) 1 else 0
        for (i in 0..childCount - 1) {
            val row = getChildAt(i) as LinearLayout
            for (j in startAt..row.childCount - 1) {
                val child = row.getChildAt(j)
                if (child is FilterRow) {
                    if (child.hasSelection()) {
                        return true
                    }
                }
            }
            // Only the first row holds the "ANY" item, so later rows are scanned from index 0.
            startAt = 0
        }
        return false
    }

    /**
     * Selects the "ANY" item exactly when no other item is selected. It assumes the first child of
     * the first row is that item.
     */
    private fun updateAnyItem() {
        if (!hasAnyOption) {
            return
        }
        val anyHolder = getChildAt(0)
        if (anyHolder != null) {
            val anyItem = (anyHolder as LinearLayout).getChildAt(0) as FilterRow
            anyItem.setSelection(!hasSelection())
        }
    }

    /**
     * Reports null when nothing besides "ANY" is selected; otherwise it reports the selected ids
     * joined with commas, e.g. "red,blue". updateAnyItem runs first in onItemStateChanged, so
     * "ANY" is already deselected here and is not part of the string.
     */
    private fun notifyListener() {
        if (interactionListener == null) {
            return
        }
        var value: String? = null
        if (hasSelection()) {
            val selection: MutableList<String> = mutableListOf()
            for (i in 0..childCount - 1) {
                val row = getChildAt(i) as LinearLayout
                for (j in 0..row.childCount - 1) {
                    val child = row.getChildAt(j)
                    if (child is FilterRow) {
                        if (child.hasSelection()) {
                            selection.add(child.getParamId())
                        }
                    }
                }
            }
            value = TextUtils.join(",", selection)
        }
        interactionListener?.onSelectionChanged(value)
    }

    /**
     * position and selected come from the clicked item, and selected is its state before the
     * click. Trace in single-select mode: clicking unselected "blue" clears everything, sets
     * "blue" to true, deselects "ANY", and the listener receives "blue".
     */
    override fun onItemStateChanged(id: String, selected: Boolean, position: IntArray) {
        if (childCount <= 0) {
            return
        }
        if (!multiSelect || id == "ANY") {
            clearSelections()
        }
        applySelection(selected, position)
        // This must run before notifyListener so that "ANY" is not reported together with real
        // selections.
        updateAnyItem()
        notifyListener()
    }

    /**
     * Sets the item at {row, index} to the opposite of its pre-click state, which toggles it even
     * after clearSelections has run.
     */
    private fun applySelection(selected: Boolean, position: IntArray) {
        val row = getChildAt(position[0]) as LinearLayout
        val child = row.getChildAt(position[1])
        if (child is FilterRow) {
            child.setSelection(!selected)
        }
    }

    /**
     * Selects every item whose id appears in the comma-separated value. In multi-select mode,
     * earlier selections stay. A null value clears all items, and "ANY" is then re-selected.
     */
    fun restoreSelection(value: String?) {
        if (value == null) {
            clearSelections()
        } else {
            if (!multiSelect) {
                clearSelections()
            }
            val paramIds = value.split(",")
            for (i in 0 .. childCount - 1) {
                val row = getChildAt(i) as LinearLayout
                for (j in 0 .. row.childCount - 1) {
                    val child = row.getChildAt(j)
                    if (child is FilterRow) {
                        if (paramIds.contains(child.getParamId())) {
                            child.setSelection(true)
                        }
                    }
                }
            }
        }
        updateAnyItem()
    }

    fun setupContent(validValues: LabelValidValues) {
        populateRows(validValues, null)
    }

    /**
     * With itemsPerRow 2, "ANY" on and values a, b, c: row 0 gets ANY and a; b starts row 1 at
     * {1,0}; c joins it at {1,1}. colorsMap supplies each value's color or image resource name by
     * key. The final row is always added, even when it is empty.
     */
    override fun populateRows(validValues: LabelValidValues, colorsMap: LabelValidValues?) {
        var row = createRow()
        if (hasAnyOption) {
            addToRow(row, createAnyItem())
        }
        for (value in validValues.validValues) {
            val color = colorsMap?.validValues?.get(value.key)
            if (row.childCount < itemsPerRow) {
                addToRow(row, createItem(value.key, value.value, color, false))
            } else {
                // The full row is attached before a new one is created, so the next addToRow sees
                // the updated childCount as the new row's index.
                addView(row)
                row = createRow()
                addToRow(row, createItem(value.key, value.value, color, false))
            }
        }
        addView(row)
    }

    override fun setFilterInteractionListener(listener: SearchFilterInteractionListener) {
        interactionListener = listener
    }

    companion object {

        // Modes
        const val MODE_STRING = 0
        const val MODE_COLOR = 1
        const val MODE_IMAGE = 2

    }

}
