/*
 * Writes a bitmap as PNG to a stream the caller opened, closes that stream, then adds the file to
 * the MediaStore image table. file must be the stream's target, since the recorded size, title and
 * path come from it.
 */
package common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveService
{
	public static void saveImage(FileOutputStream fos,File file, ContentResolver mContentResolver,Bitmap bmp)throws Exception
	{
		// A compression error is rethrown, but the finally block still closes the stream and
		// registers the file first.
		try 
		{
		// 画像の保存
		bmp.compress (Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e)
		{
			throw e;
		} finally
		{
			if (fos != null)
			{
				try
				{
					// Registering after close lets file.length() count all written bytes. An
					// IOException from close skips registration silently.
					fos.close ();
					addGarally(file , mContentResolver);
				} catch (IOException e)
				{
					// ここでコケても
				}
			}
		}
	}

	private static void addGarally(File file,ContentResolver mContentResolver)throws Exception
	{
	try
	{
		// ContentProvider に登録
		ContentValues values = new ContentValues();
		values.put (MediaStore.Images.Media.MIME_TYPE, "image/png");
		// MediaStore keeps DATE_MODIFIED in seconds, hence the division.
		values.put (MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis () / 1000);
		values.put (MediaStore.Images.Media.SIZE, file.length ());
		values.put (MediaStore.Images.Media.TITLE, file.getName ());
		values.put (MediaStore.Images.Media.DATA, file.getPath ());
		mContentResolver.insert (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	} catch (Exception e)
		{
			throw e;
		}
	}

}
