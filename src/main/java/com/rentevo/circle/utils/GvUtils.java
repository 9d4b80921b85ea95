/*
 * Static helpers with no shared state: logging through android Log, device and install ids, system
 * and locale details, resource lookup, and reading and writing bytes in files in the app's private
 * storage. getUUID builds on the file helpers: the first call writes a random UUID, and later
 * calls return the stored text, so the id lasts until the app's data is cleared. The id getters
 * turn a null from the platform into an empty string.
 */
package com.rentevo.circle.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The Circle's log, the device's and this install's ids, and small files in the app's own storage.
 */
public class GvUtils {
	private static final String TAG = "Circle";

	public static void log(String _msg) {
		Log.d(TAG, _msg);
	}

	public static void log(String _tag, String _msg) {
		Log.d(_tag, _msg);
	}

	/** One id for this install, made on the first call and kept in the file "uuid". */
	public static String getUUID(Context _context) {
		byte[] saved = readDataFromFile(_context, "uuid");
		if (saved != null) {
			// The stored bytes are decoded with the default charset; UUID text is ASCII, so it
			// comes back unchanged.
			return new String(saved);
		}
		String uuid = UUID.randomUUID().toString();
		// A failed save is only printed, so the next call would make a different id.
		saveDataToFile(_context, "uuid", uuid.getBytes());
		return uuid;
	}

	/** The device's id: the phone's, or the Android id where the device has none. */
	public static String getUDID(Context _context) {
		String id = getDeviceID(_context);
		// Example: a device with no phone id gives "" here, so the Android id is returned instead.
		return id.length() > 0 ? id : getAndroidID(_context);
	}

	public static String getAndroidID(Context _context) {
		return orEmpty(Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static String getDeviceID(Context _context) {
		TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
		return orEmpty(tm.getDeviceId());
	}

	public static String getMacAddress(Context _context) {
		WifiManager wm = (WifiManager) _context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return orEmpty(wm.getConnectionInfo().getMacAddress());
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getLanguage(Context _context) {
		return _context.getResources().getConfiguration().locale.getLanguage();
	}

	public static String getTimeZone(Context _context) {
		return TimeZone.getDefault().getID();
	}

	public static int getResourceId(Context _context, String _name, String _type, String _package) {
		return _context.getResources().getIdentifier(_name, _type, _package);
	}

	/** The file's bytes, or null when it does not exist. */
	public static byte[] readDataFromFile(Context _context, String _name) {
		try {
			InputStream in = _context.openFileInput(_name);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				// Reads in 1024-byte chunks until read reports the end of the file.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				// An empty file gives an empty array rather than null, so getUUID would return ""
				// for it.
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveDataToFile(Context _context, String _name, byte[] _data) {
		try {
			// MODE_PRIVATE replaces any existing content of the file.
			OutputStream out = _context.openFileOutput(_name, Context.MODE_PRIVATE);
			try {
				out.write(_data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Whether this app's process is the one the player sees. */
	public static boolean isApplicationForeground(Context _context) {
		ActivityManager am = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo p : processes) {
				// Matches on a process name equal to the package name, so only the main process
				// counts; if none matches, the result is false.
				if (p.processName.equals(_context.getPackageName())) {
					// Only IMPORTANCE_FOREGROUND counts, so a process that is visible but not in
					// front gives false.
					return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	private static String orEmpty(String _s) {
		return _s == null ? "" : _s;
	}
}
