/*
 * Asks a server in the background whether the locally stored auth version is stale, and on a "1"
 * reply clears the profile state in shared preferences so confirmation is required again. Nothing
 * is returned to the caller.
 */
package com.rentevo.circle.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.rentevo.circle.manager.GvDataManager;
import com.rentevo.circle.utils.GvNetUtils;
import com.rentevo.circle.utils.GvUtils;

import java.io.IOException;
import java.util.HashMap;

public class GvCheckAuth extends AsyncTask<Context, String, String> {
	private final String TAG = "GvCheckAuth";
	private String targetUrl = "https://live.push.example/term_last_time.php";
	
    @Override
	protected String doInBackground(Context... arg) {
    	SharedPreferences pref = GvDataManager.shared().getSharedPreference(arg[0], "MyPrefsFile");
		SharedPreferences.Editor prefEditor = pref.edit();
		
		HashMap<String, String> params = new HashMap<String, String>();
		// A device that never stored a version sends "0".
		params.put("timestamp", String.valueOf(pref.getLong("current_auth_version", 0L)));
		
		try {
			String _result = GvNetUtils.httpPost(targetUrl, params, TAG);
			GvUtils.log("+--------------------");
			GvUtils.log("| GvCheckAuth _result = " + _result);
			GvUtils.log("+--------------------");
			
			// Only an exact "1" resets the profile; any other reply, null, or an IOException
			// leaves the preferences untouched.
			if (_result != null && _result.equals("1")) {
				prefEditor.putBoolean("profiled", false);
				prefEditor.putLong("current_auth_version", 0L);
				prefEditor.putInt("auth_need_confirm", GvProfileData.AUTH_NEED_CONFIRM);
				prefEditor.commit();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
    
}
