/*
 * Image button placed over an area of a reader page that shows an icon for the area's extra
 * content and opens that content when tapped. The constructor stores the area, extra, issue id,
 * icon source type and restricted flag, then graphicSetup picks the image once from those values.
 * Touch events go through a GestureDetector that reports back to this class. A single tap is first
 * offered to the replaceable click listener and, unless that listener consumes it, is dispatched
 * on the extra's type to the application's extra action controller.
 */
package com.selsaria.viewerplus.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selsaria.androidlogger.XRLog;
import com.selsaria.viewerplus.R;
import com.selsaria.viewerplus.core.VPApplication;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IArea;
import com.selsaria.viewerplus.core.data.sources.issue.wrapper.interfaces.IExtra;
import com.selsaria.viewerplus.core.utils.VPDeviceUtils;

import java.io.File;

public class ExtraButton extends ImageView implements GestureDetector.OnGestureListener {

    /**
     * Passed to the extra action controller in handleExtra.
     */
    private final Context mContext;
    private final GestureDetector mGestureDetector;
    /**
     * While true, onSingleTapUp ignores taps.
     */
    private boolean opInProgress = false;
    public IArea mArea;
    /**
     * Selects the issue's extras directory, where thumbnails and file-based icons are looked up.
     */
    private long mIssueId;
    /**
     * Read only in the BUNDLE_PROVIDED icon branch, to add the restricted suffix to the file name.
     */
    private boolean mIsRestricted;
    protected IExtra mExtra;

    private ExtraButtonType mExtraButtonType = ExtraButtonType.DEFAULT;

    /**
     * Base file names for icons loaded from the issue bundle; graphicSetup joins folder + base
     * name + optional restricted suffix + extension.
     */
    private static final String icon_audio = "viewer_extra_audio";
    private static final String icon_contenutomultimediale = "viewer_extra_contenutomultimediale";
    private static final String icon_download = "viewer_extra_download";
    private static final String icon_esercizio = "viewer_extra_esercizio";
    private static final String icon_link = "viewer_extra_link";
    private static final String icon_linkinterno = "viewer_extra_linkinterno";
    private static final String icon_pageset = "viewer_extra_pageset";
    private static final String icon_plus = "viewer_extra_plus";
    private static final String icon_slide = "viewer_extra_vetrino";
    private static final String icon_testoaggiuntivo = "viewer_extra_testoaggiuntivo";
    private static final String icon_video = "viewer_extra_video";
    private static final String icon_file_extension = ".png";
    private static final String icon_restricted_extension = "_restricted";

    public ExtraButton(Context context, IArea area, IExtra extra, long issueId, ExtraButtonType extraButtonType, boolean isRestricted) {
        super(context);
        this.mContext = context;

        this.mArea = area;
        this.mExtra = extra;
        this.mIssueId = issueId;
        this.mExtraButtonType = extraButtonType;
        this.mIsRestricted = isRestricted;

        // The detector calls back into this instance's OnGestureListener methods for the events
        // that onTouchEvent feeds it.
        mGestureDetector = new GestureDetector(context, this);
        //setup the image to the ImageView and its position in the layout
        graphicSetup();
    }

    private void graphicSetup() {

        // FIT_CENTER scales whichever icon or thumbnail is chosen to fit the measured size while
        // keeping its aspect ratio.
        setScaleType(ScaleType.FIT_CENTER);

        // Thumbnail mode takes priority over both the custom icon and the button type; every other
        // view mode goes to the icon branch below.
        if(mExtra.getViewMode().equals("thumbnail")){

            // get the preview file name and path
            String fileName = "thumbnail_" + mExtra.getPageId() + "_" + mExtra.getAreaId() + ".jpg";

            // The thumbnail name comes from the extra's page and area ids; page 12, area 3 gives
            // thumbnail_12_3.jpg in the issue's extras directory.
            File iconFile = new File(VPApplication.getInstance().getFileManager().getIssueExtrasDir(mIssueId),  fileName);
            XRLog.d("thumbnail icon: " + iconFile);

            // transparent background
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            // When no thumbnail file exists, a built-in in-place drawable is chosen from the
            // area's extra type; audio and video share the video drawable, and types not listed
            // leave the view without an image.
            if(iconFile.exists()) {

                // set the image
                setImageBitmap(BitmapFactory.decodeFile(iconFile.getAbsolutePath()));

            }
            else{
               if(mArea.getExtraType().equalsIgnoreCase("audio")){

                    setImageResource(R.drawable.icon_extra_inplace_video);
                }
                else if(mArea.getExtraType().equalsIgnoreCase("gallery")){

                    setImageResource(R.drawable.icon_extra_inplace_gallery);
                }
                else if(mArea.getExtraType().equalsIgnoreCase("photo360")){
                    setImageResource(R.drawable.icon_extra_inplace_photo360);
                }

                else if(mArea.getExtraType().equalsIgnoreCase("video")){
                    setImageResource(R.drawable.icon_extra_inplace_video);
                }
            }
        }else {

            // A custom icon is used only when its name is non-null, not "default" in any letter
            // case, and not empty; otherwise the button type decides.
            if (mExtra.getIcon() != null && !mExtra.getIcon().equalsIgnoreCase("default") && !mExtra.getIcon().equals("")) {

                //get the preview image name and path
                String deviceres = VPDeviceUtils.getDeviceDensity(VPApplication.staticContext, "", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi");

                String workingFolder = "icons/other/drawable-" + deviceres + "/";

                String fileName = workingFolder + mExtra.getIcon();
                File iconFile = new File(VPApplication.getInstance().getFileManager().getIssueExtrasDir(mIssueId), fileName);

                XRLog.d("icon: " + mExtra.getIcon());

                XRLog.d("ad hoc icon: " + iconFile.getAbsolutePath());
                // The transparent background is set before decoding, so it applies even when the
                // file cannot be read.
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

                    // set the image
                Bitmap bmp = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
                // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                // decoded, and the view is then left without an image.
                setImageBitmap(bmp);


            }
            else {
                // DEFAULT draws app drawables chosen by the area's extra type, compared ignoring
                // case; an unlisted type sets no image but still gets the transparent background.
                if(mExtraButtonType == ExtraButtonType.DEFAULT) {
                    XRLog.d("default icon");
                    // The icon follows the area's extra type, while handleExtra dispatches on the
                    // extra's own type.
                    if (mArea.getExtraType().equalsIgnoreCase("audio")) {
                        setImageResource(R.drawable.viewer_extra_audio);
                    } else if (mArea.getExtraType().equalsIgnoreCase("gallery")) {
                        setImageResource(R.drawable.viewer_extra_gallery);
                    } else if (mArea.getExtraType().equalsIgnoreCase("html")) {
                        setImageResource(R.drawable.viewer_extra_info);
                    } else if (mArea.getExtraType().equalsIgnoreCase("link")) {
                        setImageResource(R.drawable.viewer_extra_link);
                    } else if (mArea.getExtraType().equalsIgnoreCase("photo360")) {
                        setImageResource(R.drawable.viewer_extra_gallery);
                    } else if (mArea.getExtraType().equalsIgnoreCase("video")) {
                        setImageResource(R.drawable.viewer_extra_video);
                    } else if (mArea.getExtraType().equalsIgnoreCase("pageLink")) {
                        setImageResource(R.drawable.viewer_extra_internal_link);
                    } else if (mArea.getExtraType().equalsIgnoreCase("fileAttachment")) {
                        setImageResource(R.drawable.viewer_extra_download);
                    } else if (mArea.getExtraType().equalsIgnoreCase("digitest")) {
                        setImageResource(R.drawable.viewer_extra_esercizio);
                    } else if (mArea.getExtraType().equalsIgnoreCase("indepthPopup")) {
                        setImageResource(R.drawable.viewer_extra_testoaggiuntivo);
                    } else if (mArea.getExtraType().equalsIgnoreCase("group")) {
                        setImageResource(R.drawable.viewer_extra_plus);
                    } else if (mArea.getExtraType().equalsIgnoreCase("slide")) {
                        setImageResource(R.drawable.viewer_extra_vetrino);
                    } else if (mArea.getExtraType().equalsIgnoreCase("pageSetLink")) {
                        setImageResource(R.drawable.viewer_extra_pageset);
                    }
                    setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

                } else if(mExtraButtonType == ExtraButtonType.BUNDLE_PROVIDED) {
                    String deviceres = VPDeviceUtils.getDeviceDensity(VPApplication.staticContext, "", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi");

                    // Bundle-provided icons follow a fixed path; for a restricted video extra with
                    // an xxhdpi suffix it becomes
                    // icons/content_types/drawable-xxhdpi/viewer_extra_video_restricted.png.
                    String filename = "icons/content_types/drawable-" + deviceres + "/";

                    // gallery, html and photo360 all map to the icon_contenutomultimediale base
                    // name. An unlisted type appends no base name, so the path ends in the density
                    // folder followed directly by the suffix and extension.
                    if (mArea.getExtraType().equalsIgnoreCase("audio")) {
                        XRLog.d("AUDIO");
                        filename += icon_audio;
                    } else if (mArea.getExtraType().equalsIgnoreCase("gallery")) {
                        XRLog.d("GALLERY");
                        filename += icon_contenutomultimediale;
                    } else if (mArea.getExtraType().equalsIgnoreCase("html")) {
                        XRLog.d("HTML");
                        filename += icon_contenutomultimediale;
                    } else if (mArea.getExtraType().equalsIgnoreCase("link")) {
                        XRLog.d("LINK");
                        filename += icon_link;
                    } else if (mArea.getExtraType().equalsIgnoreCase("photo360")) {
                        XRLog.d("PHOTO360");
                        filename += icon_contenutomultimediale;
                    } else if (mArea.getExtraType().equalsIgnoreCase("video")) {
                        XRLog.d("VIDEO");
                        filename += icon_video;
                    } else if (mArea.getExtraType().equalsIgnoreCase("pageLink")) {
                        XRLog.d("PAGE_LINK");
                        filename += icon_linkinterno;
                    } else if (mArea.getExtraType().equalsIgnoreCase("fileAttachment")) {
                        XRLog.d("ATTACHMENT");
                        filename += icon_download;
                    } else if (mArea.getExtraType().equalsIgnoreCase("digitest")) {
                        XRLog.d("INTERACTIVE_TEST");
                        filename += icon_esercizio;
                    } else if (mArea.getExtraType().equalsIgnoreCase("indepthPopup")) {
                        XRLog.d("INDEPTH_POPUP");
                        filename += icon_testoaggiuntivo;
                    } else if (mArea.getExtraType().equalsIgnoreCase("group")) {
                        XRLog.d("GROUPED");
                        filename += icon_plus;
                    } else if (mArea.getExtraType().equalsIgnoreCase("slide")) {
                        XRLog.d("SLIDE");
                        filename += icon_slide;
                    } else if (mArea.getExtraType().equalsIgnoreCase("pageSetLink")) {
                        XRLog.d("PAGE_SET_LINK");
                        filename += icon_pageset;
                    }

                    // The restricted suffix goes before the extension, and only in this branch.
                    if(mIsRestricted){
                        filename += icon_restricted_extension;
                    }

                    filename += icon_file_extension;

                    File issueExtrasDirectory = VPApplication.getInstance().getFileManager().getIssueExtrasDir(mIssueId);
                    File iconFile = new File(issueExtrasDirectory, filename);
                    XRLog.d("bundle provided extra button: " + iconFile.getAbsolutePath());
                    setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

                    // As with custom icons, a missing or undecodable file yields a null bitmap and
                    // no image.
                    Bitmap bmp = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
                    setImageBitmap(bmp);
                } else if(mExtraButtonType == ExtraButtonType.RESTRICTED){
                    XRLog.d("restricted icon");
                    // Types without a restricted drawable listed below keep -1, which is passed to
                    // setImageResource unchanged.
                    int resId = -1;

                    if (mArea.getExtraType().equalsIgnoreCase("audio")) {
                        resId = R.drawable.viewer_extra_audio_restricted;
                    } else if (mArea.getExtraType().equalsIgnoreCase("gallery")) {
                        resId = R.drawable.viewer_extra_contenutomultimediale_restricted;
                    } else if (mArea.getExtraType().equalsIgnoreCase("html")) {
                        resId = R.drawable.viewer_extra_contenutomultimediale_restricted;
                    } else if (mArea.getExtraType().equalsIgnoreCase("link")) {
                        resId = R.drawable.viewer_extra_link_restricted;
                    } else if (mArea.getExtraType().equalsIgnoreCase("photo360")) {
                        resId = R.drawable.viewer_extra_contenutomultimediale_restricted;
                    } else if (mArea.getExtraType().equalsIgnoreCase("video")) {
                        resId = R.drawable.viewer_extra_video_restricted;
                    } else if (mArea.getExtraType().equalsIgnoreCase("pageLink")) {
                        resId = R.drawable.viewer_extra_linkinterno_restricted;
                    } else if (mArea.getExtraType().equalsIgnoreCase("fileAttachment")) {
                        resId = R.drawable.viewer_extra_download_restricted;
                    } else if (mArea.getExtraType().equalsIgnoreCase("digitest")) {
                        resId = R.drawable.viewer_extra_esercizio_restricted;
                    } else if (mArea.getExtraType().equalsIgnoreCase("indepthPopup")) {
                        resId = R.drawable.viewer_extra_testoaggiuntivo_restricted;
                    } else if (mArea.getExtraType().equalsIgnoreCase("group")) {
                        resId = R.drawable.viewer_extra_plus_restricted;
                    }

                    setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                    setImageResource(resId);
                }
            }
        }
    }

    public interface OnClickListener {

        /**
         * This will be called to notify you that you hit the ExtraButton. <br>
         * <br>
         * This method should return true if you want to consume this event so
         * that the default extra handling is not performed.
         *
         * @param extraButton
         *            The trigger ExtraButton
         * @return <code>true</code> if you have consumed the event,
         *         <code>false</code> if you haven't (default implementation
         *         always returns <code>false</code>).
         */
        boolean onClick(ExtraButton extraButton);

    }

    /**
     * The default listener consumes nothing, so until another is set each accepted tap reaches
     * handleExtra.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public boolean onClick(ExtraButton extraButton) {
            return false;
        }
    };

    /**
     * Chooses where icons come from when there is no thumbnail and no custom icon: app drawables,
     * files in the issue bundle, or restricted app drawables.
     */
    public enum ExtraButtonType{
        DEFAULT,
        BUNDLE_PROVIDED,
        RESTRICTED
    }
    // The ExtraButton can have a single listener at a certain time.
    public void setOnClickListener(OnClickListener l) {
        // This overloads, not overrides, View.setOnClickListener because the parameter type
        // differs; since onTouchEvent below does not call super, a View.OnClickListener set
        // through the inherited method is not invoked by touches.
        mOnClickListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first so that getMeasuredWidth and getMeasuredHeight hold
        // ImageView's result for the non-exact cases.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each dimension keeps ImageView's measurement unless its spec is EXACTLY, where the spec
        // size is used; an exact width of 96 px gives 96 whatever the drawable, while an AT_MOST
        // height keeps the height ImageView computed.
        int x = 0;
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                x = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                x = getMeasuredWidth();
                break;
        }

        int y = 0;
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                y = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                y = getMeasuredHeight();
                break;
        }

        setMeasuredDimension(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        XRLog.d("onTouchEvent for extra");
        final int action = event.getActionMasked();

        // Every event, ACTION_UP included, goes to the detector first, so onSingleTapUp has
        // already run by the time this method returns false for an up; the detector's own return
        // value is not used.
        mGestureDetector.onTouchEvent(event);

        // Returning true for down and move events keeps this view as the target of the rest of the
        // gesture.
        boolean result = true;

        if(action == MotionEvent.ACTION_UP){

            result = false;
        }
        else{
            // keep the parent from stealing the gesture while it is in progress
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return result;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    // post singleTapUp
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        XRLog.d("onSingleTapUp!");
        // A tap while an operation is in progress returns false and opens nothing.
        if (opInProgress == true) {
            return false;
        } else {
            // The listener sees the tap first; if it returns true, the default handling is
            // skipped, but the tap is still reported as handled.
            boolean result = mOnClickListener.onClick(this);

            if (!result) {
                this.handleExtra(mExtra);
            }

            return true;
        }
    }

    private void handleExtra(IExtra extra) {

        // Dispatches on the extra's type, not the area's; gallery, audio, html, link and photo360
        // are matched case-sensitively, and the rest ignoring case.
        String extraType = extra.getExtraType();

        XRLog.d("Extra type: " + extraType);

        if (extraType.equals("gallery")) {
            VPApplication.getInstance().getExtraActionController().openExtraGallery(mContext, extra);
        } else if (extraType.equals("audio")) {
            VPApplication.getInstance().getExtraActionController().openExtraAudio(mContext, extra);
        } else if (extraType.equals("html")) {
            VPApplication.getInstance().getExtraActionController().openExtraHtml(mContext, extra);
        }
        else if (extraType.equals("link")) {
            VPApplication.getInstance().getExtraActionController().openExtraLink(mContext, extra);
        }
        else if (extraType.equals("photo360")) {
            // photo360 extras are not opened
        }
        else if (extraType.equalsIgnoreCase("video")) {
            VPApplication.getInstance().getExtraActionController().openExtraVideo(mContext, extra);
        }
        else if (extraType.equalsIgnoreCase("pageLink")) {
            VPApplication.getInstance().getExtraActionController().openExtraPageLink(mContext, extra);
        }
        else if (extraType.equalsIgnoreCase("fileAttachment")) {
            VPApplication.getInstance().getExtraActionController().openExtraAttachment(mContext, extra);
        }
        else if (extraType.equalsIgnoreCase("digitest")) {
            // The digitest, indepthPopup and group handlers also receive this button itself,
            // unlike the other types.
            VPApplication.getInstance().getExtraActionController().openExtraInteractiveTest(mContext, this, extra);
        }
        else if (extraType.equalsIgnoreCase("indepthPopup")) {
            VPApplication.getInstance().getExtraActionController().openExtraIndepth(mContext, this, extra);
        }
        else if (extraType.equalsIgnoreCase("group")) {
            VPApplication.getInstance().getExtraActionController().openExtraGroup(mContext, this, extra);
        }
        else if (extraType.equalsIgnoreCase("slide")) {
            // slide extras open through the same link handler as link.
            VPApplication.getInstance().getExtraActionController().openExtraLink(mContext, extra);
        }
        else if (extraType.equalsIgnoreCase("pageSetLink")) {
            VPApplication.getInstance().getExtraActionController().openExtraPageSetLink(mContext, extra);
        }
        else {
            // Unknown types only log a warning and open nothing.
            XRLog.w("Unhandled extra type!");
        }
    }
}
