/*
 * Lays out a staggered grid as the library class does, but when a layout pass throws
 * IndexOutOfBoundsException it prints the trace and leaves that pass unfinished instead of
 * crashing.
 */
package com.LanroDor.tools;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A layout that meets a list changed without notice is skipped instead of crashing.
 */
public class myStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public myStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false means RecyclerView runs no pre-layout pass, so item changes animate
        // without predicted positions.
        return false;
    }
}
