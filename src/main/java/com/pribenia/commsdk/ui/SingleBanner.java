/*
 * Builds one square ImageView, sized from a dimension resource and pinned to the bottom centre of
 * a RelativeLayout parent. It shows the icon of one app picked at random from the stored promotion
 * list. loadImage, shared with the dialogs, puts a picture on a view's background, either at once
 * from ImageLoader's cache or later through a callback.
 */
package com.pribenia.commsdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.ImageLoader;
import com.pribenia.commsdk.util.Util;

import java.util.List;

/**
 * One banner with the icon of a promoted app picked at random. Tapping it opens the app's download
 * URL.
 */
public final class SingleBanner
{
    private final int bannerWidth;
    private final ImageView rootView;

    public SingleBanner(final Context context)
    {
        this.bannerWidth = (int)context.getResources().getDimension(R.dimen.a);
        this.rootView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.bannerWidth, this.bannerWidth);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.rootView.setLayoutParams(layoutParams);

        // Uses the whole stored list, installed apps included; with an empty list the view stays
        // blank and has no click handler.
        List<PushModel> pushModels = CommonPre.getInstance(context).getPushModelList();
        if (pushModels.size() > 0)
        {
            // Math.random() lies in [0,1), so with 3 apps the index is the floor of a value below
            // 3: 0, 1 or 2.
            final PushModel model = pushModels.get((int)(Math.random() * pushModels.size()));
            loadImage(this.rootView, model.getIconURL());
            this.rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    Util.openUrl(context, model.getDownloadURL());
                }
            });
        }
    }

    /** Shows the picture at that address as the view's background, now or once it has loaded. */
    static void loadImage(View view, String url)
    {
        // A null return means the picture is not cached yet; the load goes on in the background
        // and its result goes to the callback built here with this view.
        Drawable drawable = ImageLoader.getInstance(view.getContext()).loadDrawable(url, new BannerImageCallback(null, view));
        if (drawable != null)
        {
            view.setBackgroundDrawable(drawable);
        }
    }

    public View getView()
    {
        return this.rootView;
    }

    public int getWidth()
    {
        // The same value as the view's width and height, in pixels.
        return this.bannerWidth;
    }
}
