/*
 * Draws a row of small square views, one per item, colouring the selected one white and the rest
 * grey.
 */
package com.selsaria.viewerplus.graphic;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of bullets, one per item, with the current item's bullet selected.
 */
public class BulletsIndicatorView extends LinearLayout {

    private static final int BULLET_SIZE = 12;
    private static final int BULLET_COLOR = 0xFF888888;
    private static final int SELECTED_BULLET_COLOR = 0xFFFFFFFF;

    public BulletsIndicatorView(Context context) {
        super(context);
    }

    public void setBulletNumber(int bulletNumber) {
        removeAllViews();
        for (int i = 0; i < bulletNumber; i++) {
            // Bullets are 12 pixels square with 6 pixels of margin on each side, so each one takes
            // 24 pixels of the row.
            LayoutParams params = new LayoutParams(BULLET_SIZE, BULLET_SIZE);
            params.setMargins(BULLET_SIZE / 2, BULLET_SIZE / 2, BULLET_SIZE / 2, BULLET_SIZE / 2);
            View bullet = new View(getContext());
            bullet.setLayoutParams(params);
            addView(bullet);
        }
        // Rebuilding always resets the selection to the first bullet.
        setSelectedBullet(0);
    }

    public void setSelectedBullet(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0 to count minus one leaves every bullet grey and unselected.
            getChildAt(i).setSelected(i == index);
            getChildAt(i).setBackgroundColor(i == index ? SELECTED_BULLET_COLOR : BULLET_COLOR);
        }
    }
}
