/*
 * Stand-in for the Cocos2d-x engine's Java helper: the game's saved values live in the preferences
 * file "Cocos2dxPrefsFile" of the activity that started the engine.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {
	private static Context sContext;

	static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	private static SharedPreferences.Editor edit() {
		return sContext.getSharedPreferences("Cocos2dxPrefsFile", 0).edit();
	}

	public static void setBoolForKey(String key, boolean value) {
		edit().putBoolean(key, value).commit();
	}

	public static void setStringForKey(String key, String value) {
		edit().putString(key, value).commit();
	}
}
