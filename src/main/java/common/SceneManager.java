/*
 * Tracks which bonus scenes are unlocked and redeems serial codes that unlock them. The
 * constructor loads a per-install id and the unlock flags from the game engine's preferences file.
 * checkSerial either unlocks the special scene locally or sends the id and code to the
 * registration server. For a server reply it records the outcome in http_result, writes any
 * unlocked scene to preferences and shows a result dialog through showMessage. The scenes array
 * and sega_scene are read only at construction, so unlocks written later do not show in
 * isExistScene or getSceneState on the same instance.
 */
package common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONObject;

public class SceneManager {
	
	/**
	 * Last server outcome: 1 success, -1 code already registered, -2 every scene already added, -3
	 * any other failure; it stays 0 until a request completes.
	 */
	protected int http_result = 0;
	protected int http_scene = 0;
	
	/**
	 * One flag per scene id from 0 to SCENE_NUM-1; a value above zero means unlocked.
	 */
	protected int []scenes = new int[SCENE_NUM];
	protected int sega_scene;
	
	Context context;
	String uuid;
	
	/**
	 * Scene ids run 0..6; showMessage also accepts 7 (SCENE_NUM) to mean the combined unlock.
	 */
	public static final int SCENE_NUM = 7;
	public static final int SCENE_SEGA_NUM = 5;
	
	public SceneManager(Context ctx){
		context = ctx;
		uuid = readUUID();
		readSecneInfo();
	}
	
	public int getHttpStatus(){
		return http_result;
	}
	
	public int getSceneStatus(){
		return http_scene;
	}
	
	protected String generateUUID(){
		return UUID.randomUUID().toString();
	}
	
	/**
	 * Creates the id on first use and commits it at once, so every later request from this install
	 * sends the same id.
	 */
	protected String readUUID(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String uuid = sp.getString("MatchExSceneUUID", "");
		if(uuid.length() == 0){
			uuid = generateUUID();
			sp.edit().putString("MatchExSceneUUID", uuid).commit();
		}
		
		return uuid;
	}
	
	/**
	 * Keys are "MatchExScene" plus the id, e.g. MatchExScene3; missing keys read as 0, meaning
	 * locked.
	 */
	protected void readSecneInfo(){
		SharedPreferences cocosSp = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		for(int n = 0; n < SCENE_NUM;n++){
			scenes[n] = cocosSp.getInt("MatchExScene"+n, 0);
		}
		sega_scene = cocosSp.getInt("MatchExSceneSega", 0);
	}
	
	public boolean isExistScene(){
		boolean res = false;
		for(int n = 0;n < SCENE_NUM;n++){
			if(scenes[n] > 0){
				res = true;
				break;
			}
		}
		
		return res;
	}
	
	public boolean isExistSegaScene(){
		return sega_scene == 1;
	}
	
	/**
	 * Out-of-range ids such as -1 or 7 report 0 instead of indexing the array.
	 */
	public int getSceneState(int scene_id){
		return (scene_id < 0 || SCENE_NUM <= scene_id) ? 0 : scenes[scene_id];
	}
	
	/**
	 * Writes the flag to both the default preferences and the engine's preferences file; ids
	 * outside 0..6 are ignored silently.
	 */
	public void setEnableScene(int scene_id){
		if(scene_id < 0 || SCENE_NUM <= scene_id){
			
		}else{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			sp.edit().putInt("MatchExScene"+scene_id, 1).commit();
			
			SharedPreferences cocosSp = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
			cocosSp.edit().putInt("MatchExScene"+scene_id, 1).commit();
		}
	}
	
	public void setEnableSegaScee(){
		SharedPreferences cocosSp = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		cocosSp.edit().putInt("MatchExSceneSega", 1).commit();
	}
	
	/**
	 * For status 1, result_scene_id picks a name from sceneNames, which has eight entries, so it
	 * must lie in 0..SCENE_NUM. Any status other than 1, -1 or -2 falls through to the
	 * connection-error dialog.
	 */
	public void showMessage(Context ctx, int result_status, int result_scene_id){
		if(result_status == 1){
			/* 通信成功 */
			String []sceneNames = new String [] {
				"いつもの", "書斎", "ビーチ", "宇宙", "RPG", "キッチン", "森", "4つのシーン"
			};
			
			AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
	    	alert.setTitle("マッチに火をつけろ");
	    	
	    	// Id 7 names the combined set, so it uses a sentence without the quoted scene name.
	    	if(result_scene_id == SCENE_NUM){
	    		alert.setMessage(sceneNames[result_scene_id]+"が追加されました！");
	    	}else{
	    		alert.setMessage("シーン「"+sceneNames[result_scene_id]+"」が追加されました！");
	    	}
	    	
	    	alert.setPositiveButton("OK", null);
	    	alert.show();
		}else if(result_status == -1){
			/* 既に登録済み */
	    	Log.d("CAMPRES", "ERROR_DIALOG");
			AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
			alert.setTitle("マッチに火をつけろ");
			alert.setMessage("既に登録済みのシリアルコードです。");
			alert.setPositiveButton("OK", null);
			alert.show();
		}else if(result_status == -2){
			/* すべてのシーンを追加済み */
			AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
			alert.setTitle("マッチに火をつけろ");
			alert.setMessage("既にすべてのシーンが追加されています。");
			alert.setPositiveButton("OK", null);
			alert.show();
		}else{
			AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
			alert.setTitle("通信エラー");
			alert.setMessage("インターネットに接続できません。ネットワーク状態を確認してください。");
			alert.setPositiveButton("OK", null);
			alert.show();
		}
	}
	
	public void checkSerial(String serial_code){
		// This code is handled without the network; if that scene is already unlocked, nothing is
		// shown.
		if(serial_code.compareTo("SEGA_CODE") == 0){
			if(!isExistSegaScene()){
				setEnableSegaScee();
				
				showMessage(context, 1, SCENE_NUM);
			}
		}else{
			AsyncHttpClient client = new AsyncHttpClient();
			
			/* プログレスダイアログ */
			final ProgressDialog progressDialog = new ProgressDialog(context);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        
			// Only the code is URL-encoded; the id is a UUID string, which needs no encoding.
			String url = "http://api.example/m/api/registerSerial.php?uuid="+uuid+"&serial_code="+Uri.encode(serial_code);
			Log.d("CAMPRES", url);
			
				client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onStart(){
					progressDialog.show();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// A null body leaves http_result unchanged and shows nothing; onFinish still
					// dismisses the spinner.
					if (responseBody != null) {
						String response = new String(responseBody);
						progressDialog.dismiss();
						
						int res_status = -3;
						
						try {
							Log.d("CAMPRES", response);
							JSONObject json = new JSONObject(response);
							
							// status is read before scene_id so the catch block can still report
							// -1 or -2 if scene_id is missing. For example, {"status":-1} throws
							// on scene_id, and the catch shows the already-registered dialog.
							res_status = json.getInt("status");
							int res_scene = json.getInt("scene_id");
							
							if(res_status == 1){
								/* 成功したときにダイアログなど出す */
								http_result = res_status;
								setEnableScene(res_scene);
								showMessage(context,res_status,res_scene);
							}else if(res_status == -1){
								http_result = res_status;
								showMessage(context,res_status,0);
							}else if(res_status == -2){
								http_result = res_status;
								showMessage(context,res_status,0);
							}else{
								http_result = -3;
								showMessage(context,res_status,0);
							}
						} catch (Exception e) {
							Log.d("", " ERROR CODE");
							if(res_status == -1){
								http_result = res_status;
								showMessage(context,res_status,0);
							}else if(res_status == -2){
								http_result = res_status;
								showMessage(context,res_status,0);
							}else{
								http_result = -3;
								showMessage(context,http_result,0);
							}
						}
					}
				}
				
				@Override
				public void onFinish(){
					progressDialog.dismiss();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
					// Network and HTTP errors are all reported as -3 with the connection-error
					// dialog.
					progressDialog.dismiss();
					http_result = -3;
					showMessage(context,http_result,0);
				}
			});
		}
	}
	
}
