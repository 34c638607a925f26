/*
 * An ImageLoader callback that sets a loaded drawable as its view's background. A null drawable
 * leaves the current background, such as the loading placeholder, unchanged.
 */
package com.pribenia.commsdk.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.pribenia.commsdk.service.ImageLoader;

final class BannerImageCallback implements ImageLoader.ImageCallback
{
    final BannerView bannerView;
    private final View view;

    BannerImageCallback(BannerView bannerView, View view)
    {
        this.bannerView = bannerView;
        this.view = view;
    }

    @Override
    public void onImageLoaded(Drawable drawable)
    {
        if (drawable != null)
        {
            this.view.setBackgroundDrawable(drawable);
        }

    }
}
