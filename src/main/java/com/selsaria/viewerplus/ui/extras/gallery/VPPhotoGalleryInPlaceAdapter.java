/*
 * ViewPager adapter that decodes each page's image from a file URI and repeats the list so that
 * paging runs on past the last image back to the first.
 */
package com.selsaria.viewerplus.ui.extras.gallery;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages through the images of the given file URIs, repeated so that paging goes round.
 */
public class VPPhotoGalleryInPlaceAdapter extends PagerAdapter {

    /**
     * For 3 URIs getCount gives 3000 positions; position 1234 shows image 1234 % 3 = 1.
     */
    private static final int REPETITIONS = 1000;

    private final List<String> mUris;

    public VPPhotoGalleryInPlaceAdapter(List<String> uris) {
        mUris = uris;
    }

    /** The number of images, each counted once. */
    public int getElementsCount() {
        // Use this, not getCount, when the real number of images is needed.
        return mUris.size();
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages, so instantiateItem never reaches the modulo by zero.
        return mUris.size() * REPETITIONS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        // Only the path of the parsed URI is decoded, so each entry must name a local file.
        image.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(mUris.get(position % mUris.size())).getPath()));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so identity is enough here.
        return view == object;
    }
}
