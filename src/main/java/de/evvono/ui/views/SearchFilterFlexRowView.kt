/*
 * Shows search-filter options as selectable text chips in a wrapping FlexboxLayout, with an
 * optional leading "ANY" chip and single- or multi-select behavior. Attributes are read at
 * construction, and the "ANY" chip is added then, so it always sits at index 0. setupContent
 * appends one chip per value. Each chip reports clicks to onItemStateChanged, which clears
 * selections where needed, toggles the chip, re-syncs "ANY" and sends the selected ids to the
 * listener as a comma-separated string.
 */
package de.evvono.ui.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.flexbox.FlexboxLayout
import de.evvono.R
import de.evvono.models.assets.LabelValidValues
import searchfilter.FilterRow
import searchfilter.RowFilterListener
import searchfilter.SearchFilterContainer
import searchfilter.SearchFilterInteractionListener

class SearchFilterFlexRowView(context: Context, attrs: AttributeSet?) : FlexboxLayout(context, attrs),
        SearchFilterContainer, RowFilterListener {
    private var interactionListener: SearchFilterInteractionListener? = null
    private var hasAnyOption: Boolean = true
    private var multiSelect: Boolean = true

    init {
        readAttributes(attrs)
    }

    /**
     * Chips are direct children, so only the second position element, the chip's child index, is
     * used; the row element is always 0.
     */
    private fun addTextItem(item: SelectableTextView) {
        item.setStateChangedListener(this)
        item.setPosition(intArrayOf(0, childCount))
        addView(item)
    }

    private fun clearSelections() {
        for (i in 0..childCount - 1) {
            val selectable = getChildAt(i)
            if (selectable is FilterRow) {
                selectable.setSelection(false)
            }
        }
    }

    /**
     * The "ANY" chip has the id "ANY" and starts selected.
     */
    private fun addAnyItem() {
        val text = getContext().getString(R.string.any)
        addTextItem(createTextItem("ANY", text, true))
    }

    /**
     * colorsMap is ignored; chips carry only text.
     */
    override fun populateRows(validValues: LabelValidValues, colorsMap: LabelValidValues?) {
        setupContent(validValues)
    }

    private fun createTextItem(id: String, text: String, selected: Boolean): SelectableTextView {
        // The themed context applies the SearchFilterSelectableTextItem style to each chip.
        val textItem = SelectableTextView(ContextThemeWrapper(context, R.style.SearchFilterSelectableTextItem), null, 0)
        textItem.setParamId(id)
        textItem.setText(text)
        textItem.setSelection(selected)
        return textItem
    }

    /**
     * Index 0 of the SearchFilterFlexRowView styleable sets the "ANY" option and index 1 sets
     * multi-select; unset attributes keep the field defaults. The "ANY" chip is added here, before
     * any content, which puts it at index 0.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SearchFilterFlexRowView)
        for (i in 0..attributes.indexCount - 1) {
            val attr = attributes.getIndex(i)
            when (attr) {
                0 -> {
                    hasAnyOption = attributes.getBoolean(attr, hasAnyOption)
                }

                1 -> {
                    multiSelect = attributes.getBoolean(attr, multiSelect)
                }
            }
        }
        attributes.recycle()

        if (hasAnyOption) {
            addAnyItem()
        }
    }

    /**
     * Returns true if any chip other than "ANY" is selected.
     */
    private fun hasSelection(): Boolean {
        // The "any" item at index 0 is not counted
        val startAt = if(hasAnyOption) 1 else 0
        for (i in startAt..childCount - 1) {
            val selectable = getChildAt(i)

            if (selectable is FilterRow) {
                if (selectable.hasSelection()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Selects "ANY" exactly when no other chip is selected. This requires "ANY" to be the first
     * child.
     */
    private fun updateAnyItem() {
        if (!hasAnyOption) {
            return
        }
        val anyItem = getChildAt(0) as FilterRow
        anyItem.setSelection(!hasSelection())
    }

    /**
     * Sends null when only "ANY" is selected; otherwise it sends the selected ids joined with
     * commas, e.g. "a,c".
     */
    private fun notifyListener() {
        if (interactionListener == null) {
            return
        }
        var value: String? = null
        if (hasSelection()) {
            val selection: MutableList<String> = mutableListOf()
            for (i in 0..childCount - 1) {
                val selectable = getChildAt(i)
                if (selectable is FilterRow) {
                    if (selectable.hasSelection()) {
                        selection.add(selectable.getParamId())
                    }
                }
            }
            value = TextUtils.join(",", selection)
        }
        interactionListener?.onSelectionChanged(value)
    }

    override fun onItemStateChanged(id: String, selected: Boolean, position: IntArray) {
        if (childCount <= 0) {
            return
        }
        if (id == "ANY" || !multiSelect) { // Selecting any, or a change in single-select mode, clears the other selections
            clearSelections()
        }
        applySelection(selected, position)
        // This runs before notifyListener so that "ANY" is not reported alongside real selections.
        updateAnyItem()
        notifyListener()
    }

    /**
     * selected is the chip's state before the click, so this toggles the chip at child index
     * position[1].
     */
    private fun applySelection(selected: Boolean, position: IntArray) {
        val child = getChildAt(position[1])
        if (child is FilterRow) {
            child.setSelection(!selected)
        }
    }

    /**
     * Selects the chips whose ids appear in value. In multi-select mode, existing selections are
     * kept. Null clears everything and leaves only "ANY" selected.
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
                val selectable = getChildAt(i)

                if (selectable is FilterRow) {

                    if (paramIds.contains(selectable.getParamId())) {
                        selectable.setSelection(true)
                    }
                }
            }
        }
        updateAnyItem()
    }

    /**
     * Appends chips after any existing children; it does not remove earlier ones.
     */
    fun setupContent(validValues: LabelValidValues) {
        for (value in validValues.validValues) {
            addTextItem(createTextItem(value.key, value.value, false))
        }
    }

    override fun setFilterInteractionListener(listener: SearchFilterInteractionListener) {
        interactionListener = listener
    }
    
}
