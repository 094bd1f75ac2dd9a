/*
 * Starts GameServer and launches FirstActivity with the package's launch intent. It then builds
 * MatchApp from the intent FirstActivity started, prints any banner's size in pixels, and prints
 * the ad kind once the background fetch has stored it.
 */
package jp.basicinc.match;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import common.SaveDataService;
import example.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: launches the app the way Android does, under Robolectric, with the
 * game's server stand-in answering the ad weights "1,0", and prints what it reached.
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		GameServer server = new GameServer("1,0");
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.autra.basicinc.match");
			Activity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
			// Runs the splash ad's posted load and close, after which FirstActivity starts
			// MatchApp.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(first).getNextStartedActivity();
			System.out.println("launched " + first.getLocalClassName() + ", finishing: " + first.isFinishing());
			// Robolectric only records startActivity, so MatchApp is built by hand from the
			// recorded intent.
			Activity app = Robolectric.buildActivity(MatchApp.class, next).setup().get();
			System.out.println("MatchApp reached: " + app.getLocalClassName());
			ViewGroup content = app.findViewById(android.R.id.content);
			for (int i = 0; i < content.getChildCount(); i++) {
				View child = content.getChildAt(i);
				if (child instanceof AdView) {
					System.out.println("banner on screen: " + child.getWidth() + "x" + child.getHeight() + " px");
				}
			}
			// 0 here means no kind has been stored yet. The loop waits up to about 5 s, then
			// prints whatever is there.
			for (int i = 0; i < 250 && SaveDataService.getAdvKind() == 0; i++) {
				Thread.sleep(20);
			}
			System.out.println("ad kind stored: " + SaveDataService.getAdvKind());
		} finally {
			// Always stops the server, freeing port 80 for whatever runs next.
			server.stop();
		}
	}
}
