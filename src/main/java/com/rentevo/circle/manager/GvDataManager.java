/*
 * Holds small pieces of persisted app state and loads image assets. The C2DM acceptance choice
 * lives in a two-byte file named "cdm" that GvUtils writes and reads, and the registration and
 * unregistration sent flags live in the PREFS_NAME preferences. Drawables are decoded from PNGs
 * found on the class path under /assets/. A lazily created singleton is returned by shared() and
 * dropped by release().
 */
package com.rentevo.circle.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.rentevo.circle.utils.GvUtils;

import java.io.IOException;
import java.io.InputStream;

public class GvDataManager {
	public static final String PREFS_NAME = "MyPrefsFile";
	public static final String PREFS_SAVE_NAME = "gameSave";
	public static final String PREFS_TORCHWOOD = "checkerData";
	public static final String STR_C2DM_CHECKED = "c2dmAccept";
	public static final String STR_CURRENT_AUTH_VERSION = "current_auth_version";
	public static final String STR_PHONE_NUMBER = "phoneNumber";
	public static final String STR_AUTH_NEED_CONFIRM = "auth_need_confirm";
	public static final String STR_ACCEPT_TERMS = "accept_terms";
	public static final String STR_CARRIER = "carrier";
	public static final String STR_PROFILED = "profiled";
	public static final String STR_VERSION = "profilVersion";
	public static final String STR_IS_ROOTING = "isRooting";
	
	private static GvDataManager _instance;
	
	/**
	 * Creates the instance on the first call, and again on the first call after release.
	 */
	public static GvDataManager shared(){
		if(_instance == null) {
			_instance = new GvDataManager();
		}
		return _instance;
	}
	
	public GvDataManager()
	{
	}
	
	public SharedPreferences getSharedPreference(Context _context, String _name) {
		return _context.getSharedPreferences(_name, Context.MODE_PRIVATE);
	}
	
	public SharedPreferences.Editor getSharedPreferenceEditor(Context _context, String _name) {
		SharedPreferences settings = _context.getSharedPreferences(_name, Context.MODE_PRIVATE);
		return settings.edit();
	}
	
	/**
	 * Both bytes get the same value, 1 for accept and 0 for refuse.
	 */
	public void setUserAcceptC2dm(Context context, boolean _isAccept) {
		byte[] boo = new byte[2];
		if (_isAccept)
		{
			boo[0] = 1;
			boo[1] = 1;
		}
		else
		{
			boo[0] = 0;
			boo[1] = 0;
		}
		GvUtils.saveDataToFile(context, "cdm", boo);
	}
	
	/**
	 * Defaults to accepting: a missing file, or one shorter than two bytes, is replaced by an
	 * accepting file and true is returned. Otherwise only the first byte decides, so [1,0] reads
	 * as true and [0,1] as false.
	 */
	public boolean isUserAcceptC2dm(Context context)
	{
		boolean rst = true;
		byte[] boo = GvUtils.readDataFromFile(context, "cdm");
		if (boo == null || boo.length <= 1)
		{
			setUserAcceptC2dm(context, true);
		}
		else
		{
			rst = (boo[0] == 1? true : false);
		}
		return rst;
	}
	
	public void setRegistrationIdSent(Context context, boolean _isSent)
	{
		// Mode 0 is Context.MODE_PRIVATE, the same mode the helper methods above pass.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		SharedPreferences.Editor prefEditor = settings.edit();
		prefEditor.putBoolean("regiSent", _isSent);
		prefEditor.commit();
	}
	
	public boolean isRegistrationIdSent(Context context)
	{
		boolean rst = false;
		
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		rst = settings.getBoolean("regiSent", false);
		
		return rst;
	}
	
	public void setUnRegistrationSent(Context context, boolean _isSent)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		SharedPreferences.Editor prefEditor = settings.edit();
		prefEditor.putBoolean("unregiSent", _isSent);
		prefEditor.commit();
	}
	
	public boolean isUnregistrationSent(Context context)
	{
		boolean rst = false;
		
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				0);
		rst = settings.getBoolean("unregiSent", false);
		
		return rst;
	}
	
	/**
	 * The leading slash makes getResourceAsStream resolve from the class-path root, so
	 * getDrawable("icon") reads /assets/icon.png.
	 */
	private static String RES_FILE_PATH = "/assets/";
	public Drawable getDrawable(String _name)
	{
		InputStream is = this.getClass().getResourceAsStream(RES_FILE_PATH + _name + ".png");
		Drawable drawable = Drawable.createFromStream(is, _name);
		close(is);
		return drawable;
	}
	
	/**
	 * Accepts null and prints but swallows IOException, so callers never see a close failure.
	 */
	private static void close(InputStream is)
	{
		try {
			if (is != null)
				is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public Drawable getNinePatchDrawable(Context context, String _name)
	{
		InputStream is = this.getClass().getResourceAsStream(RES_FILE_PATH + _name + ".png");
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		close(is);
		// getNinePatchChunk holds data only when the decoded PNG carries nine-patch information.
		byte[] chunk = bitmap.getNinePatchChunk();
		// Without nine-patch data the image is drawn as a plain bitmap.
		if (!NinePatch.isNinePatchChunk(chunk))
			return new BitmapDrawable(context.getResources(), bitmap);
		Resources res = context.getResources();
		// The empty Rect gives the drawable zero padding, and the null name leaves its source name
		// unset.
		NinePatchDrawable patchy = new NinePatchDrawable(res, bitmap, chunk,  new Rect(), null);
		return patchy;
	}
	
	/**
	 * Clears only the static reference; the next shared() call builds a fresh instance.
	 */
	public void release()
	{
		_instance = null;
	}
}
