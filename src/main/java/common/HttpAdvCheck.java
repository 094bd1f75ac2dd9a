/*
 * Chooses between two ad kinds by fetching a weight pair "a,b" with a POST to a fixed ad endpoint,
 * then drawing at random in proportion to those weights. exec returns 1 with chance a/(a+b) and 2
 * otherwise. A non-200 reply, a timeout or a malformed body also gives 2. The last body read is
 * kept in the static ret.
 */
package common;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpAdvCheck {

	static String ret;
	static int advKind = 0;

	public static int exec() {
		HttpPost httpPost;
		URI url;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			url = new URI("http://adserver.example/ad_match_android");
			httpPost = new HttpPost(url);
			SchemeRegistry schreg = new SchemeRegistry();
			schreg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			HttpParams params = new BasicHttpParams();
			// Times are in milliseconds: 5 s to read, 1 s to connect.
			HttpConnectionParams.setSoTimeout(params, 5000);
			HttpConnectionParams.setConnectionTimeout(params, 1000);
			HttpProtocolParams.setContentCharset(params, "UTF-8"); // 文字コード指定
			ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(
					params, schreg);
			httpClient = new DefaultHttpClient(connManager, params);

			ret = httpClient.execute(httpPost, new ResponseHandler<String>() {
				@Override
				public String handleResponse(HttpResponse response)
						throws IOException {
					String result = null;
					switch (response.getStatusLine().getStatusCode()) {
					// Only a 200 reply yields a body; every other status gives null, which exec
					// turns into 2.
					case HttpStatus.SC_OK:
						result = EntityUtils.toString(response.getEntity(),
								"UTF-8");
						return result;
					default:
						return result;
					}

				}
			});
			if (ret == null) {
				return 2;
			}
			// Only newlines are removed, not spaces, so a body of "3, 1" makes parseInt throw and
			// exec returns 2. A body with a single field throws on advRate[1], which also gives 2.
			ret = ret.replace("\n", "");
			String advRate[] = ret.split(",");
			int adv1 = Integer.parseInt(advRate[0]);
			int adv2 = Integer.parseInt(advRate[1]);

			// The draw lies in 0..adv1+adv2-1, so i is 1..adv1+adv2. For "3,1", i of 1–3 returns
			// 1 and i of 4 returns 2.
			int i = (int) (Math.random() * (adv1 + adv2)) + 1;

			// When both weights are 0, i is 1 and exceeds adv1, so 2 is returned.
			if (i <= adv1) {
				return 1;
			} else {
				return 2;
			}
		} catch (Exception e) {
			return 2;
		} finally {
			// HttpClientの接続を終了する
			httpClient.getConnectionManager().shutdown();
		}

	}
}
