package de.evvono.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * ListView with an alphabet index bar: the fast-scroll bar, whose sections come from an adapter
 * that implements SectionIndexer (AlphabetSectionAdapter).
 */
class IndexableListView : ListView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    /**
     * Shows the index bar and keeps it visible while the list is idle.
     */
    fun showIndexBar() {
        isFastScrollEnabled = true
        isFastScrollAlwaysVisible = true
    }

    /**
     * Hides the index bar; the list then scrolls without it.
     */
    fun hideIndexBar() {
        isFastScrollAlwaysVisible = false
        isFastScrollEnabled = false
    }
}
