/*
 * A dialog that shows one promoted model from the stored push-model list as a full-screen ad. It
 * walks through the models that have an apk name, using a position saved across dialogs. The
 * constructor picks random background and banner drawables and filters the stored models. It then
 * takes the model at the saved position, shows its image through ImageLoader, and saves the next
 * position. Tapping the ad image opens the model's download URL, preferring a market activity. The
 * close image and the back key both run the exit animation and dismiss only when it ends.
 */
package com.pribenia.commsdk.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.ImageLoader;
import com.pribenia.commsdk.util.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdDialog extends Dialog implements View.OnClickListener
{
    /**
     * Download URL of the shown model; it stays empty when no model is chosen, and then an image
     * click only logs its event.
     */
    String adUrl = "";
    ImageView adImage;
    /**
     * Chooses how a loaded image is shown: rotated by -90 degrees when true, as loaded when false;
     * the constructor sets it to false before any image loads.
     */
    boolean adClicked ;
    private View contentView;
    private CommonPre commonPre;
    private Context context;
    /**
     * Only slot 5 is used here, holding the model the dialog shows.
     */
    private PushModel[] models = new PushModel[6];
    public List<PushModel> pushModelList;
    /**
     * Models with a non-empty apk name, in stored order; exitFullPosition indexes this list, not
     * pushModelList.
     */
    private List<PushModel> modelListWithApkName;
    /**
     * Index of the model to show; after use it advances by one, wrapping to 0, and is saved
     * through CommonPre for the next dialog. Example: with 3 valid models and saved position 2,
     * this dialog shows index 2 and saves 0.
     */
    public int exitFullPosition=0;

    /**
     * The back key takes the same animated path as the close image, not an immediate dismiss.
     */
    @Override public void onBackPressed(){
        dismissWithAnimation();
    }
    
    public AdDialog(final Context context)
    {
        super(context,R.style.a);
        this.context = context;
        this.adClicked = false;
        setContentView(R.layout.b);
        
        this.contentView = findViewById(R.id.g);

        final ImageView closeImage = findViewById(R.id.b);
        this.adImage = findViewById(R.id.a);

        closeImage.setOnClickListener(this);
        this.adImage.setOnClickListener(this);

        final RelativeLayout bgImage = findViewById(R.id.d);
        int backgrounds[] = new int[]{R.drawable.a,R.drawable.b,R.drawable.c,R.drawable.d,R.drawable.e,R.drawable.f};
        // Math.random() is in [0,1), so with 6 backgrounds the product truncates to 0..5 and the
        // index is always valid.
        int bgId = (int)(Math.random()*backgrounds.length);
        bgImage.setBackgroundResource(backgrounds[bgId]);

        final ImageView bannerImg = findViewById(R.id.p);
        int banners[] = new int[]{R.drawable.g,R.drawable.h,R.drawable.i};
        int bannerId = (int)(Math.random()*banners.length);
        bannerImg.setImageResource(banners[bannerId]);

        this.contentView.startAnimation(new EnterAnimation());
        commonPre=CommonPre.getInstance(context);
        modelListWithApkName=new ArrayList<PushModel>();

        pushModelList=commonPre.getPushModelList();
        if (this.pushModelList != null && this.pushModelList.size()>0) {
            // Clamps the saved position to the filtered list. Example: saved 4 with 3 valid models
            // gives 0; with no valid models size-1 is -1, so any position resets to 0.
            modelListWithApkName = filterValidModels(pushModelList);
            this.exitFullPosition=commonPre.getExitFullPosition();
            if(this.exitFullPosition>modelListWithApkName.size()-1){
                this.exitFullPosition=0;
            }
        }

        if (pushModelList.size() > 0) {
            // With no model that has an apk name, the index equals the list size and an empty
            // PushModel is used instead.
            models[5] = (modelListWithApkName==null || exitFullPosition>=modelListWithApkName.size())?new PushModel():modelListWithApkName.get(exitFullPosition);
            exitFullPosition++;
            if(exitFullPosition>modelListWithApkName.size()-1){
                exitFullPosition=0;
            }

            if(models[5]!=null)
            {
                adUrl = models[5].getDownloadURL();

                String apkName = models[5].getApkName();
                final Matrix matrix = new Matrix();

                // The apk name is the key passed to ImageLoader. A non-null return is shown at
                // once; on null a "loading" drawable is shown and the callback sets the image when
                // it arrives.
                if(!TextUtils.isEmpty(apkName))
                {
                    Drawable bgd = ImageLoader.getInstance(context)
                            .loadDrawable(apkName, new ImageLoader.ImageCallback()
                            {
                                @Override public void onImageLoaded(Drawable drawable)
                                {
                                    if (AdDialog.this.adClicked)
                                    {
                                        Bitmap orgBitmap = ((BitmapDrawable)drawable).getBitmap();
                                        // Rotating about (width, height) with filtering on gives a
                                        // bitmap with width and height swapped.
                                        matrix.setRotate(-90, orgBitmap.getWidth(), orgBitmap.getHeight());
                                        Bitmap destBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), matrix, true);
                                        if (drawable != null)
                                        {
                                            adImage.setBackground(new BitmapDrawable(destBitmap));
                                        }
                                    } else
                                    {
                                        if (drawable != null)
                                        {
                                            adImage.setBackgroundDrawable(drawable);
                                        }
                                    }
                                }
                            });
                    if (bgd != null)
                    {
                        if (this.adClicked)
                        {
                            Bitmap orgBitmap = ((BitmapDrawable)bgd).getBitmap();
                            matrix.setRotate(-90, orgBitmap.getWidth(), orgBitmap.getHeight());
                            Bitmap destBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), matrix, true);
                            adImage.setBackgroundDrawable(new BitmapDrawable(destBitmap));
                        } else
                        {
                            adImage.setBackgroundDrawable(bgd);
                        }
                    } else
                    {
                        adImage.setBackgroundResource(ResourceUtil.getResId(context, "drawable", "loading"));
                    }
                }
            }
            // The advanced position is saved even when the empty fallback model was shown.
            commonPre.saveExitFullPosition(exitFullPosition);
        }
    }

    /**
     * Appends the models with an apk name to modelListWithApkName as they are found, and returns
     * that list.
     */
    private List<PushModel> filterValidModels(List<PushModel> datasource){
        // Copies the source first, so the loop walks a separate list while matches are appended to
        // the field.
        List<PushModel> results=new ArrayList<PushModel>();
        results.addAll(datasource);
        for(int i=0;i<results.size();i++){
            if(!TextUtils.isEmpty(results.get(i).getApkName())){
                // Appends without clearing, so the result holds only this call's matches because
                // the constructor creates an empty list just before calling it.
                modelListWithApkName.add(results.get(i));
            }
        }
        return modelListWithApkName;
    }
    
    @Override
    public void onClick(final View v)
    {
        // Views are matched by the ids their clicks were registered on. Both checks always run.
        if (v.getId() == R.id.b)
        {
            MobclickAgent.a(context, "click_full_start_button_close");

            dismissWithAnimation();
        }

        if (v.getId() == R.id.a)
        {
            MobclickAgent.a(context, "click_full_start_fullimgAd");

            // With an empty URL an image click only logs its event.
            if (!adUrl.equals(""))
            {
                // look for an installed market app to open the link with
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=dummy"));
                // The market search URI is used only to list activities that handle market links;
                // the first whose package name contains "android" is chosen.
                Iterator<ResolveInfo> iterator = context.getPackageManager().queryIntentActivities(marketIntent, 0).iterator();
                ComponentName marketComponent = null;
                while (iterator.hasNext())
                {
                    ActivityInfo activityInfo = iterator.next().activityInfo;
                    String packageName = activityInfo.applicationInfo.packageName;
                    if (packageName.contains("android"))
                    {
                        marketComponent = new ComponentName(packageName, activityInfo.name);
                        break;
                    }
                }
                if (marketComponent != null)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setComponent(marketComponent);
                    intent.setData(Uri.parse(adUrl));
                    // NEW_TASK is required when starting an activity from a context that may not
                    // be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(intent);
                    // Returning here keeps the generic fallback below from opening the URL a
                    // second time.
                    return;
                }
                // Fallback when no matching market activity exists: any app that handles the URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
                try
                {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e)
                {
                    // no app opens the address: nothing is opened
                }
                return;
            }
        }
    }

    private void dismissWithAnimation()
    {
        // Dismissal waits for the exit animation to end so the animation stays visible.
        final ExitAnimation closeAnim = new ExitAnimation();
        closeAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationEnd(Animation animation)
            {
                AdDialog.this.dismiss();
                // Only the foreground image is cleared; the ad picture was set as the background.
                AdDialog.this.adImage.setImageBitmap(null);
            }

            @Override public void onAnimationRepeat(Animation animation)
            {
            }

            @Override public void onAnimationStart(Animation animation)
            {
            }
        });
        this.contentView.startAnimation(closeAnim);
    }
}
