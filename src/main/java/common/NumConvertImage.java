/*
 * Caches twenty digit bitmaps decoded from app resources in static fields, and maps a one-digit
 * score string to the matching bitmap from one of two sets. init must run first; before that every
 * field is null and getNumImageView returns null.
 */
package common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.autra.basicinc.match.R;

public class NumConvertImage {
	
	public static final int SAMLL_SIZE = 1;
	public static final int BIG_SIZE = 2;
	/**
	 * One field per digit, so each digit needs its own branch in getNumImageView.
	 */
	static Bitmap Num0Img,Num1Img,Num2Img,Num3Img,Num4Img,Num5Img,Num6Img,Num7Img,Num8Img,Num9Img;
	static Bitmap Num0sImg,Num1sImg,Num2sImg,Num3sImg,Num4sImg,Num5sImg,Num6sImg,Num7sImg,Num8sImg,Num9sImg;
	
	/**
	 * Decodes all twenty resources on every call, replacing any bitmaps already held.
	 */
	public static void init(Resources res){
		Num0Img = BitmapFactory.decodeResource(res, R.drawable.num0);
		Num1Img = BitmapFactory.decodeResource(res, R.drawable.num1);
		Num2Img = BitmapFactory.decodeResource(res, R.drawable.num2);
		Num3Img = BitmapFactory.decodeResource(res, R.drawable.num3);
		Num4Img = BitmapFactory.decodeResource(res, R.drawable.num4);
		Num5Img = BitmapFactory.decodeResource(res, R.drawable.num5);
		Num6Img = BitmapFactory.decodeResource(res, R.drawable.num6);
		Num7Img = BitmapFactory.decodeResource(res, R.drawable.num7);
		Num8Img = BitmapFactory.decodeResource(res, R.drawable.num8);
		Num9Img = BitmapFactory.decodeResource(res, R.drawable.num9);
		Num0sImg = BitmapFactory.decodeResource(res, R.drawable.num0s);
		Num1sImg = BitmapFactory.decodeResource(res, R.drawable.num1s);
		Num2sImg = BitmapFactory.decodeResource(res, R.drawable.num2s);
		Num3sImg = BitmapFactory.decodeResource(res, R.drawable.num3s);
		Num4sImg = BitmapFactory.decodeResource(res, R.drawable.num4s);
		Num5sImg = BitmapFactory.decodeResource(res, R.drawable.num5s);
		Num6sImg = BitmapFactory.decodeResource(res, R.drawable.num6s);
		Num7sImg = BitmapFactory.decodeResource(res, R.drawable.num7s);
		Num8sImg = BitmapFactory.decodeResource(res, R.drawable.num8s);
		Num9sImg = BitmapFactory.decodeResource(res, R.drawable.num9s);
	}
	
	
	/**
	 * SAMLL_SIZE selects the num0–num9 set; any other size, not only BIG_SIZE, selects the
	 * num0s–num9s set. Numbers outside 0–9 fall back to the zero image of the chosen set: for
	 * SAMLL_SIZE, "7" gives Num7Img and "12" gives Num0Img. A non-numeric string makes parseInt
	 * throw.
	 */
	public static Bitmap getNumImageView(String nowScore,int size){
		int score = Integer.parseInt(nowScore);
        if(size == NumConvertImage.SAMLL_SIZE)
        {
			if(score == 0)
				return Num0Img;
			if(score == 1)
				return Num1Img;
			if(score == 2)
				return Num2Img;
			if(score == 3)
				return Num3Img;
			if(score == 4)
				return Num4Img;
			if(score == 5)
				return Num5Img;
			if(score == 6)
				return Num6Img;
			if(score == 7)
				return Num7Img;
			if(score == 8)
				return Num8Img;
			if(score == 9)
				return Num9Img;	
			return Num0Img;
        }else{
			if(score == 0)
				return Num0sImg;
			if(score == 1)
				return Num1sImg;
			if(score == 2)
				return Num2sImg;
			if(score == 3)
				return Num3sImg;
			if(score == 4)
				return Num4sImg;
			if(score == 5)
				return Num5sImg;
			if(score == 6)
				return Num6sImg;
			if(score == 7)
				return Num7sImg;
			if(score == 8)
				return Num8sImg;
			if(score == 9)
				return Num9sImg;	
        }
		return Num0sImg;
	}
	
}
