/*
 * Hosts a Cocos2d-x game: onCreate loads a Google Mobile Ads banner and interstitial and a
 * Chartboost session, and exposes static entry points that reach the activity through s_MoneyTree
 * and hop onto the UI thread. The showXxxAD family maps a type code to PauseAD, which only logs,
 * or ShowGameAD, which shows a Chartboost interstitial. ExitAD opens an exit flow. It lists
 * promoted apps that are not installed yet and lets each one be downloaded through the store, or
 * through DownloadService when no store app is present. s_MoneyTree is set in onCreate and cleared
 * in finish, so the static entry points work only between those two calls.
 */
package com.pribenia.basketball;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.pribenia.commsdk.model.ApplicationMsg;
import com.pribenia.commsdk.model.CommonPre;
import com.pribenia.commsdk.model.PushModel;
import com.pribenia.commsdk.service.DownloadService;
import com.pribenia.commsdk.ui.CommonListActivity;
import com.pribenia.commsdk.ui.PushListDialog;
import com.pribenia.commsdk.ui.PushDialogListener;
import com.pribenia.commsdk.ui.SdkInitializer;
import com.pribenia.commsdk.util.DownloadConfig;
import com.pribenia.commsdk.util.DialogHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CopyBasketball extends Cocos2dxActivity {

	static
	{
		// Loaded in the static initializer, so the native library is in place before any code of
		// this class runs.
		System.loadLibrary("cocos2dcpp");
	}
    
    /**
     * Set in onCreate and cleared in finish. Every static entry point dereferences it, so they
     * must only run while the activity is alive.
     */
    static CopyBasketball s_MoneyTree = null;
    /**
     * Set to 1, 2 or 3 by showAD types 1 to 3, and set back to 0 by type 4. Nothing else changes
     * it.
     */
    public static int iShowAD = 0;
    /**
     * Holds the last code passed to showPauseAD, showPassAD or showFailAD, including codes those
     * methods otherwise ignore.
     */
    public static int iShowADType = 1;
    public static int iIsLogin = 0;
    
    public static int iBestScore = 0;
    
	/**
	 * Stays null until the try block in onCreate reaches its construction, and onDestroy checks
	 * for that.
	 */
	private AdView adView;
	private View gameView;
	private InterstitialAd interstitial;
	
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		

    }
    
    /**
     * Must be assigned before initData runs, because initData reads the push message and installed
     * list from it.
     */
    private CommonPre 			preferences;
    protected void onCreate(Bundle savedInstanceState){
    	
        super.onCreate(savedInstanceState);
        
        MobclickAgent.c(this);
        SdkInitializer.getInstance(this).init();
        preferences = CommonPre.getInstance(this);
    	initData();
		// Assigned before the ad setup, so static calls that arrive once onCreate returns can find
		// this instance.
		s_MoneyTree = this;
		
		// Any exception from here on is only logged, and every later step in the block is skipped.
		// That can leave cb and the ads unset.
		try {
			String adnewid = MobclickAgent.b(this, "admob_newid");
			String adnewchar = MobclickAgent.b(this, "admob_newchar");
			// An empty remote value falls back to the built-in unit ID, so the ad views always get
			// a non-empty ID.
			if (adnewid.equals("")) {
				adnewid = "YOUR_ADMOB_BANNER_UNIT_ID";
			}

			if (adnewchar.equals("")) {
				adnewchar = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
			}
	
			// Makes the banner's layout params fill the window, and addContentView layers it over
			// the game view.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT);
	
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);// 320x50, 标准Banner
			adView.setAdUnitId(adnewid);
			adView.loadAd(new AdRequest.Builder().build());
			adView.setBottom(80);
			adView.setLeft(3);
	
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(adnewchar);
			interstitial.loadAd(new AdRequest.Builder().build());
			// The interstitial shows itself as soon as it finishes loading, so it appears once at
			// startup without any call from the game. A failed load is silently ignored.
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					interstitial.show();
				}
		
				@Override
				public void onAdFailedToLoad(int errorCode) {
				}
			});
	
			addContentView(adView, params);
			MobclickAgent.a(true);
			cb = Chartboost.sharedChartboost();
			cb.onCreate(this, "YOUR_CHARTBOOST_APP_ID",
					"YOUR_CHARTBOOST_APP_SIGNATURE", chartBoostDelegate);
			// The session is started before showInterstitial, so the startup interstitial request
			// belongs to an active session.
			cb.startSession();
			cb.showInterstitial();
			

		} catch (Exception ex) {
			Log.d("", "error: " + ex);
		}
		// Runs even when the try block failed, and it relies on adView having been created.
		ShowBannerAD();
	}
    
    /**
     * Not static, so static callers reach it through ShowGameAD, which runs it on the UI thread.
     */
    public void ShowStAD() 
    {
    	cb.showInterstitial();
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	// The chooser asks for red 5, green 6 and blue 5 bits, no alpha, a 16-bit depth buffer and
    	// an 8-bit stencil buffer.
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// CopyBasketball should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	
        return glSurfaceView; 
    }
    
    /**
     * Only makes the banner visible. Loading happened once in onCreate, and nothing here hides it
     * again.
     */
    static public void ShowBannerAD()
    {
    	final CopyBasketball game = CopyBasketball.s_MoneyTree;
    	game.runOnUiThread(new Runnable() {
    		public void run() {
    			game.adView.setVisibility(View.VISIBLE);
    		}
    	});
    }
    
    /**
     * Has an empty body, so the setAdType calls in showAD have no effect.
     */
    static public void setAdType(int adType)
    {
    }
    static public void showAgainAD()
    {
    	AgainAD();
    }
    
    /**
     * Code 1 leads only to a log line, and code 2 shows the Chartboost interstitial. Any other
     * code is just stored. showPassAD and showFailAD below behave the same way.
     */
    static public void showPauseAD(int iShowADType)
    {
    	CopyBasketball.iShowADType = iShowADType;
    	if (iShowADType == 1)
    	{
    		PauseAD();
    	}
    	else if (iShowADType == 2)
    	{
    		ShowGameAD();
    	}
    }
    
    static public void showPassAD(int iShowADType)
    {
    	CopyBasketball.iShowADType = iShowADType;
    	if (iShowADType == 1)
    	{
    		PauseAD();
    	}
    	else if (iShowADType == 2)
    	{
    		ShowGameAD();
    	}
    }
    
    static public void showFailAD(int iShowADType)
    {
    	CopyBasketball.iShowADType = iShowADType;
    	if (iShowADType == 1)
    	{
    		PauseAD();
    	}
    	else if (iShowADType == 2)
    	{
    		ShowGameAD();
    	}
    }
    
    /**
     * For example, showAD(2) sets iShowAD to 2 and a later showAD(4) resets it to 0. Types other
     * than 1 to 4 and 9 do nothing.
     */
    static public void showAD(int type)
    {
    	// Yields 0 or 1, and it is only ever passed to the empty setAdType.
    	int i = new Random().nextInt(2);
    	if (type == 1)
    	{
	    	setAdType(i + 1);
	    	iShowAD = 1;
    	}
    	if (type == 2)
    	{
	    	setAdType(i + 1);
	    	iShowAD = 2;
    	}
    	if (type == 3)
    	{
    		setAdType(i + 1);
    		iShowAD = 3;
    	}
    	if (type == 4)
    	{
    		if (iShowAD == 1 || iShowAD == 2 || iShowAD == 3)
    		{
    			iShowAD = 0;
    		}
    	}
    	// Opens this game's own store page. If no app can handle the market URI, the exception is
    	// swallowed and nothing happens.
    	if (type == 9){
    		Intent intent = new Intent(Intent.ACTION_VIEW);
        	intent.setData(Uri.parse("market://details?id=" + "com.pribenia.basketball"));
        	try {
        		CopyBasketball.s_MoneyTree.startActivity(intent);
        	} catch (ActivityNotFoundException e) {
        		// no store app: the page is not opened
        	}
    	}
    }
    
    /**
     * Only prints a marker line on the UI thread and shows no ad.
     */
    static public void AgainAD()
    {
    	CopyBasketball.s_MoneyTree.runOnUiThread(new Runnable() {
    		public void run() {		
    			System.out.println("-----------------agagingame");
    		}
    	});
    }
    
    static public void ShowGameAD()
    {
    	final CopyBasketball game = CopyBasketball.s_MoneyTree;
    	game.runOnUiThread(new Runnable() {
    		public void run() {
    			game.ShowStAD();
    			System.out.println("-----------------showgameAD");
    		}
    	});
    }
    
    static public void PauseAD()
    {
    	CopyBasketball.s_MoneyTree.runOnUiThread(new Runnable() {
    		public void run() {
    			System.out.println("-----------------pusegame");
    		}
    	});
    }
    /**
     * Posts to the UI thread because showEndDialog creates dialogs and may finish the activity.
     */
    static public void ExitAD() 
    {
        Log.i("jni\u8c03\u7528888888888888888888888888888888888888888888888:", "exit");
		
    	CopyBasketball.s_MoneyTree.runOnUiThread(new Runnable() {
			public void run() {
				s_MoneyTree.showEndDialog();
			}
		});
    }
    
    static public void JoinGoogle()
    {
    	// JoinGoogle, OpenLeaderboards and rankingList all end in onShowLeaderboardsRequested,
    	// which posts an empty runnable. None of them has a visible effect.
    	onShowLeaderboardsRequested();
    }
    
    /**
     * The score is discarded.
     */
    static public void UpLoadScore(int iScore)
    {
		
    }
    
    static public void OpenLeaderboards()
    {
    	onShowLeaderboardsRequested();
    }
    
    static public void ExitGoogle()
    {
    	CopyBasketball.s_MoneyTree.runOnUiThread(new Runnable() {
    		public void run() {
    		}
    	});
    }
    
	@Override
    protected void onResume()
    {
    	super.onResume();
    	MobclickAgent.b(this);
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	MobclickAgent.a(this);
    }
    
    /**
     * Destroys the banner before the activity's own teardown, then tells Chartboost. onStart and
     * onStop below keep Chartboost in step with the activity lifecycle.
     */
    @Override
    protected void onDestroy()
    {
    	// Destroy the AdView.
    	if (adView != null) {
    		adView.destroy();
    	}
        super.onDestroy();
        
        cb.onDestroy(this);
        
    }
    
    @Override
    protected void onStart()
    {
    	super.onStart();
    	cb.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cb.onStop(this);
    }

    
    @Override
    public void finish()
	{
		// Cleared before the framework finishes the activity, so a later static call throws
		// instead of touching a dead activity.
		s_MoneyTree = null;
		super.finish();
	}
    
    @Override
    public void onBackPressed() 
    {
    	// Keeps the default back behaviour. The push-list exit flow is reached only through
    	// ExitAD.
    	super.onBackPressed();
    }
	
	static public void rankingList()
	{
		onShowLeaderboardsRequested();
	}
	
	public static void onShowLeaderboardsRequested() {
		CopyBasketball.s_MoneyTree.runOnUiThread(new Runnable() {
    		public void run() {
    			
    		}
    	});
	}
	
	public static void pushAccomplishments() {
	}
	
    /**
     * Rebuilt by initData and handed to PushListDialog, so it must be refreshed before each dialog
     * is shown.
     */
    private List<PushModel> pushList = new ArrayList<PushModel>();
    private PushModel pushModel;
    /**
     * Written by onDown and read by neutralListener when it is clicked, not when it is
     * constructed.
     */
    private int notificationId;
    private boolean Leaderboards = false;
    private boolean Achievements = false;
	
    private void initData() {
        // Cleared first, so repeated calls do not pile up duplicates. With no stored push message,
        // the list stays empty.
        pushList.clear();
        ApplicationMsg mPushMessage = preferences.getPushMessage();
        if (mPushMessage != null)
        {
            List<PushModel> models = mPushMessage.getPushModelList();
            List<String> packageList = preferences.getInstalledList();
            System.out.println("FFFFUUUCCKKK:"+models.size());
            // Keeps only models whose package is not in the installed list. For example, models A,
            // B and C with B installed leave A and C.
            for (int i = 0; i < models.size(); i++)
            {
                if (!packageList.contains(models.get(i).getPackageName())) 
                {
                    pushList.add(models.get(i));
                }

            }
        }

	 }
    protected void showEndDialog(){
        // Re-filters on every exit, so apps installed since onCreate drop out of the list.
        initData();
        // With nothing to promote, it shows the Chartboost interstitial and runs the default back
        // action straight away.
        if (pushList.size() == 0) {
        	ShowGameAD();
            super.onBackPressed();
        }else {
        	
        	// Started before the dialog is shown, so the service is already running when a
        	// download is requested from it.
        	startService(new Intent(CopyBasketball.this, DownloadService.class));
            final PushListDialog dialog = new PushListDialog(CopyBasketball.this, pushList);
            dialog.setListener(new PushDialogListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                    ShowGameAD();
                    // Calls finish on the activity, which also clears s_MoneyTree.
                    CopyBasketball.this.finish();
                }
                @Override
                public void onNoClick() {
                    // Only closes the dialog, and the game keeps running.
                    dialog.dismiss();
                }

                @Override
                public void onMoreClick() {
                    Intent intent =new Intent(CopyBasketball.this,CommonListActivity.class);
                    // Opens the full promoted-app list with the fromRuiEnd extra set to true.
                    intent.putExtra("fromRuiEnd", true);
                    startActivity(intent);
                }

                @Override
                public void onDown(int id, PushModel model) {
                    // Recorded because neutralListener reuses this id when the user downloads
                    // again.
                    notificationId = id;
                    pushModel = model;
                    downloadAPK(pushModel);

                }

            });
            dialog.show();
        }
    }
    /**
     * 下载程序
     */
    private void downloadAPK(final PushModel model) {
        // Any exception in the download path ends in a short toast, not a crash.
        try {
            // When the Play Store package is present, only its details page opens, and the server
            // download path is not used.
            if (checkAPP("com.android.vending")) {
                DownloadService.openUrl(this, "market://details?id=" + model.getPackageName());
            } else {
                // A server download needs the global switch on and a non-empty URL. Otherwise
                // nothing happens.
                if (DownloadConfig.allowServerDownload && !TextUtils.isEmpty(model.getServerDownloadURL()))
                    {
                        // Acts only when no other download is queued. While one is pending, the
                        // tap is ignored without feedback.
                        if (DownloadService.downloadQueue.size() == 0) {
                            // A file named after the package with an .apk suffix counts as already
                            // downloaded. The dialog then offers Cancel, Download again or
                            // Install.
                            if (DialogHelper.fileExists(DownloadConfig.downloadPath, model.getPackageName() + ".apk")) {
                                DialogHelper.createDialog(this, "", "The application has been downloaded!", "Cancle", new cancelListener(), "Download it again!", new neutralListener(model), "Install", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                       DialogHelper.installApk(CopyBasketball.this, model.getPackageName() + ".apk");
                                }
                            }).show();
                            } else {
                                DownloadService.startDownload(notificationId, model);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                 Toast.makeText(this, "Download fails, please check back later!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

	    }
    /**
     * 判断某个游戏或者软件是否安装
     */
    public boolean checkAPP(String localPackageName) {
        // Returns false for a null or empty name without asking the PackageManager.
        if (localPackageName != null && !"".equals(localPackageName)) {
            boolean found = true;
            try {
                // GET_UNINSTALLED_PACKAGES also matches apps that were uninstalled but kept their
                // data. The lookup throws NameNotFoundException when the package is unknown.
                getPackageManager().getApplicationInfo(localPackageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                found = false;
            }
            return found;
        }
        return false;
    }
    class cancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
    /**
     * Captures the model, but takes notificationId from the activity when clicked, so a later
     * onDown changes the ID it uses.
     */
    class neutralListener implements DialogInterface.OnClickListener {
        PushModel pushModel;

        public neutralListener(PushModel pushModel) {
            this.pushModel = pushModel;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            DownloadService.startDownload(notificationId, this.pushModel);
        }

	}
    
    private Chartboost cb;
    /**
     * Approves every interstitial and More Apps request and display. Its only active callback
     * re-caches an interstitial after dismissal.
     */
    private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate(){
		@Override
		public void didCacheInterstitial(String s){
		}
		
		@Override
		public void didFailToLoadInterstitial(String s){
			
		}
		
		@Override
		public boolean shouldDisplayInterstitial(String s){
			return true;
		}
		
		@Override
		public void didDismissInterstitial(String s){
			// Re-caches the same location after a dismissal, so the next showInterstitial can find
			// an ad ready.
			cb.cacheInterstitial(s);
		}
		
		@Override
		public void didCloseInterstitial(String s){
			
		}
		
		@Override
		public void didClickInterstitial(String s){
			
		}
		
		@Override
		public void didShowInterstitial(String s){
		}
		
		@Override
		public boolean shouldRequestInterstitial(String s){
			return true;
		}
		
		@Override
		public boolean shouldRequestInterstitialsInFirstSession(){
			return true;
		}
		
		@Override
		public void didFailToLoadUrl(String s){
			
		}
		
		@Override
		public boolean shouldDisplayLoadingViewForMoreApps(){
			return true;
		}
		
		@Override
		public boolean shouldRequestMoreApps(){
			return true;
		}
		
		@Override
		public boolean shouldDisplayMoreApps(){
			return true;
		}
		
		@Override
		public void didFailToLoadMoreApps(){
			
		}
		
		@Override
		public void didCacheMoreApps(){
		
		}
		
		@Override
		public void didDismissMoreApps(){
			
		}
		
		@Override
		public void didCloseMoreApps(){
			
		}
		
		@Override
		public void didClickMoreApps(){
			
		}
		
		@Override
		public void didShowMoreApps(){
			
		}
	};
}
