package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's OnItemLongClickListener: added to a RecyclerView,
 * it reports a long press on a row with the row's adapter position.
 */
public abstract class OnItemLongClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector detector;

    public abstract void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recycler, MotionEvent event) {
        if (detector == null) {
            detector = new GestureDetector(recycler.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    View row = recycler.findChildViewUnder(e.getX(), e.getY());
                    if (row != null) {
                        // The position is the raw adapter position here; the library's listener
                        // takes the adapter's header count off it.
                        onSimpleItemLongClick((BaseQuickAdapter) recycler.getAdapter(), row,
                                recycler.getChildAdapterPosition(row));
                    }
                }
            });
        }
        detector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recycler, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
