/*
 * Builds standard-size banner ads from an ad unit id and attaches them either to a given layout or
 * straight onto an activity's content. Each call makes a new banner and starts loading it before
 * attaching it, so the view may stay empty until the ad arrives.
 */
package jp.basicinc.match;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobModel {

	/**
	 * AdMobバナーオブジェクトの取得
	 * @param ad_unit_id　広告ユニットID
	 * @return 広告の読み込みを開始したバナー
	 */
	public static AdView getAdView(Context cnx, String ad_unit_id){
		AdView adMobAdView = null;
		AdRequest adRequest = null;
		adMobAdView = new AdView(cnx);
		adMobAdView.setAdUnitId(ad_unit_id);
		adMobAdView.setAdSize(AdSize.BANNER);
		adRequest = new AdRequest.Builder().build();
		
		// The request is sent now; the view fills in once loading completes.
		adMobAdView.loadAd(adRequest);
		
		return adMobAdView;
	}
	
	/**
	 * 広告を表示する
	 * @param ad_unit_id 広告ユニットID
	 */
	public static void callAd(Context cnx, String ad_unit_id, ViewGroup parent_layout){
		parent_layout.addView(getAdView(cnx, ad_unit_id));
	}
	
	/**
     * バナー広告を即時に表示
     * @param ad_unit_id 広告ユニットID
     */
    public static void callAdImmediately(Context cnx,String ad_unit_id,int gravity) {
    	AdView adMobAdView = null;
        AdRequest adRequest = null;
        adMobAdView = new AdView(cnx);
        adMobAdView.setAdUnitId(ad_unit_id);
        adMobAdView.setAdSize(AdSize.BANNER);
        adRequest = new	AdRequest.Builder().build();
       // Repeats getAdView's setup so the banner can be attached with gravity-based layout params
       // instead of into a parent layout.
       adMobAdView.loadAd(adRequest);
       // アドビューを表示
       FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
    		   FrameLayout.LayoutParams.WRAP_CONTENT,
    		   FrameLayout.LayoutParams.WRAP_CONTENT,
    		   gravity);
       adParams.setMargins(0, 0, 0, 0);
       // With a non-Activity context the banner is built and loaded but never attached.
       if(cnx instanceof Activity){
    	   ((Activity)cnx).addContentView(adMobAdView, adParams);
       }
    }
}
