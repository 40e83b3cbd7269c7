package com.selsaria.viewerplus.viewer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Shows one of its adapter's views at a time; a swipe moves to the next or the previous one.
 */
public class Reader extends FrameLayout {

    public enum PageAlignment {
        LEFT,
        RIGHT
    }

    private final GestureDetector mGestureDetector;
    private BaseAdapter mAdapter;
    private int mDisplayedViewIndex;

    public Reader(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setDisplayedViewIndex(mDisplayedViewIndex + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        setDisplayedViewIndex(0);
    }

    public int getDisplayedViewIndex() {
        return mDisplayedViewIndex;
    }

    /** Indexes out of the adapter's range are ignored. */
    public void setDisplayedViewIndex(int index) {
        if (index < 0 || index >= mAdapter.getCount()) {
            return;
        }
        mDisplayedViewIndex = index;
        removeAllViews();
        addView(mAdapter.getView(index, null, this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // the down stays with the touched child; a fling is taken from it
        return mGestureDetector.onTouchEvent(ev) && ev.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
