/*
 * Empties a folder recursively and leaves the folder itself in place.
 */
package common;

import java.io.File;

public class ImageCache {

	/**
	 * フォルダの中身をすべて削除する。フォルダがない、または空のときは何もしない。
	 */
	public static void deleteAll(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// A folder must be emptied before delete can remove it.
			if (file.isDirectory()) {
				deleteAll(file);
			}
			file.delete();
		}
	}
}
