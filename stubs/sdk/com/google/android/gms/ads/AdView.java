package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner: no ad is fetched. It shows a solid box of its AdSize
 * in dp, grey until loadAd and blue after.
 */
public class AdView extends View {

	private AdSize adSize = new AdSize(0, 0);

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	/**
	 * Ignored here. The real banner keeps the id and cannot load an ad without one.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public void loadAd(AdRequest adRequest) {
		setBackgroundColor(Color.BLUE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
	}
}
