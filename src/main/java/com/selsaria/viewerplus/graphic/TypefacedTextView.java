/*
 * A TextView that adds nothing of its own; its one constructor passes the layout's attributes on
 * for inflation.
 */
package com.selsaria.viewerplus.graphic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the app's layouts.
 */
public class TypefacedTextView extends TextView {

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
