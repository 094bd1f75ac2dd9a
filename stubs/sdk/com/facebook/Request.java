package com.facebook;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's request: nothing is sent. A status update is logged and
 * answered through the main looper.
 */
public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final String message;
	private final Callback callback;

	private Request(String message, Callback callback) {
		this.message = message;
		this.callback = callback;
	}

	/**
	 * The session is ignored here. In the Facebook SDK it authorizes the post.
	 */
	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		return new Request(message, callback);
	}

	public void executeAsync() {
		Log.i("Request", "status update: " + message);
		new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new Response()));
	}
}
