/*
 * Holds the settings as one static CircleJsonData that starts as an empty object, so the getters
 * can run before load or without the file. load replaces the settings with the asset's JSON and
 * records versionName. Each getter reads one key from the current settings; getNewsBannerInfo
 * returns an empty array when the list is missing, and getDisableOption turns the stored array of
 * names into flags.
 */
package com.rentevo.circle.profile;

import android.content.Context;
import android.content.pm.PackageManager;

import com.rentevo.circle.CircleJsonData;
import com.rentevo.circle.CircleStatic;
import com.rentevo.circle.utils.GvUtils;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Circle profile of this game: the Circle settings that ship with the app
 * (assets/circle_settings.json, under the CircleStatic.JKEY_* keys) and the app's version.
 */
public class GvProfileData {
	public static final String SETTINGS_FILE = "circle_settings.json";
	public static final int PUSH_C2DM = 1;
	public static final int AUTH_NEED_CONFIRM = 1;

	private static CircleJsonData mSettings = new CircleJsonData("{}");
	private static String mAppVersion = "";

	/** Reads the settings file and the app's version; without the file the settings stay empty. */
	public static void load(Context _context) {
		try {
			InputStream in = _context.getAssets().open(SETTINGS_FILE);
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Copies the asset in 1024-byte chunks until read reports the end.
			for (int n; (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			in.close();
			// The text is decoded only after the whole file is read, so a multi-byte UTF-8
			// character split across two chunks stays intact.
			setSettings(new CircleJsonData(text.toString("UTF-8")));
			// A missing settings file throws before this line, so getApp_ver stays empty in that
			// case as well.
			mAppVersion = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch (IOException | PackageManager.NameNotFoundException e) {
			GvUtils.log("GvProfileData", "no Circle settings: " + e);
		}
	}

	public static void setSettings(CircleJsonData _settings) {
		mSettings = _settings;
	}

	public static int getGid() {
		return mSettings.getInt(CircleStatic.JKEY_GID);
	}

	public static int getSale_cd() {
		return mSettings.getInt(CircleStatic.JKEY_SALE_CODE);
	}

	public static int getCompany() {
		return mSettings.getInt(CircleStatic.JKEY_COMPANY);
	}

	public static String getFlurryApiKey() {
		return mSettings.getString(CircleStatic.JKEY_FLURRY_KEY);
	}

	public static boolean isTestServer() {
		return mSettings.getBoolean(CircleStatic.JKEY_IS_TEST_SERVER);
	}

	public static int getPushServiceType() {
		return mSettings.getInt(CircleStatic.JKEY_PUSHSERVER_TYPE);
	}

	public static String getGcmSenderId() {
		return mSettings.getString(CircleStatic.JKEY_GCM_SENDER_ID);
	}

	/** The disable options as bit flags (CircleStatic.readCircleDisableOption). */
	public static int getDisableOption() {
		return CircleStatic.readCircleDisableOption(mSettings.getJSONArray(CircleStatic.JKEY_DISABLE_OPTION));
	}

	public static JSONArray getNewsBannerInfo() {
		JSONArray banners = mSettings.getJSONArray(CircleStatic.JKEY_NEWS_BANNER_INFO);
		// Gives callers an empty list to loop over when the settings have no banners.
		return banners == null ? new JSONArray() : banners;
	}

	public static String getApp_ver() {
		return mAppVersion;
	}
}
