/*
 * Hooks right-swipe dismissal onto a RecyclerView. attachSwipe builds a SwipeActionCallback from
 * the view's context and attaches it through ItemTouchHelper. Drawing and skipping of view types
 * come from TrashSwipeCallback, while this callback only reports the swiped item's adapter
 * position to the listener, if one is given.
 */
package app.prefs

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ItemDismissListener

class SwipeAttacher {

    fun attachSwipe(recyclerView: RecyclerView, listener: ItemDismissListener?, viewTypesToSkip: List<Int>) {
        val context = recyclerView.context
        val callback = SwipeActionCallback(viewTypesToSkip, listener, context)
        ItemTouchHelper(callback).attachToRecyclerView(recyclerView)
    }

    class SwipeActionCallback(
        viewTypesToSkip: List<Int>,
        private val listener: ItemDismissListener?, context: Context
    ) : TrashSwipeCallback(context, viewTypesToSkip) {

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            listener?.onItemSwiped(viewHolder.adapterPosition)
        }
    }
}
