/*
 * Stores game progress in one SharedPreferences file through static methods: best score per mode,
 * a sound flag, the user name, the ad kind, a match counter, throw-away counters per id and
 * mission-clear flags. init must run before any other method, or the static fields are still null.
 * Each setter writes through the one shared editor and commits at once. moveShsaredPreferences
 * copies the stored values under new key names into a second preference file.
 */
package common;

import android.content.SharedPreferences;
import android.util.Log;

public class SaveDataService {
	public static SharedPreferences SHARE_PREF;  
	public static android.content.SharedPreferences.Editor EDITOR;
	
	public static SharedPreferences.Editor cocosSp;
	
	public SaveDataService()
	{
		
	}
	
	public static void init(SharedPreferences sp)
	{
		SHARE_PREF = sp;
		// One editor is shared by every setter; each commit writes whatever that editor holds
		// pending.
		EDITOR = SHARE_PREF.edit();
	}
	
	public static void setBestScore(int mode ,int bestScore)
	{
		// The key is "mode" plus the number, e.g. mode 2 gives "mode2". The value is stored as
		// given, with no check that it beats the old best.
		EDITOR.putInt("mode" + Integer.toString(mode),bestScore);
		EDITOR.commit();
	}
	
	public static int getBestScore(int mode)
	{
	    return SHARE_PREF.getInt("mode" + Integer.toString(mode),0);
	}
	
	public static void setSoundSetting(boolean isSound)
	{
		EDITOR.putBoolean("sound",isSound);
		EDITOR.commit();
	}
	
	public static boolean getSoundSetting()
	{
	    return SHARE_PREF.getBoolean("sound",true);
	}
	
	public static void setUserName(String name)
	{
		EDITOR.putString("userName",name);
		EDITOR.commit();
	}
	
	public static String getUserName()
	{
	    return SHARE_PREF.getString("userName", "");
	}
	
	public static void setAdvKind(int advKind)
	{
		EDITOR.putInt("adv",advKind);
		EDITOR.commit();
	}
	
	public static int getAdvKind()
	{
	    return SHARE_PREF.getInt("adv", 0);
	}
	
	
	
	
	public static void addFireMatchNum()
	{
		// Reads the current count, 0 when absent, and writes it plus one, so the first call stores
		// 1.
		int count = getFireMatchNum();
		EDITOR.putInt("fireMatch",count+1);
		EDITOR.commit();
	}

	public static int getFireMatchNum()
	{
	    return SHARE_PREF.getInt("fireMatch",0);
	}
	
	public static void addThrowAwayNum(int dummyId)
	{
		int count = getThrowAwayNum(dummyId);
		// The key is "throwAway" plus the id, e.g. id 5 gives "throwAway5".
		EDITOR.putInt("throwAway" + dummyId ,count+1);
		EDITOR.commit();
	}

	public static int getThrowAwayNum(int dummyId)
	{
	    return SHARE_PREF.getInt("throwAway" + dummyId ,0);
	}
	
	
	/**
	 * Each mission number tests one stored value against a fixed threshold; e.g. mission 6 needs
	 * throwAway2 at 30 or more. Numbers outside 1–13 give false.
	 */
	public static boolean checkMissionClear(int missionNum)
	{
		
		boolean result = false;
		
		if(missionNum == 1)
		{
			if(getFireMatchNum() >= 100) result = true;
		}
		else if(missionNum == 2)
		{
			if(getBestScore(1) >= 100) result = true;
		}
		else if(missionNum == 3)
		{
			if(getBestScore(2) >= 50) result = true;
		}
		else if(missionNum == 4)
		{
			if(getBestScore(3) >= 50) result = true;
		}
		else if(missionNum == 5)
		{			if(getThrowAwayNum(5) >= 30) result = true;		}
		else if(missionNum == 6)
		{
			if(getThrowAwayNum(2) >= 30) result = true;
		}
		else if(missionNum == 7)
		{			if(getBestScore(4) >= 15) result = true;		}
		else if(missionNum == 8)
		{
			if(getBestScore(13) >= 15) result = true;
		}
		else if(missionNum == 9)
		{
			if(getBestScore(12) >= 45) result = true;
		}
		else if(missionNum == 10)
		{			if(getBestScore(11) >= 90) result = true;		}
		else if(missionNum == 11)
		{
			if(getBestScore(2) >= 100) result = true;
		}
		else if(missionNum == 12)
		{
			if(getBestScore(3) >= 100) result = true;
		}
		else if(missionNum == 13)
		{
			if(getBestScore(4) >= 30) result = true;
		}
		
		return result;
	}

	
	public static int getClearMission()
	{
		// Scans from 13 down to 1 and returns the highest mission whose condition is met but whose
		// flag is not yet set, or 0 if there is none. Example: with missions 2 and 5 met and 5
		// already marked, it returns 2.
		int missionNum = 13;
		while(missionNum >= 1)
		{
			// clear is true while the stored flag is 0, that is, while the mission is not yet
			// recorded.
			boolean clear = SHARE_PREF.getInt("clearMission" + Integer.toString(missionNum),0) == 0;
			
			if(clear && checkMissionClear(missionNum)){
				return missionNum;
			}
			missionNum--;
		}
		
		return 0;
	}
	
	public static void setClearMission(int missionNum)
	{
		// Setting the flag to 1 makes getClearMission skip this mission afterwards.
		EDITOR.putInt("clearMission" + Integer.toString(missionNum),1);
		EDITOR.commit();
	}
	
	public static void moveShsaredPreferences(SharedPreferences  sp){
		// Reads from SHARE_PREF, so init must have run; each put is committed on its own.
		cocosSp = sp.edit();
		int score = SHARE_PREF.getInt("mode" + Integer.toString(1),0);
		cocosSp.putInt("best_self_easy", score).commit();
		score = SHARE_PREF.getInt("mode" + Integer.toString(2),0);
		cocosSp.putInt("best_self_normal", score).commit();
		score = SHARE_PREF.getInt("mode" + Integer.toString(3),0);
		cocosSp.putInt("best_self_hard", score).commit();
		score = SHARE_PREF.getInt("mode" + Integer.toString(4),0);
		cocosSp.putInt("best_self_ultra_hard", score).commit();
		score = SHARE_PREF.getInt("mode" + Integer.toString(11),0);
		cocosSp.putInt("best_self_trial_hard", score).commit();
		score = SHARE_PREF.getInt("mode" + Integer.toString(12),0);
		cocosSp.putInt("best_self_trial_normal", score).commit();
		score = SHARE_PREF.getInt("mode" + Integer.toString(13),0);
		cocosSp.putInt("best_self_trial_easy", score).commit();
		
		boolean sound = SHARE_PREF.getBoolean("sound",true);
		cocosSp.putBoolean("sound_effect", sound).commit();
		
		int match = SHARE_PREF.getInt("fireMatch",0);
		cocosSp.putInt("match_count", match).commit();
		
		String str = "";
		// Source ids are 1-based and target names are 0-based: throwAway1 becomes dummy_0_count,
		// and so on up to throwAway13 as dummy_12_count.
		for(int dummyId = 0;dummyId < 13;dummyId++)
		{
			int dummyCount = SHARE_PREF.getInt("throwAway" + (dummyId + 1) ,0);
			str = (dummyId + 1) + " : " + dummyCount;
			Log.d("", str);
			cocosSp.putInt("dummy_" + dummyId + "_count", dummyCount).commit();
		}
		for(int collectionNum = 0;collectionNum < 13;collectionNum++)
		{
			   int hasframe = SHARE_PREF.getInt("clearMission" + Integer.toString(collectionNum + 1),0);
				Log.d("",hasframe + "collectionNum has" + collectionNum);
				// Only a stored 1 counts as owned; any other value, including an absent flag read
				// as 0, is written as false.
				if(hasframe == 1) {
					Log.d("","collection save ture");
					cocosSp.putBoolean("has_collection_"  + collectionNum, true).commit();
				}
				else {
					Log.d("","collection save false");
					cocosSp.putBoolean("has_collection_"  + collectionNum, false).commit();
				}
			   
				
		}
		
	}
	
	
}
