package com.selsaria.viewerplus.ui.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selsaria.viewerplus.core.VPApplication;

/**
 * Shows the splash banner that the advertising manager fetched.
 */
public class BannerView extends ImageView {

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Returns false when advertising has no banner. */
    public boolean requestBanner() {
        Bitmap banner = VPApplication.getInstance().getAdvertisingManager().getSplashBanner();
        if (banner == null) {
            return false;
        }
        setImageBitmap(banner);
        return true;
    }
}
