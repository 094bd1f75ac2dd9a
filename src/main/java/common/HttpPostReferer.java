/*
 * Sends a tag and referrer pair to a fixed install-reporting endpoint as a UTF-8 form POST and
 * discards the outcome. The call blocks until the request ends or times out. Every exception is
 * caught and dropped, so callers learn nothing of success or failure. The finally block shuts down
 * the client's connection manager on every path.
 */
package common;

import android.content.Context;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpPostReferer {

	/**
	 * Starts as the empty string. After any request that completes it holds null, because the
	 * handler below returns null.
	 */
	static String ret = "";

	public static void exec_post(final String tag, final String ref,
			final Context context) {
		HttpPost httpPost;
		URI url;
		// HttpClientを作成
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			url = new URI("http://adserver.example/matchandroid/refinstall.php");
			httpPost = new HttpPost(url);

			// パラメータの設定
			List<NameValuePair> post_params = new ArrayList<NameValuePair>();
			// UrlEncodedFormEntity encodes these as tag=…&ref=… in UTF-8.
			post_params.add(new BasicNameValuePair("tag",tag));
			post_params.add(new BasicNameValuePair("ref",ref));
			
			// UrlEncodedFormEntityに格納し、パラメータとして送る
			httpPost.setEntity(new UrlEncodedFormEntity(post_params, "UTF-8"));
			
			SchemeRegistry schreg = new SchemeRegistry();
			schreg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			HttpParams params = new BasicHttpParams();
			// In milliseconds: 10 s to read, 8 s to connect.
			HttpConnectionParams.setSoTimeout(params, 10000);
			HttpConnectionParams.setConnectionTimeout(params, 8000);
			HttpProtocolParams.setContentCharset(params, "UTF-8"); // 文字コード指定
			ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(
					params, schreg);
			httpClient = new DefaultHttpClient(connManager, params);

			// execute waits for the reply and hands it to the handler; the handler's return value
			// is what ret receives.
			ret = httpClient.execute(httpPost, new ResponseHandler<String>() {
				@Override
				public String handleResponse(HttpResponse response)
						throws IOException {
					// the response body is not read
					switch (response.getStatusLine().getStatusCode()) {
					// Every status code lands here.
					default:
						return null;
					}
				}
			});
		} catch (Exception e) {
		} finally {
			// HttpClientの接続を終了する
			httpClient.getConnectionManager().shutdown();
		}

	}
}
