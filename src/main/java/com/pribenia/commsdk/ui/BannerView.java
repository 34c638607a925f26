/*
 * Builds a row of four promotion icons from the stored push-model list and exposes the inflated
 * view and the base width. The constructor inflates the layout and sizes it to six times the
 * dimension width. It places the row by bannerCount, styles the four image views, and fills them
 * when models exist. fillBanners shuffles the list and picks four models at random. Each icon is
 * loaded through ImageLoader with a BannerImageCallback, and each click opens that model's
 * download URL via Util.openUrl.
 */
package com.pribenia.commsdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.ImageLoader;
import com.pribenia.commsdk.util.ResourceUtil;
import com.pribenia.commsdk.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BannerView
{
    /**
     * Static and set to 6 by every constructor, so the switch below always takes case 6: centered
     * horizontally at the parent's bottom.
     */
    private static int bannerCount = 0;
    private int bannerWidth;
    private CommonPre prefs;
    public List<PushModel> pushModels;
    private ImageView[] bannerImages = new ImageView[4];
    String                url               = "";
    private PushModel[] models = new PushModel[6];

    private Context context;
    private View rootView;

    public BannerView(Context context)
    {
        bannerCount = 6;
        this.context = context;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.c, null);
        this.bannerWidth = (int)context.getResources().getDimension(R.dimen.a);
        // The row is six base widths wide; with a 50px dimension it is 300px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.bannerWidth * 6, RelativeLayout.LayoutParams.WRAP_CONTENT);

        switch (bannerCount)
        {
            case 1:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 2:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 3:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 4:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 5:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 6:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            default:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }

        this.rootView.setLayoutParams(layoutParams);

        // The four ids must exist in the inflated layout, since every slot is styled and may get a
        // listener.
        this.bannerImages[0] = this.rootView.findViewById(R.id.i);
        this.bannerImages[1] = this.rootView.findViewById(R.id.j);
        this.bannerImages[2] = this.rootView.findViewById(R.id.k);
        this.bannerImages[3] = this.rootView.findViewById(R.id.l);

        styleBannerImage(this.bannerImages[0]);
        styleBannerImage(this.bannerImages[1]);
        styleBannerImage(this.bannerImages[2]);
        styleBannerImage(this.bannerImages[3]);

        prefs=CommonPre.getInstance(context);
        pushModels = prefs.getPushModelList();

        if(pushModels.size() > 0){
            fillBanners();
        }

    }

    private void fillBanners(){
        if (pushModels.size() > 0)
        {
            // Shuffles the list held in pushModels in place before the random picks.
            Collections.shuffle(pushModels);
            int[] selectedIndex = new int[4];
            // A 0 marks a slot as free and -1 as taken; each pick counts only free slots.
            int[] slots = new int[pushModels.size()];
            int totalNum = pushModels.size();

            // pick four distinct indexes at random
            for (int i = 0; i < 4; i++)
            {
                // Picks a position among the remaining free slots. Example with 5 models: selected
                // 2 takes slot 2; next, with 4 free slots (0,1,3,4), selected 2 takes slot 3.
                int selected = (int)(Math.random() * totalNum);

                for (int j = 0, randomIndex = -1; j < slots.length; j++)
                {
                    if (slots[j] == -1)
                    {
                        continue;
                    }
                    randomIndex++;
                    if (randomIndex == selected)
                    {
                        slots[j] = -1;
                        selectedIndex[i] = j;
                    }
                }
                // With fewer than four models, later passes find no free slot, and selectedIndex
                // keeps its default 0, so that model repeats.
                totalNum--;
            }

            final List<PushModel> selectedModelList = new ArrayList<PushModel>();
            for (int i = 0; i < selectedIndex.length; i++)
            {
                selectedModelList.add(pushModels.get(selectedIndex[i]));
            }

            for (int i = 0; i < selectedModelList.size(); i++)
            {
                ImageView imageView = bannerImages[i];

                // The icon and the click target come from the model picked for banner i.
                String icon = selectedModelList.get(i).getIconURL();
                if (!TextUtils.isEmpty(icon))
                {
                    Drawable drawable = ImageLoader.getInstance(context)
                            .loadDrawable(icon, new BannerImageCallback(this, imageView));
                    if (drawable != null)
                    {
                        imageView.setBackgroundDrawable(drawable);
                    } else
                    {
                        imageView.setBackgroundResource(ResourceUtil.getResId(context, "drawable", "loading"));
                    }
                }
                // A final copy of i, so each listener refers to its own banner's model.
                final int index = i;
                bannerImages[i].setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        MobclickAgent.b(context, "click_multi_banner", selectedModelList.get(index).getDownloadURL());

                        // An empty download URL makes the click only log its event.
                        if (!selectedModelList.get(index)
                                .getDownloadURL()
                                .equals(""))
                        {
                            Util.openUrl(BannerView.this.context, selectedModelList.get(index)
                                    .getDownloadURL());
                        }
                    }
                });
            }
        }
    }



    /**
     * Sizes an icon to 60dp square with 5dp margins. Example: at density 2.0 it is 120px square
     * with 10px margins; the second LayoutParams replaces the first.
     */
    private void styleBannerImage(ImageView image)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int iconWidth = (int) (60*dm.density);
        int iconHeight = (int)(60*dm.density);
        image.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams bp=new LinearLayout.LayoutParams(iconWidth, iconHeight);
        bp.setMargins((int)(5*dm.density), (int)(5*dm.density), (int)(5*dm.density), (int)(5*dm.density));
        image.setLayoutParams(bp);
    }

    /**
     * The returned view already carries RelativeLayout params, so it is meant for a RelativeLayout
     * parent.
     */
    public View getView()
    {
        return this.rootView;
    }

    /**
     * Returns the single base dimension, not the row width, which is six times it.
     */
    public int getWidth()
    {
        return this.bannerWidth;
    }
}
