/*
 * Drives the app's activities under Robolectric: FirstActivity's splash ad and hand-off to
 * MatchApp, and SplashActivity's cache cleanup on stop. It also covers MatchApp's one-time data
 * move and banner, the Facebook share flow over the stub Session and Request, and AdmobModel
 * adding a banner to a given layout.
 */
package jp.basicinc.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.autra.basicinc.match.R;
import com.facebook.Session;
import com.google.android.gms.ads.AdView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void firstActivityShowsTheSplashAdThenStartsMatchApp() {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// The stub splash ad reports loaded and closed through posted messages, so the main looper
		// must run before MatchApp can be started.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MatchApp.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		// MatchApp is the only activity started.
		assertNull(shadowOf(first).getNextStartedActivity());
		assertTrue(first.isFinishing());

		// With KEY_FROM_MAIN set to "Y", the activity shows the ad and finishes without starting
		// anything.
		Intent fromMain = new Intent(context, FirstActivity.class).putExtra(FirstActivity.KEY_FROM_MAIN, "Y");
		FirstActivity adOnly = Robolectric.buildActivity(FirstActivity.class, fromMain).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(adOnly).getNextStartedActivity());
		assertTrue(adOnly.isFinishing());
	}

	@Test
	public void splashActivityStartsMatchAppAndEmptiesTheCacheOnStop() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		// The file is created after setup, so only the stop step can remove it.
		File folder = new File(controller.get().getCacheDir(), "images");
		folder.mkdirs();
		File cached = new File(folder, "score.png");
		cached.createNewFile();
		assertEquals(MatchApp.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop();
		assertFalse(cached.exists());
		// The images folder itself is removed as well, not only its contents.
		assertFalse(folder.exists());
	}

	@Test
	public void matchAppMovesTheSavedDataOnceAndShowsTheBanner() {
		SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(context);
		// Old-style keys in default preferences. In the engine file, mode1 becomes best_self_easy
		// and fireMatch becomes match_count.
		saved.edit().putInt("mode1", 80).putInt("fireMatch", 5).commit();
		MatchApp app = Robolectric.buildActivity(MatchApp.class).setup().get();
		SharedPreferences cocos = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		assertEquals(80, cocos.getInt("best_self_easy", 0));
		assertEquals(5, cocos.getInt("match_count", 0));

		saved.edit().putInt("fireMatch", 9).commit();
		Robolectric.buildActivity(MatchApp.class).setup();
		// The second launch finds match_count present and skips the move, so the new 9 never
		// reaches the engine file.
		assertEquals(5, cocos.getInt("match_count", 0));

		ViewGroup content = app.findViewById(android.R.id.content);
		// The banner is added last to the content frame.
		AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// The stub AdView measures 0 × 0 until an AdSize is set, so a height above zero shows a
		// size was given.
		assertTrue(banner.getHeight() > 0);
	}

	@Test
	public void facebookShareAsksForPublishPermissionThenPostsAndFinishes() {
		Intent intent = new Intent(context, FacebookShareActivity.class)
				.putExtra("FACEBOOK_STATUS", "status").putExtra("FACEBOOK_URL", "url");
		FacebookShareActivity activity = Robolectric.buildActivity(FacebookShareActivity.class, intent).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The share dialog opens on create with the status and the URL joined by one space.
		assertEquals("status url", ((EditText) dialog.findViewById(R.id.edt_facebook_message)).getText().toString());

		dialog.findViewById(R.id.btn_facebook_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first tap only asks for publish_actions, which the stub Session grants at once, and
		// the activity stays open.
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		assertFalse(activity.isFinishing());

		dialog.findViewById(R.id.btn_facebook_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The second tap, with the permission held, posts. The stub Request answers through the
		// main looper, after which the dialog is dismissed and the activity finishes.
		assertTrue(activity.isFinishing());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void facebookShareCancelFinishes() {
		FacebookShareActivity activity = Robolectric.buildActivity(FacebookShareActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_facebook_cancel).performClick();
		// Cancel finishes at once: no looper run is needed.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void admobCallAdAddsABannerToTheLayout() {
		FrameLayout layout = new FrameLayout(context);
		// Unlike callAdImmediately, callAd takes the layout to add to, and the banner becomes its
		// first child.
		AdmobModel.callAd(context, MatchApp.AD_UNIT_ID, layout);
		assertTrue(layout.getChildAt(0) instanceof AdView);
	}
}
