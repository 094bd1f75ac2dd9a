package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.preference.PreferenceManager;

import example.GameServer;
import jp.basicinc.match.MatchApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	private GameServer server;

	@Before
	public void startServer() throws Exception {
		// Weights "1,0" make every ad-kind answer 1.
		server = new GameServer("1,0");
	}

	@After
	public void stopServer() {
		// Frees port 80 so the next test's GameServer can bind it.
		server.stop();
	}

	@Test
	public void adKindFollowsTheServersWeights() throws Exception {
		assertEquals(1, HttpAdvCheck.exec());
		server.weights = "0,1";
		assertEquals(2, HttpAdvCheck.exec());
		server.weights = "3,1";
		int firsts = 0;
		for (int i = 0; i < 4000; i++) {
			// The kind is a weighted pick between 1 and 2, and 2 minus the answer counts the 1s.
			// With "3,1", 3/4 of 4000 is 3000, accepted within ±160.
			firsts += 2 - HttpAdvCheck.exec();
		}
		assertEquals(0.75, firsts / 4000.0, 0.04);
		server.weights = null;
		// A 503 from null weights, and afterwards a stopped server, both give kind 2.
		assertEquals(2, HttpAdvCheck.exec());
		server.stop();
		assertEquals(2, HttpAdvCheck.exec());

		server = new GameServer("1,0");
		// setup runs onCreate, whose thread stores the kind. The loop polls for up to 250 × 20 ms,
		// about 5 s.
		Robolectric.buildActivity(MatchApp.class).setup();
		for (int i = 0; i < 250 && SaveDataService.getAdvKind() != 1; i++) {
			Thread.sleep(20);
		}
		assertEquals(1, SaveDataService.getAdvKind());
	}

	@Test
	public void refererReachesTheServer() {
		// The ref holds "&" and "=". GameServer's decode splits on "&" before decoding, so an
		// unencoded ref would arrive as "utm_source=a". Getting it whole shows the form is
		// encoded.
		HttpPostReferer.exec_post("tag1", "utm_source=a&b", RuntimeEnvironment.getApplication());
		assertArrayEquals(new String[] { "tag1", "utm_source=a&b" }, server.referers.get(0));
	}

	@Test
	public void serialCodesUnlockScenes() throws Exception {
		server.serialScenes.put("CODE3", 3);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SceneManager manager = new SceneManager(activity);
		// GameServer has no such code, and the dialog is read without idling the looper.
		manager.checkSerial("SEGA_CODE");
		assertEquals("4つのシーンが追加されました！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(new SceneManager(activity).isExistSegaScene());

		manager.checkSerial("CODE3");
		// The first registration answers status 1 with scene 3. The dialog names the scene, and
		// the unlock is stored as MatchExScene3 = 1 in default preferences.
		assertEquals("シーン「宇宙」が追加されました！", shadowOf(awaitDialog()).getMessage());
		assertEquals(1, new SceneManager(activity).getSceneState(3));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("MatchExScene3", 0));

		manager.checkSerial("CODE3");
		// Registering the same code again answers -1.
		assertEquals("既に登録済みのシリアルコードです。", shadowOf(awaitDialog()).getMessage());

		server.stop();
		manager.checkSerial("CODE3");
		// With the server stopped the request fails, and the error is carried in the dialog's
		// title, not its message.
		assertEquals("通信エラー", shadowOf(awaitDialog()).getTitle());
	}

	/** Idles the main looper until loopj's callback has shown a new message dialog. */
	private AlertDialog awaitDialog() throws InterruptedException {
		// Remembered so a dialog left from an earlier step does not count as the answer.
		AlertDialog previous = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// The ProgressDialog shown while the request runs is also an AlertDialog, so it is
			// skipped.
			if (latest != previous && !(latest instanceof ProgressDialog)) {
				return latest;
			}
			// loopj's worker thread posts the result to the main looper, which runs only when
			// idled here. The wait is capped at about 5 s.
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog");
	}
}
