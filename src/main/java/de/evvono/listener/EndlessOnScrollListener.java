package de.evvono.listener;

import android.widget.AbsListView;

/**
 * Used to manage current page indicator during endless scroll
 */
public abstract class EndlessOnScrollListener implements AbsListView.OnScrollListener {

	/**
	 * The minimum amount of items to have below your current scroll position
	 * before loading more.
	 */
	private int visibleThreshold = 5;
	/**
	 * The current page of data you have loaded
	 */
	private int currentPage = 1;
	/**
	 * True if we are still waiting for the last set of data to load.
	 */
	private boolean loading = true;
	/**
	 * Sets the starting page index
	 */
	private int startingPageIndex = 1;
	/**
	 * Item count seen when the last load finished. A count above it ends the loading state.
	 */
	private int prevTotalItemCount;
	private int totalItemCountCopy;

	public EndlessOnScrollListener() {
	}

	public EndlessOnScrollListener(int visibleThreshold) {
		this.visibleThreshold = visibleThreshold;
	}

	public EndlessOnScrollListener(int visibleThreshold, int startPage) {
		this.visibleThreshold = visibleThreshold;
		this.startingPageIndex = startPage;
		this.currentPage = startPage;
	}

	/**
	 * Example with threshold 5: 20 items, 10 visible and first visible 6 gives 10 <= 11, so the
	 * next page is requested.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// If the total item count dropped below the previous one, assume the
		// list is invalidated and should be reset back to initial state
		if (totalItemCount < prevTotalItemCount) {
			this.currentPage = this.startingPageIndex;
			prevTotalItemCount = totalItemCount;
			// Loading stays on only for an empty list, so the first items to arrive end the wait.
			this.loading = totalItemCount == 0;
		}
		// If it's still loading, we check to see if the dataset count has
		// changed, if so we conclude it has finished loading and update the
		// total item count.
		if (loading && (totalItemCount > prevTotalItemCount)) {
			loading = false;
			prevTotalItemCount = totalItemCount;
		}

		// If it isn't currently loading, we check to see if we have breached
		// the visibleThreshold and need to reload more data.
		// If we do need to reload some more data, we execute onLoadMore to fetch the data.
		if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
			totalItemCountCopy = totalItemCount;
			loadNextPage();
			// Set after the request so that further scroll events do not request again until the
			// item count grows.
			loading = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	protected abstract void onLoadMore(int currentPage, int totalItemsCount);

	/**
	 * currentPage is advanced only here. The subclass must call inc() after a page arrives, or the
	 * same page is requested again.
	 */
	public void inc() {
		currentPage++;
	}

	// Requests the next page of data through onLoadMore
	private void loadNextPage() {
		onLoadMore(currentPage, totalItemCountCopy);
	}
}
