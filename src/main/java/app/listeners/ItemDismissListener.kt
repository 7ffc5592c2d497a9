package app.listeners

/**
 * Told when a list row has been swiped away (SwipeAttacher).
 */
interface ItemDismissListener {
    fun onItemSwiped(position: Int)
}
