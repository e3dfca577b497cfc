/*
 * Calls onLoadMore once each time the user scrolls near the end of a StaggeredGridLayoutManager
 * list. It then waits until the item count grows before it can call again. Three fields carry
 * state between scroll events: the page number, the last seen item count, and whether a load is
 * pending. When the count shrinks, as after a refresh, the page number and pending state reset.
 */
package com.LanroDor.tools;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore once each time the list is scrolled near the end of the items loaded so far,
 * and again only after the item count has grown.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Rows from the end at which to load: with 20 items, a last visible position above 15 (16 to
     * 19) triggers a load.
     */
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the first scroll only records the initial count and no load can fire before
     * that.
     */
    private boolean loading = true;
    private StaggeredGridLayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisible = 0;
        try {
            // A staggered grid reports one last visible position per span; the largest of them is
            // the true bottom.
            for (int p : mLayoutManager.findLastVisibleItemPositions(null))
                lastVisible = Math.max(lastVisible, p);
        } catch (Exception e) {}

        // A smaller count means the list was reset: the page goes back to 0, and the listener
        // waits for new items.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            loading = true;
        }
        // A larger count means the pending load has arrived, so further loads are allowed again.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Fires once, then loading stays true until the count grows; a load that adds nothing
        // leads to no further calls.
        if (!loading && totalItemCount > 0 && lastVisible + visibleThreshold > totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
