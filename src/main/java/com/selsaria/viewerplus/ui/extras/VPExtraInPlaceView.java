/*
 * Serves as a RelativeLayout base for in-place extras. It adds a close icon pinned to the
 * top-right corner, hidden at first. It takes its own size only from exact measure specs. All
 * three constructors run init, so the icon exists however the view is created. Callers show the
 * icon with setCloseButtonEnabled and receive its clicks through OnCloseButtonClickListener.
 */
package com.selsaria.viewerplus.ui.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selsaria.androidlogger.XRLog;
import com.selsaria.viewerplus.R;

public class VPExtraInPlaceView extends RelativeLayout {

	private ImageView mCloseButton;
	private OnCloseButtonClickListener mOnCloseButtonClickListener;
	
	public VPExtraInPlaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public VPExtraInPlaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VPExtraInPlaceView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The icon is added as the first child, so children added later draw above it; this is why
	 * setCloseButtonEnabled calls bringToFront.
	 */
	private void init(Context context) {
		mCloseButton = new ImageView(context);
		
		mCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCloseButtonClick(VPExtraInPlaceView.this);
			}
		});
		mCloseButton.setImageResource(R.drawable.icon_extra_inplace_close);
		
		LayoutParams closeButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeButtonLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		closeButtonLayoutParams.addRule(ALIGN_PARENT_TOP);
		mCloseButton.setLayoutParams(closeButtonLayoutParams);
		
		mCloseButton.setVisibility(View.GONE);
		
		addView(mCloseButton);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured by the superclass first; the view's own size is then replaced
		// below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
        int x = 0;
        int y = 0;
        
        // Only EXACTLY specs give a size; AT_MOST and UNSPECIFIED leave 0. For example, a
        // wrap_content width measures as 0 wide.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                x = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }
        
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
            	y = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }
        
        setMeasuredDimension(x, y);
	}
	
	public void setCloseButtonEnabled(boolean enabled) {
		XRLog.d("setCloseButtonEnabled: " + enabled);
		
		if (enabled) {
			mCloseButton.setVisibility(View.VISIBLE);
			// Moves the icon to the top of the child order, so it stays above content that
			// subclasses added after init.
			mCloseButton.bringToFront();
		} else {
			mCloseButton.setVisibility(View.GONE);
		}
	}
	
	protected void onCloseButtonClick(VPExtraInPlaceView view) {
		XRLog.v("onCloseButtonClick");
		
		// With no listener set, a click only logs.
		if (mOnCloseButtonClickListener != null) {
			mOnCloseButtonClickListener.onCloseButtonClick(view);
		}
	}
	
	public void setOnCloseButtonClickListener(OnCloseButtonClickListener onCloseButtonClickListener) {
		mOnCloseButtonClickListener = onCloseButtonClickListener;
	} 
	
	public interface OnCloseButtonClickListener {
		public void onCloseButtonClick(View view);
	}
	
}
