/*
 * Turns a tap on a RecyclerView row into a call to onItemClick with the row view and its adapter
 * position. The GestureDetector reports true only at the finger lift of a single tap. Only then is
 * the event intercepted, so scrolls and long presses pass through to the list and its children.
 */
package com.ixtara.binfo2018.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls OnItemClickListener.onItemClick with the row's adapter position when a row is tapped.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Returning true only from onSingleTapUp makes onTouchEvent true just for the up event of
        // a tap. For a drag or a long press it stays false.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Events that land between rows find no child and are never fed to the detector.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The child check comes first, so the detector sees only events over a row. A tap that
        // starts between rows is never reported.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            // Returning true intercepts the up event, so the row view itself does not receive the
            // end of the tap.
            return true;
        }
        return false;
    }

    /**
     * Left empty because interception happens only on the final up event of a tap, so there is
     * nothing more to handle.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
