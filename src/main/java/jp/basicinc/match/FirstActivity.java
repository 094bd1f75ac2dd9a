/*
 * Shows a full-screen splash ad from I2WAPI on start, then opens the game's main activity and
 * finishes. When started with KEY_FROM_MAIN set to "Y", it only shows the ad and finishes,
 * returning to the caller instead of opening the game. Every outcome ends in finish: no ad
 * available, a failed load, or the ad being closed.
 */
package jp.basicinc.match;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.torrobex.sdk.I2WAPI;
import com.torrobex.sdk.SplashAD;

/**
 *  スプラッシュ広告を表示してから、ゲームメインActivityを起動する。
 */
public class FirstActivity extends Activity {

	public static final String KEY_FROM_MAIN = "KEY_FROM_MAIN";

	private boolean mSplashAdDisplayed = false;

	/**
	 * Kept across recreation through onSaveInstanceState as "Y" or "N".
	 */
	private boolean isCalledByMainActivity = false;
	private SplashAD mAd = null;

	Handler mHandler = null;

	// 対象ゲームの MainActivity クラスを設定
	private Class<MatchApp> mGameMainActivity = MatchApp.class;

	// 広告の Placement 名
	private String mPlacement = "OPEN_SPLASH";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHandler = new Handler();

		if (this.getIntent() != null) {
			Bundle b = this.getIntent().getExtras();
			if (b != null) {

				String keyFromMain = b.getString(KEY_FROM_MAIN);
				if (keyFromMain != null) {
					isCalledByMainActivity = keyFromMain.equals("Y");
				}
				b.clear();
			}
		}
		else if (savedInstanceState!=null) {

			// Saved state is read only when there is no intent.
			String keyFromMainAvtivity = savedInstanceState
				.getString(KEY_FROM_MAIN);
			if (keyFromMainAvtivity !=null
				&& keyFromMainAvtivity.equals("Y")) {
				isCalledByMainActivity = true;
			}
			savedInstanceState.clear();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		I2WAPI.init(this);
		I2WAPI.onActivityResume(this);

		// The ad is requested once per instance; a later onStart keeps the existing one.
		if (mAd == null) {
			mAd = I2WAPI.requesSingleOfferAD(this, mPlacement);
			if (mAd != null) {
				// 広告が要求できたときは、以下でリスナーを登録
				mAd.setListener(new SplashAD.SplashAdListener() {
					@Override
					public void onLoaded() {
						mAd.show();
					}
					@Override
					public void onLoadFailed() {
						if (mHandler != null) {
							if (isCalledByMainActivity) {
								FirstActivity.this.finish();
							}
							else {
								// The launch is posted through the handler, which was created in
								// onCreate, so it runs on that thread's looper whatever thread the
								// SDK calls back on.
								mHandler.post(new Runnable(){
									@Override
									public void run() {
										startGameMainActivity();
										FirstActivity.this.finish();
									}
								});
							}
						}
					}
					@Override
					public void onClosed() {
						if (isCalledByMainActivity) {
							FirstActivity.this.finish();
						}
						else {
							// Lets onResume launch the game as well if the activity returns before
							// onStop clears the flag.
							mSplashAdDisplayed = true;
							startGameMainActivity();
							FirstActivity.this.finish();
						}
					}
				});
			}
			else {
				// 広告が取れないときはゲームメインActivityの起動と、自身のfinishを行って終了
				if (isCalledByMainActivity) {
					FirstActivity.this.finish();
				}
				else {
					startGameMainActivity();
					FirstActivity.this.finish();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set only in onClosed and cleared in onStop, so resuming after a full stop does not
		// relaunch the game.
		if (mSplashAdDisplayed) {
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					startGameMainActivity();
					FirstActivity.this.finish();
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(KEY_FROM_MAIN,
			(isCalledByMainActivity) ? "Y" : "N");
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		mSplashAdDisplayed = false;
		// Pairs with the onActivityResume call made in onStart.
		I2WAPI.onActivityPause(this);
	}

	private void startGameMainActivity() {
		Intent intent = new Intent();
		intent.setClass(this, mGameMainActivity);
		startActivity(intent);
	}
}
