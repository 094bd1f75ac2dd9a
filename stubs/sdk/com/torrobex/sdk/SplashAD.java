package com.torrobex.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's splash ad: nothing is shown. Through the main looper it reports
 * onLoaded once a listener is set, and onClosed once shown.
 */
public class SplashAD {

	public interface SplashAdListener {
		void onLoaded();

		void onLoadFailed();

		void onClosed();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private SplashAdListener listener;

	public void setListener(SplashAdListener listener) {
		this.listener = listener;
		handler.post(listener::onLoaded);
	}

	public void show() {
		handler.post(listener::onClosed);
	}
}
