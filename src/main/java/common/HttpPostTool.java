/*
 * exec_post has an empty body, so calling it does nothing and ret stays the empty string.
 */
package common;

import android.content.Context;

public class HttpPostTool {

	static String ret = "";

	public static void exec_post(final String deviceToken, final String userName,
			final String mode, final String score, final String key,
			final Context context) {
	}
}
