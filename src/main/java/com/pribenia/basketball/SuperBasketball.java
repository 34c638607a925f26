/*
 * Hosts a Cocos2d-x game in the main layout: the GL view goes into gameviewLay and ads go into
 * adLay. Initialisation runs through SdkInitializer, DialogHelper and helper classes, and a
 * full-screen dialog is shown at startup. Static entry points reach the activity through
 * s_MoneyTree, and some requests are routed by message code through the static handler. Back
 * presses never finish the activity directly: they open a FullExitDialog, and its exitFull
 * callback finishes the activity and kills the process. showCb prefers a loaded Google
 * interstitial and otherwise falls back to an AdDialog.
 */
package com.pribenia.basketball;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pribenia.commsdk.ui.AdDialog;
import com.pribenia.commsdk.ui.BannerView;
import com.pribenia.commsdk.ui.FlipAnimation;
import com.pribenia.commsdk.ui.SingleBanner;
import com.pribenia.commsdk.ui.FullChapinDialog;
import com.pribenia.commsdk.ui.FullExitDialog;
import com.pribenia.commsdk.ui.SdkInitializer;
import com.pribenia.commsdk.util.DialogHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.example.games.basegameutils.AbInit;
import com.google.example.games.basegameutils.TpUmUnits;

import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class SuperBasketball extends Cocos2dxActivity implements
		FullChapinDialog.Listener, FullExitDialog.Listener {

	static {
		System.loadLibrary("cocos2dcpp");
	}
	/**
	 * Set in onCreate and cleared in finish. Every static method and the handler dereference it,
	 * so they need a live activity.
	 */
	static SuperBasketball s_MoneyTree = null;
	/**
	 * Set to 1, 2 or 3 by showAD types 1 to 3, and set back to 0 by type 4.
	 */
	public static int iShowAD = 0;

	public static int iShowADType = 1;

	public static int iIsLogin = 0;
	public static String strUmengChanle = "google";

	public static String strUmengKey = "YOUR_UMENG_APP_KEY";

	public class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {
		public LuaGLSurfaceView(Context context) {
			super(context);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	protected static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Code 11 goes to the helper, 88 to the exit dialog via onBackPressed, 12 to showCb,
			// and 2 to this game's store page. Codes 0, 1 and 3 fall to default and do nothing.
			switch (msg.what) {
			
			case SHOW_CP_ADS:// 插屏
				AbInit.a(SuperBasketball.s_MoneyTree);
				break;
			case SHOW_DIALOG:// 退出游戏
				Log.e("SuperBasketball:", "SHOW_DIALOGSHOW_DIALOGSHOW_DIALOGSHOW_DIALOGSHOW_DIALOG");

				s_MoneyTree.onBackPressed();
				break;
			case SHOW_ST_ADS:
				s_MoneyTree.showCb();
				break;
			case NOT_SUPPORT:
				// 跳转应用详情
				
    			Intent intent = new Intent(Intent.ACTION_VIEW);
    			intent.setData(Uri.parse("market://details?id=" + "com.pribenia.basketball"));
    			try {
    				// If no app can open the market URI, the exception is swallowed.
    				s_MoneyTree.startActivity(intent);
    			} catch (ActivityNotFoundException e) {
    				// no store app: the page is not opened
    			}
				break;
			default:
				break;
			}
		};
	};
	
	private static final int HIDE_ADS = 0;
	private static final int SHOW_ADS = 1;
	private static final int NOT_SUPPORT = 2;
	private static final int LEV_LOCK = 3;
	private static final int SHOW_CP_ADS = 11;// 插屏
	private static final int SHOW_ST_ADS = 12;
	private static final int SHOW_DIALOG = 88;// 退出游戏

	private AdView admobView;

	private FullChapinDialog fullChapinDialog;
	private FullExitDialog fullExitDialog;
	private AdDialog gameAdDialog;
	private InterstitialAd admobChapin;

	FrameLayout layout;
	RelativeLayout layoutBanner;


	private boolean isfirstrun;
	private Cocos2dxGLSurfaceView mGLView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned before DialogHelper.init, which receives it.
		s_MoneyTree = this;
		mGLView = new LuaGLSurfaceView(this);
		setContentView(R.layout.main);

		layout = findViewById(R.id.gameviewLay);
		layoutBanner = findViewById(R.id.adLay);
		
		
		// The GL view is created before setContentView but can only be added once gameviewLay has
		// been looked up in the inflated layout.
		layout.addView(mGLView);
		mGLView.setEGLContextClientVersion(2);
		mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());

		// Called after s_MoneyTree has been assigned, because this call receives that field.
		DialogHelper.init(s_MoneyTree);

		TpUmUnits.a(getApplicationContext(), strUmengKey, strUmengChanle);
		
		SdkInitializer.getInstance(this).init();
		isfirstrun = true;
		admobView = AbInit.a(this, layoutBanner);
		admobChapin = AbInit.a(this);

		// Runs at the end of onCreate, so the startup dialog opens over the fully assembled
		// layout.
		showChapinScreen();
	}

	public static int random(int max)
	{
		// Returns 0 to max minus 1. For example, random(3) gives 0, 1 or 2, and a max of zero or
		// less throws IllegalArgumentException.
		return new Random().nextInt(max);
	}

	public void showMultiBanner() {
		BannerView banner = new BannerView(s_MoneyTree);
		// Replaces whatever the banner container held before, so only one banner is shown at a
		// time.
		layoutBanner.removeAllViews();
		layoutBanner.addView(banner.getView());
		// The animation receives half the banner's width, and setFillAfter keeps the view in its
		// final animated state.
		FlipAnimation flipAnimation = new FlipAnimation(banner.getWidth() / 2);
		flipAnimation.setFillAfter(true);
		banner.getView().startAnimation(flipAnimation);
	}

	public void showSingleBanner() {
		SingleBanner banner = new SingleBanner(s_MoneyTree);
		layoutBanner.removeAllViews();
		layoutBanner.addView(banner.getView());
		FlipAnimation flipAnimation = new FlipAnimation(banner.getWidth() / 2);
		flipAnimation.setFillAfter(true);
		banner.getView().startAnimation(flipAnimation);
	}

	public void showGameAdScreen() {
		// Reuses the open dialog rather than stacking a second AdDialog.
		if (!isGameAdDialog()) {
			gameAdDialog = new AdDialog(this);
			gameAdDialog.show();
		}
	}

	public boolean isGameAdDialog() {
		return (gameAdDialog != null) && gameAdDialog.isShowing();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Set true in onCreate and turned false the first time the window gains focus.
		if (hasFocus && isfirstrun) {
			isfirstrun = false;
		}
	}

	public void showChapinScreen() {
		fullChapinDialog = new FullChapinDialog(this);
		// Registers this activity for the dialog's callbacks, and the dismissFull implementation
		// below is empty.
		fullChapinDialog.setListener(this);
		if (!isFullChapinDialog()) {
			fullChapinDialog.show();
		}
	}

	public boolean isFullChapinDialog() {
		return (fullChapinDialog != null) && fullChapinDialog.isShowing();
	}

	@Override
	public void dismissFull() {
	}

	public void exit() {
	}

	public void showExitScreen() {
		// Guards against stacking exit dialogs when back is pressed repeatedly.
		if (!isFullExitDialog()) {
			fullExitDialog = new FullExitDialog(this);
			fullExitDialog.setListener(this);
			fullExitDialog.show();
		}

	}

	public boolean isFullExitDialog() {
		return (fullExitDialog != null) && fullExitDialog.isShowing();
	}

	@Override
	public void exitFull() {
		finish();
		// finish clears s_MoneyTree first, and then the whole process is killed, native game code
		// included.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void ShowStAD() {
		showCb();
	}

	public void showSt() {
	}

	/**
	 * Falls back to the AdDialog when the interstitial is missing or not yet loaded. bShowChapin is
	 * set only when the interstitial is actually shown.
	 */
	public void showCb() {
		if (admobChapin != null) {
			if (admobChapin.isLoaded()) {
				admobChapin.show();
				bShowChapin = true;
			} else {
				this.showGameAdScreen();
			}
		} else {
			this.showGameAdScreen();
		}
	}

	/**
	 * Only changes visibility on the UI thread. The banner view itself comes from the helper in
	 * onCreate.
	 */
	public static void ShowBannerAD() {
		final SuperBasketball game = SuperBasketball.s_MoneyTree;
		game.runOnUiThread(new Runnable() {
			public void run() {
				game.admobView.setVisibility(View.VISIBLE);
			}
		});
	}

	public static void setAdType(int adType) {
	}

	public static void showAgainAD() {
		AgainAD();
	}

	/**
	 * Code 2 shows an ad through ShowStAD and showCb, and code 1 posts an empty runnable. Any
	 * other code is only stored. showPassAD and showFailAD repeat this logic.
	 */
	public static void showPauseAD(int iShowADType) {
		SuperBasketball.iShowADType = iShowADType;
		if (iShowADType == 1) {
			PauseAD();
		} else if (iShowADType == 2) {
			ShowGameAD();

		}
	}

	public static void showPassAD(int iShowADType) {
		SuperBasketball.iShowADType = iShowADType;
		if (iShowADType == 1) {
			PauseAD();
		} else if (iShowADType == 2) {
			ShowGameAD();
		}
	}

	public static void showFailAD(int iShowADType) {
		SuperBasketball.iShowADType = iShowADType;
		if (iShowADType == 1) {
			PauseAD();
		} else if (iShowADType == 2) {
			ShowGameAD();
		}
	}

	/**
	 * Same mapping as in CopyBasketball: types 1 to 3 record themselves in iShowAD, type 4 resets
	 * it to 0, and type 9 opens the store page.
	 */
	public static void showAD(int type) {
		int i = new Random().nextInt(2);

		if (type == 1) {
			setAdType(i + 1);
			iShowAD = 1;
		}
		if (type == 2) {
			setAdType(i + 1);
			iShowAD = 2;
		}
		if (type == 3) {
			setAdType(i + 1);
			iShowAD = 3;
		}
		if (type == 4) {
			if (iShowAD == 1 || iShowAD == 2 || iShowAD == 3)
			{
				iShowAD = 0;
			}
		}
		if (type == 9) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + "com.pribenia.basketball"));
			try {
				s_MoneyTree.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no store app: the page is not opened
			}
		}
	}

	public static void AgainAD() {
		SuperBasketball.s_MoneyTree.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public static void ShowGameAD() {
		final SuperBasketball game = SuperBasketball.s_MoneyTree;
		game.runOnUiThread(new Runnable() {
			public void run() {
				game.ShowStAD();
			}
		});
	}

	public static void PauseAD() {
		SuperBasketball.s_MoneyTree.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Takes two hops: a UI-thread runnable sends code 88, and the handler then calls
	 * onBackPressed, which opens the exit dialog.
	 */
	public static void ExitAD() {
		SuperBasketball.s_MoneyTree.runOnUiThread(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(SHOW_DIALOG);
			}
		});
	}

	public static void JoinGoogle() {
		onShowLeaderboardsRequested();
	}

	public static void UpLoadScore(int iScore) {

	}


	public static void OpenLeaderboards() {
		onShowLeaderboardsRequested();
	}

	public static void ExitGoogle() {
		SuperBasketball.s_MoneyTree.runOnUiThread(new Runnable() {
			public void run() {

			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if (admobView != null) {
			admobView.destroy();
		}
		super.onDestroy();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void onStop(Cocos2dxActivity activity) {
		super.onStop();
	}

	@Override
	public void finish() {
		s_MoneyTree = null;
		super.finish();
	}
	@Override
	public void onBackPressed() {
		// Replaces the default back action, so the activity ends only through the exit dialog's
		// exitFull.
		showExitScreen();
	}

	public static void rankingList() {
		onShowLeaderboardsRequested();
	}

	public static void onShowLeaderboardsRequested() {
		SuperBasketball.s_MoneyTree.runOnUiThread(new Runnable() {
			public void run() {

			}
		});
	}

	public static void pushAccomplishments() {

	}

	/**
	 * Set to true once a Google interstitial has been shown by showCb. Nothing shown here resets
	 * it.
	 */
	boolean bShowChapin = false;
}
