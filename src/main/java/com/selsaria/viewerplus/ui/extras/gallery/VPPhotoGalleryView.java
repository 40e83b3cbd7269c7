/*
 * Shows an issue area's photo extra in place, inside the page. At construction it finds the area's
 * extra in the current issue, builds one URI for each item and pages them in a ViewPager. Every
 * pager position is reduced modulo the adapter's element count to get the image index. Bullets and
 * the caption follow the selected image through the page change listener, and a centred icon is
 * handled by a visibility timer on each touch. Touches reach a GestureDetector from
 * onInterceptTouchEvent: a single tap toggles the caption, a double tap opens
 * VPPhotoGalleryActivity at the current image, and the first touch tracks the extra view.
 */
package com.selsaria.viewerplus.ui.extras.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaria.viewerplus.R;
import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.issue.interfaces.IIssueManager;
import com.selsaria.viewerplus.core.data.sources.catalog.wrapper.interfaces.ICatalogItem;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.extras.ExtraData;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.extras.ExtraDefinition;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IArea;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IExtra;
import com.selsaria.viewerplus.core.tracker.VPTrackerInterface2;
import com.selsaria.viewerplus.core.utils.VPUtilities;
import com.selsaria.viewerplus.graphic.BulletsIndicatorView;
import com.selsaria.viewerplus.ui.extras.VPExtraInPlaceView;

import java.util.ArrayList;

public class VPPhotoGalleryView extends VPExtraInPlaceView implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
	private final static int CAPTION_VIEW_ID = 9999;
    private ImageView mIconImageView;
    /**
     * Read by onDoubleTap for the page and area ids passed to the full-screen gallery.
     */
    public IArea mArea;
    private ViewPager mViewPager;
    private ArrayList<ExtraData> mExtraItems;
    private ArrayList<String> mUris;
    private VPPhotoGalleryInPlaceAdapter mAdapter;
    private ICatalogItem mItem;
    /**
     * The issue extra for this page and area; it supplies the items and is passed to every
     * tracking call.
     */
    private IExtra extra;
    
    private GestureDetector mGestureDetector;
    private TextView mCaptionTextView;
    private static final float CAPTION_VIEW_TEXT_SIZE = 12;
    private static final int CAPTION_VIEW_TEXT_COLOR = 0xFFFFFFFF;
    private static final int CAPTION_VIEW_BACKGROUND_COLOR = 0xAA222222;
    private static final int CAPTION_VIEW_HEIGHT = 60;
    private static final int CAPTION_VIEW_PADDING = 5;
    /**
     * Scales the caption's drawing and measured height; 1 means unscaled, while 0.5 draws the text
     * at half size and halves its height.
     */
    private float mScaleFactor = 1;
    /**
     * Remembers the user's choice across pages: while false, later page changes keep the caption
     * hidden; single taps flip it.
     */
    private boolean haveToDisplayCaption = true;
    private BulletsIndicatorView mBulletsView;
	private CountDownTimer mIconTimer = null;
    
    public VPPhotoGalleryView(Context context, AttributeSet attrs, IArea area) {
		super(context, attrs);
        init(area, context);
	}

	public VPPhotoGalleryView(Context context, IArea area) {
		super(context);
        init(area, context);
	}
	
	/**
	 * The page listener reads mAdapter, mBulletsView and mCaptionTextView, which are assigned only
	 * further down, so the first selection is applied by hand once they exist.
	 */
	private void init(IArea area, Context context) {
		mGestureDetector = new GestureDetector(context, this);
		
		// Set a black background
		setBackgroundColor(Color.BLACK);
		
		mArea = area;
		
		// Create view pager that will contain the enclosed photos.
		mViewPager = new ViewPager(context) {
			/* (non-Javadoc)
			 * @see android.support.v4.view.ViewPager#getCurrentItem()
			 * Since the adapter I use returns multiple times the number of the elements, use this to return a reasonable page number.
			 */
			public int getCurrentItem() {
				final PagerAdapter pagerAdapter = getAdapter();
				if (pagerAdapter instanceof VPPhotoGalleryInPlaceAdapter) {
					VPPhotoGalleryInPlaceAdapter adapter = (VPPhotoGalleryInPlaceAdapter) pagerAdapter;
					// Returns the image index rather than the raw pager position; for example,
					// with 3 images, position 7 gives 7 % 3 = 1.
					return super.getCurrentItem() % adapter.getElementsCount();
				} else {
					return super.getCurrentItem();
				}
			}
		};

		IIssueManager issueManager = VPApplication.getInstance().getIssueManager();
        mItem = issueManager.getIssue().getCatalogItem();
        // The extra is keyed by catalog item id, page id and area id together.
        extra = issueManager.getIssue().getExtraForPageIdAndAreaId(mItem.getId(), area.getPageId(), area.getAreaId());
		
		// Manage the caption view
		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
			/** A new page has been selected.
			 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
			 * The index of the page has been already updated.
			 */
			public void onPageSelected(int position) {
				// Get image index
				int displayedImageIndex = position % mAdapter.getElementsCount();
				// The bullets, the caption lookup and tracking all use the reduced index; the
				// tracker receives it one-based, so index 0 is reported as 1.
				mBulletsView.setSelectedBullet(displayedImageIndex);
				String caption = mExtraItems.get(displayedImageIndex).getCaption();
				if (caption == null || caption.length() == 0) {
					mCaptionTextView.setText("");
				} else {
					mCaptionTextView.setText(caption);
				}
				// The caption shows only if the user has not hidden it and this image has a
				// non-empty caption.
				if (haveToDisplayCaption && caption != null && caption.length() != 0) {
					mCaptionTextView.setVisibility(View.VISIBLE);
				} else {
					mCaptionTextView.setVisibility(View.GONE);
				}
				VPApplication.getInstance().getVPTracker2().trackExtraContentItemView(mItem, extra, displayedImageIndex + 1);
			}
			
			public void onPageScrollStateChanged(int state) { }
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
		};
		mViewPager.addOnPageChangeListener(listener);

		// Get extras from this page with this area's id and set the path.
		ExtraDefinition extraDef = issueManager.parseExtra(extra);
		mExtraItems = extraDef.getItems();
		mUris = new ArrayList<String>();
		for (ExtraData extraItem : mExtraItems) {
			String uri;
			if (extra.isEmbedded()) {
				uri = "file://" + VPApplication.getInstance().getFileManager().getIssueExtrasFile(mItem.getId(), extraItem.getFileName()).getAbsolutePath(); 
			} else {
				uri = extraItem.getBaseUri() + extraItem.getFileName();
			}
			
			if (uri != null) {
				mUris.add(uri);
			}
		}
		
		// Set adapter for the paged view.
		mAdapter = new VPPhotoGalleryInPlaceAdapter(mUris);
		mViewPager.setAdapter(mAdapter);
		
    	// Create bullets views
		mBulletsView = new BulletsIndicatorView(context);
		RelativeLayout.LayoutParams bulletsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 30);
		bulletsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mBulletsView.setLayoutParams(bulletsLayoutParams);
		// One bullet for each element the adapter counts.
		mBulletsView.setBulletNumber(mAdapter.getElementsCount());
    		
		// Create text view that will display the caption
		mCaptionTextView = new TextView(context) {		
			protected void onDraw(Canvas canvas) {
				// Scales about the top-left corner before the text is drawn, so shrunken text
				// stays anchored at the top left.
				canvas.scale(mScaleFactor, mScaleFactor, 0, 0);		    	super.onDraw(canvas);
			};
			
		    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		    	int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		    	int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
		    	// Width is the full spec size and height is the spec size times the scale; for
		    	// example, a 60 high spec at scale 0.5 gives 30.
		    	setMeasuredDimension(	maxWidth,
		    							(int)(maxHeight * mScaleFactor));
		    }
		};
		mCaptionTextView.setTextSize(CAPTION_VIEW_TEXT_SIZE);
		mCaptionTextView.setId(CAPTION_VIEW_ID);
		mCaptionTextView.setBackgroundColor(CAPTION_VIEW_BACKGROUND_COLOR);
		mCaptionTextView.setTextColor(CAPTION_VIEW_TEXT_COLOR);
		mCaptionTextView.setPadding(CAPTION_VIEW_PADDING, CAPTION_VIEW_PADDING, CAPTION_VIEW_PADDING, CAPTION_VIEW_PADDING);
		// Full width and a fixed height of 60, aligned to the bottom like the bullets; it is added
		// after them, so it draws over them.
		RelativeLayout.LayoutParams captionLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CAPTION_VIEW_HEIGHT);
		captionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mCaptionTextView.setLayoutParams(captionLayoutParams);
		
		// Add view pager, bullets over it, and caption view to main layout.
		addView(mViewPager);
		addView(mBulletsView);
		
		// Applies position 0 by hand to set the first bullet and caption and track the first
		// image; it must run after both views are created.
		listener.onPageSelected(0);
		
		addView(mCaptionTextView);
		
		//Icon visibility
        mIconImageView = new ImageView(getContext());
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, 
        		LayoutParams.WRAP_CONTENT);
        iconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIconImageView.setLayoutParams(iconLayoutParams);
        mIconImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_extra_inplace_gallery));
        
        // Added last, so the centred icon draws above the pager, the bullets and the caption.
        addView(mIconImageView);
	}
	
	/**
	 * Neither re-layout nor redraw is requested; the new factor applies at the caption's next
	 * measure and draw.
	 */
	public void setScaleFactor(float scaleFactor) {
		mScaleFactor = scaleFactor;
	}
	
	private void toggleCaptionView() {
		// When the current image has no caption, the tap does nothing, and haveToDisplayCaption
		// keeps its value.
		String caption = mExtraItems.get(mViewPager.getCurrentItem() % mAdapter.getElementsCount()).getCaption(); 
		if (caption == null || caption.length() == 0) {
			return;
		}
		int captionAnimFromY;
		int captionAnimToY;
		// Anything other than GONE, INVISIBLE included, counts as shown and is hidden.
		if (mCaptionTextView.getVisibility() != View.GONE) {
			captionAnimFromY = 0;
			// The height is read before the visibility changes. Hiding slides the caption down by
			// its own height, and showing slides it up from that offset.
			captionAnimToY = mCaptionTextView.getHeight();
			mCaptionTextView.setVisibility(View.GONE);
			haveToDisplayCaption = false;
		} else {
			captionAnimFromY = mCaptionTextView.getHeight();
			captionAnimToY = 0;
			mCaptionTextView.setVisibility(View.VISIBLE);
			haveToDisplayCaption = true;
		}
		
		TranslateAnimation captionTextViewAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, captionAnimFromY,
				Animation.ABSOLUTE, captionAnimToY);
		captionTextViewAnimation.setDuration(300);
		// fillAfter holds the end offset until onAnimationEnd clears the animation.
		captionTextViewAnimation.setFillAfter(true);
		captionTextViewAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				mCaptionTextView.clearAnimation();
			}
		});
		mCaptionTextView.startAnimation(captionTextViewAnimation);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Same rule as in VPExtraInPlaceView: only exact spec sizes are kept and other modes give
		// 0.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
        int x = 0;
        int y = 0;
        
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
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// We have to prevent the parent scrollview from intercepting my touch events
		getParent().requestDisallowInterceptTouchEvent(true);
		
		// The detector sees each event on its way to the children without consuming it, so the
		// pager still swipes normally; its return value is ignored.
		mGestureDetector.onTouchEvent(ev);
		
		return super.onInterceptTouchEvent(ev);
	}
	
	// Gestures and taps
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		final Context context = getContext();
		final Intent i = new Intent(context, VPPhotoGalleryActivity.class);
		i.putExtra("pageId", mArea.getPageId());
		i.putExtra("areaId", mArea.getAreaId());
		// Passes the index already reduced by the overridden getCurrentItem, not the raw pager
		// position.
		i.putExtra("itemPositionStart", mViewPager.getCurrentItem());
		
		context.startActivity(i);
		
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		toggleCaptionView();
		return true;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		//timer
	    mIconTimer = VPUtilities.handleVisibilityTimer(mIconImageView, mIconTimer,true);

		// On the first touch only, this tracks the extra view; image 1's item view was tracked when
		// the gallery was built.
		if (!mFirstTouch) {
			mFirstTouch = true;
			
			// Manage tracking
			VPApplication.getInstance().getVPTracker2().trackExtraContentView(mItem, extra, VPTrackerInterface2.EventState.PUNCTUAL);
		}
		// The detector's results are discarded in onInterceptTouchEvent, so this return value has
		// no effect on event delivery.
		return false;
	}
	
    /**
     * Set per view instance, so each gallery tracks its extra view once, on its first touch.
     */
    boolean mFirstTouch = false;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings and scrolls are left to the ViewPager, which receives the same events.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
