package app.diff

import androidx.recyclerview.widget.DiffUtil
import de.evvono.models.api.Result

/**
 * Tells the paged result list which rows are the same car (same id) and which are unchanged.
 */
class ResultDiffCallback : DiffUtil.ItemCallback<Result>() {
    override fun areItemsTheSame(oldItem: Result, newItem: Result): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Result, newItem: Result): Boolean = oldItem == newItem
}
