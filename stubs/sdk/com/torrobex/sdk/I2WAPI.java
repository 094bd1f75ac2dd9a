package com.torrobex.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad SDK's front. There is no ad server here: every request gets a splash ad
 * that loads and closes by itself (see SplashAD).
 */
public class I2WAPI {

	public static void init(Context context) {
	}

	public static void onActivityResume(Activity activity) {
	}

	public static void onActivityPause(Activity activity) {
	}

	public static SplashAD requesSingleOfferAD(Activity activity, String placement) {
		return new SplashAD();
	}
}
