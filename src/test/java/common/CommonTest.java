/*
 * Checks the common package against Robolectric's Android: SaveDataService's missions and its move
 * into the engine's preferences, ImageSaveService's PNG write and gallery insert, and
 * NumConvertImage's digit bitmaps.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	/**
	 * Robolectric's application; it gives each test fresh preferences and files.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void missionsAreReportedOnceMetAndNotYetCleared() {
		SaveDataService.init(PreferenceManager.getDefaultSharedPreferences(context));
		SaveDataService.setBestScore(1, 100);
		SaveDataService.setBestScore(4, 30);
		SaveDataService.setClearMission(13);
		// Mission 3 is not marked cleared; 13, marked just above, is.
		assertFalse(SaveDataService.checkMissionClear(3));
		assertTrue(SaveDataService.checkMissionClear(13));
		// With 13 marked and these scores, getClearMission gives 7. Once 7 is marked it gives 2,
		// so a marked mission is no longer reported.
		assertEquals(7, SaveDataService.getClearMission());
		SaveDataService.setClearMission(7);
		assertEquals(2, SaveDataService.getClearMission());
	}

	@Test
	public void savedDataMovesUnderTheEnginesKeys() {
		SaveDataService.init(PreferenceManager.getDefaultSharedPreferences(context));
		SaveDataService.setBestScore(4, 30);
		SaveDataService.setSoundSetting(false);
		SaveDataService.addThrowAwayNum(1);
		SaveDataService.setClearMission(13);
		SharedPreferences cocos = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		SaveDataService.moveShsaredPreferences(cocos);
		// The best score of mode 4 lands under best_self_ultra_hard, and the sound setting lands
		// under sound_effect.
		assertEquals(30, cocos.getInt("best_self_ultra_hard", 0));
		assertFalse(cocos.getBoolean("sound_effect", true));
		// Numbers shift by one on the way: throw-away 1 becomes dummy_0_count, and mission 13
		// becomes has_collection_12.
		assertEquals(1, cocos.getInt("dummy_0_count", 0));
		assertTrue(cocos.getBoolean("has_collection_12", false));
		// The default here is true, so this shows that a mission that is not cleared is written as
		// false rather than left out.
		assertFalse(cocos.getBoolean("has_collection_0", true));
	}

	@Test
	public void imageIsSavedAsPngAndAddedToTheGallery() throws Exception {
		File file = new File(context.getCacheDir(), "shot.png");
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		// saveImage gets both the open stream and the File: the bytes go to the stream, and the
		// File's path is what MediaStore receives.
		ImageSaveService.saveImage(new FileOutputStream(file), file, context.getContentResolver(), bitmap);
		// Bytes 1 to 3 of every PNG file spell "PNG", so this checks the format and not only that
		// a file was written.
		assertEquals("PNG", new String(Files.readAllBytes(file.toPath()), 1, 3, StandardCharsets.US_ASCII));
		assertEquals(4, BitmapFactory.decodeFile(file.getPath()).getWidth());
		// Robolectric records inserts instead of filling a gallery. The first insert must target
		// external images and carry the file's path in DATA.
		ShadowContentResolver.InsertStatement insert = shadowOf(context.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
		assertEquals(file.getPath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
	}

	@Test
	public void digitImagesComeFromTheirSet() {
		NumConvertImage.init(context.getResources());
		Bitmap small3 = NumConvertImage.getNumImageView("3", NumConvertImage.SAMLL_SIZE);
		Bitmap big3 = NumConvertImage.getNumImageView("3", NumConvertImage.BIG_SIZE);
		assertNotNull(small3);
		// The small and big sets are separate images, so the small 3 is narrower than the big 3.
		assertTrue(small3.getWidth() < big3.getWidth());
		// Different digits differ at pixel (0, 0), so each digit has its own image.
		assertNotEquals(small3.getPixel(0, 0), NumConvertImage.getNumImageView("4", NumConvertImage.SAMLL_SIZE).getPixel(0, 0));
		// "12" and "-1" are not single digits. They give the very same bitmap object as "0" of the
		// same set.
		assertSame(NumConvertImage.getNumImageView("0", NumConvertImage.SAMLL_SIZE), NumConvertImage.getNumImageView("12", NumConvertImage.SAMLL_SIZE));
		assertSame(NumConvertImage.getNumImageView("0", NumConvertImage.BIG_SIZE), NumConvertImage.getNumImageView("-1", NumConvertImage.BIG_SIZE));
	}
}
