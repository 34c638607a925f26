/*
 * A full-screen start screen that shows the stored picture of one promoted app that is not
 * installed and sends taps to its market page. onCreate drops models whose package is installed
 * and decodes the chosen model's picture from local storage. It shows the layout only when
 * decoding succeeds and finishes otherwise. Any click sets hasClicked, which stops the five-second
 * auto-close. A market link opens for result, and coming back from it finishes the activity.
 * onDestroy launches the app's main activity, named from the package name plus a configured
 * suffix.
 */
package com.pribenia.commsdk.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.StoragePath;
import com.pribenia.commsdk.util.BitmapUtil;
import com.pribenia.commsdk.util.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;


public class CommonStartActivity extends Activity {
	private List<PushModel> pushModels=new ArrayList<PushModel>();
	
	private CommonPre prefs;
	
	public int currentIndex = 0;
	private PushModel currentModel;
	
	private boolean hasClicked = false;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                       WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		super.onCreate(savedInstanceState);
		
		MobclickAgent.c(this);
		prefs=CommonPre.getInstance(CommonStartActivity.this);
		SdkInitializer.getInstance(CommonStartActivity.this).init();
		
		List<PushModel> allModels = prefs.getPushMessage().getPushModelFullScreenShowPicList();
		List<String> installedPackages = prefs.getInstalledList();
		if(null != allModels){
			for (int i = 0; i < allModels.size(); i++) {
				// Models whose package name is in the installed list are skipped.
				if (!installedPackages.contains(allModels.get(i).getPackageName())) {
					pushModels.add(allModels.get(i));
				}
			}
		}
		if(currentIndex > pushModels.size()-1){
			currentIndex = 0;
		}
		Bitmap bitmap = loadRandomBitmap();
		if (bitmap != null) {
			setContentView(ResourceUtil.getResId(CommonStartActivity.this,"layout", "startlay"));
	        final View mainLay = findViewById(ResourceUtil.getResId(CommonStartActivity.this,"id", "mainlay"));
	        mainLay.setBackgroundDrawable(new BitmapDrawable(bitmap));
	        mainLay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hasClicked = true;
					// currentModel is set when a bitmap was returned, and these listeners exist
					// only in that case.
					openUrl("market://details?id="+currentModel.getPackageName());
				}
			});
	        final View googleplay = findViewById(ResourceUtil.getResId(CommonStartActivity.this,"id", "googleplay"));
	        googleplay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hasClicked = true;
					openUrl("market://details?id="+currentModel.getPackageName());
				}
			});
	        
	        final View exit = findViewById(ResourceUtil.getResId(CommonStartActivity.this,"id", "exit"));
	        exit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hasClicked = true;
					finish();
				}
			});
	        
	        final View free = findViewById(ResourceUtil.getResId(CommonStartActivity.this,"id", "free"));
	        free.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hasClicked = true;
					openUrl("market://details?id="+ currentModel.getPackageName());
				}
			});
		}else {
			finish();
		}
		
		// close the screen after five seconds unless the user interacted with it
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (!hasClicked) {
					finish();
				}
			}
		}, 5000);
	}
	
	@Override
	protected void onDestroy() {

		
		// Runs on every destroy, including the auto-close and the return from the market. Example:
		// package "a.b" with a config value ".Main" gives the class "a.b.Main".
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName cn = new ComponentName(getPackageName(),
				getPackageName() + ResourceUtil.getConfigValue(CommonStartActivity.this,"RU_MAIN"));
		i.setComponent(cn);
		startActivity(i);
		
        super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.b(this);
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		MobclickAgent.a(this);
		super.onPause();
	}
	
	/**
	 * Takes the model at currentIndex, which is 0 on each new activity, and decodes its picture.
	 * Returns null when there are no models or when the file is missing or does not decode.
	 */
	private Bitmap loadRandomBitmap() {
		if (pushModels.size() == 0) {
			return null;
		}
		currentModel = pushModels.get(currentIndex);
		if (currentIndex < pushModels.size() - 1) {
			currentIndex++;
		}else {
			currentIndex = 0;
		}
		Bitmap bm = null;
		// Only the last path segment is used. For example ".../pics/p1.jpg" gives "p1.jpg",
		// appended straight to the storage directory string.
		String[] bitmapAddress = currentModel.getFullScreenShowPic().split("/");
		File f = new File(StoragePath.getDirectory(CommonStartActivity.this) + bitmapAddress[bitmapAddress.length-1]);
		if (f.exists()) {
			try {
				bm = BitmapUtil.decodeFile(f.getAbsolutePath());
				if (bm != null) {
					return bm;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				bm =  null;
			}
		}
		return bm;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the activity opened by openUrl finishes this screen, whatever the result
		// code.
		this.finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // Request code 10 makes onActivityResult run when the user comes back.
        startActivityForResult(i, 10);
    }
}
