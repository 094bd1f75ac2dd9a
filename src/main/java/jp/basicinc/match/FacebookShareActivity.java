/*
 * Posts a status update to Facebook after the user confirms it in a dialog. The text comes from
 * the intent's FACEBOOK_STATUS and FACEBOOK_URL extras and is kept in a static field. Once the
 * session opens, the dialog shows the text; Share posts it, or first asks for publish permission,
 * and Cancel or a finished post closes the activity. Login and permission screens report back
 * through onActivityResult, which must forward the result to the session.
 */
package jp.basicinc.match;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.autra.basicinc.match.R;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;
import java.util.List;

public class FacebookShareActivity extends Activity {
	/**
	 * Posting needs this permission; hasPublishPermission checks for the same name.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private static String message = null;
	/**
	 * The status callback can fire several times as the session changes state; this flag keeps the
	 * dialog from being built twice.
	 */
	private boolean dialogShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 共有テキストの取得
		final String fb_status = getIntent().getStringExtra("FACEBOOK_STATUS");
		final String fb_url = getIntent().getStringExtra("FACEBOOK_URL");
		// Missing extras are joined as text, so an intent with no extras gives "null null".
		message = fb_status + " " + fb_url;
				
		// Passing true lets the login UI appear when no session is cached.
		Session.openActiveSession(this, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				
				// セッションが開かれた場合
				if (session.isOpened() == true && !dialogShown) {
					final Dialog dialog = new Dialog(FacebookShareActivity.this, R.style.TranslucentDialogTheme);
					dialog.setTitle("");
					
					// ウィンドウの可視領域を取得する
					Rect displayRectangle = new Rect();
					Window window = FacebookShareActivity.this.getWindow();
					window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
					
					LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.dialog_facebook, null);
					
					// レイアウトディメンジョンの設定
					layout.setMinimumWidth((int)(displayRectangle.width() * 0.9f));
					// The minimum size is a share of the visible frame; a 1080x1800 frame gives at
					// least 972x1260.
					layout.setMinimumHeight((int)(displayRectangle.height() * 0.7f));
					
					// ダイアログの追加
					dialog.setContentView(layout);
					
					// メッセージの設定
					EditText edtMessage = (EditText) dialog.getWindow().findViewById(R.id.edt_facebook_message);
					// The field shows the message, but Share posts the static message, so edits
					// made here are not sent.
					edtMessage.setText(message);
					
					// キャンセルリスナーの設定
					Button btnCancel = (Button) dialog.getWindow().findViewById(R.id.btn_facebook_cancel);
					btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							FacebookShareActivity.this.finish();
						}
					});
					
					// 共有リスナーの設定
					Button btnShare = (Button) dialog.getWindow().findViewById(R.id.btn_facebook_share);
					btnShare.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Session session = Session.getActiveSession();
							if(hasPublishPermission()) {
								Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), message, new Request.Callback() {
									@Override
									public void onCompleted(Response response) {
										// Closes once the request completes, whether or not the
										// post succeeded, since the response is not checked.
										dialog.dismiss();
										FacebookShareActivity.this.finish();
									}
								});
								request.executeAsync();
							} else {
								// Nothing posts automatically after the grant; the user must press
								// Share again.
								session.requestNewPublishPermissions(new Session.NewPermissionsRequest(FacebookShareActivity.this, PERMISSIONS));
							}
						}
					});
										
					// ダイアログ表示時にキーボードを常に表示する
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

					dialogShown = true;
					dialog.show();
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the SDK complete login and permission flows that return results to this activity.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	private boolean hasPublishPermission() {
	    Session session = Session.getActiveSession();
	    return session != null && session.getPermissions().contains("publish_actions");
	}
}
