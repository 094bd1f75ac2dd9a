/*
 * Main activity of the game. onCreate readies the saved data, moves it once into the engine's
 * preferences file, loads the digit images and adds the bottom banner. It then asks the server for
 * the ad kind on a background thread.
 */
package jp.basicinc.match;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;

import common.HttpAdvCheck;
import common.NumConvertImage;
import common.SaveDataService;

/**
 * ゲームメインActivity。ゲーム画面はエンジン側が描画する。
 */
public class MatchApp extends Activity {

	// AdMob バナーの広告ユニットID（AdMob のテスト用ID）
	public static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// セーブデータの準備
		SaveDataService.init(PreferenceManager.getDefaultSharedPreferences(this));

		// エンジン側のセーブデータへ一度だけ移行する
		SharedPreferences cocosSp = getSharedPreferences("Cocos2dxPrefsFile", MODE_PRIVATE);
		// The move writes match_count into the engine file, so once that key exists, later
		// launches skip the move and keep the engine's values.
		if (!cocosSp.contains("match_count")) {
			SaveDataService.moveShsaredPreferences(cocosSp);
		}

		// 数字画像の読み込み
		NumConvertImage.init(getResources());

		// バナー広告を画面下に表示
		AdmobModel.callAdImmediately(this, AD_UNIT_ID, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		// 広告の種類をサーバーに問い合わせて保存
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread because it is a network call. The kind reaches
				// SaveDataService whenever the answer arrives, after onCreate has returned.
				SaveDataService.setAdvKind(HttpAdvCheck.exec());
			}
		}).start();
	}
}
