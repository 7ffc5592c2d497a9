/*
 * Base ItemTouchHelper callback that allows right swipes and no dragging. getMovementFlags returns
 * 0 for view types listed as skipped, so those rows cannot be swiped. onChildDraw paints a scaled
 * trash icon at the row's left edge before the default drawing runs. Subclasses supply onSwiped,
 * and the icon and its size are loaded once at construction.
 */
package app.prefs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.evvono.R

abstract class TrashSwipeCallback(
    context: Context,
    private val itemViewTypeToSkip: List<Int>
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

    private val trashIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_trash)

    /**
     * The icon is drawn at 40% of its intrinsic size, so a 60 px wide drawable gives (60 /
     * 2.5).toInt() = 24. A missing drawable yields 0, and drawing it becomes a no-op.
     */
    private val trashWidth = trashIcon?.let { (it.intrinsicWidth / 2.5).toInt() } ?: 0
    private val trashHeight = trashIcon?.let { (it.intrinsicHeight / 2.5).toInt() } ?: 0
    /**
     * The CLEAR transfer mode erases the pixels a rect covers instead of painting over them.
     */
    private val clearPaint: Paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    private fun Canvas?.drawClearRect(left: Float, top: Float, right: Float, bottom: Float) {
        this?.drawRect(left, top, right, bottom, clearPaint)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return if(itemViewTypeToSkip.contains(viewHolder.itemViewType))
            return 0
        else
            super.getMovementFlags(recyclerView, viewHolder)
    }
    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        val itemHeight = itemView.bottom - itemView.top

        // Not swiping: clear the area behind the item instead of drawing the icon
        if (dX == 0f && !isCurrentlyActive) {
            c.drawClearRect(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }

        // Trash icon on the left side, vertically centered in the item
        val iconTop = itemView.top + (itemHeight - trashHeight) / 2
        // The left margin is one twentieth of the row width, so a 1000 px row puts the icon 50 px
        // in. iconTop centers it vertically: a 200 px row with a 24 px icon gives top + 88.
        val iconMargin = (itemView.width / 20)
        val iconLeft = itemView.left + iconMargin
        val iconRight = itemView.left + iconMargin + trashWidth
        val iconBottom = iconTop + trashHeight

        trashIcon?.setBounds(iconLeft, iconTop, iconRight, iconBottom)
        trashIcon?.draw(c)

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
