/*
 * Forwards straight to MatchApp and finishes, and clears the image cache in the app's cache
 * directory each time it stops.
 */
package jp.basicinc.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import common.ImageCache;

public class SplashActivity extends Activity {

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      startApp();
   }
   
   @Override
	protected void onPause(){
		super.onPause();
		Log.v("SplashActivity", "onPause");
	}

   private void startApp() {
       Intent intentMain = new Intent(SplashActivity.this, MatchApp.class);
       // finish only schedules teardown, so startActivity still runs from this activity.
       finish();
       startActivity(intentMain);
   }
   
   @Override
	public void onStart(){
		super.onStart();
	}
   
   @Override
	public void onStop(){
		super.onStop();
		// Runs on every stop, including the one right after forwarding to the game.
		ImageCache.deleteAll(getCacheDir());
		System.gc();
	}
}
