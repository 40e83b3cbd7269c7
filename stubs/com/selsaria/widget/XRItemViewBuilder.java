package com.selsaria.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the maker's widget library: wraps an item view whose title is the TextView with
 * the id android.R.id.title.
 */
public class XRItemViewBuilder {
    private final View mView;

    public XRItemViewBuilder(Context context, View view) {
        mView = view;
    }

    public void setTitle(String title) {
        ((TextView) mView.findViewById(android.R.id.title)).setText(title);
    }

    public View getView() {
        return mView;
    }
}
