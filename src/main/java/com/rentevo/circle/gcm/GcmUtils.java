/*
 * Obtains a GCM registration id on a worker thread and keeps it, with the app's version code, in a
 * private preferences file that also holds two independent boolean flags. registerInBackground
 * registers with the given sender ids, hands the id to GcmRegiSender, stores it through
 * storeRegistrationId and posts MSG_REPORT_GCM_REGISTERED with the id to GvMessageManager.
 * getRegistrationId reads the id back, but treats an id saved under a different version code as
 * absent. One GoogleCloudMessaging instance, cached in a static field, serves every registration.
 */
package com.rentevo.circle.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.rentevo.circle.manager.GvMessageManager;
import com.rentevo.circle.utils.GvUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GcmUtils
{
    /**
     * Created lazily by the first registration and reused by later ones, even when those pass a
     * different Context.
     */
    private static GoogleCloudMessaging gcm;
    
    /**
     * Name of the private preferences file that holds every key below.
     */
    private static final String PREFERENCES = "com.rentevo.circle.gcm";
    
    private static final String PROPERTY_REG_ID = "registration_id";
    
    private static final String PROPERTY_APP_VERSION = "appVersion";
    
    private static final String PROPERTY_DISABLE_TOAST = "disableTost";
    
    private static final String PROPERTY_ON_SERVER = "isOnServer";
    
    /**
     * If register throws IOException, none of the later steps run: nothing is passed on, stored or
     * posted, and only the error text reaches the log.
     */
    public static void registerInBackground(final Context _context, final String senderIds[])
    {
        // Registration blocks on the network, so it runs on an AsyncTask worker thread; the
        // registered message and the log line go back to the UI thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(_context);
                    }
                    String regid = gcm.register(senderIds);
                    msg = "Device registered, registration ID=" + regid;
                    
                    GcmRegiSender.sendGcmRegistrationId(_context, regid);
                    storeRegistrationId(_context, regid);
                    
                    // GvMessageManager drops this when no handler is set; otherwise the id arrives
                    // as the message obj on that handler's thread.
                    GvMessageManager.shared().sendMessage(GvMessageManager.MSG_REPORT_GCM_REGISTERED, regid, 0, 0);
                    
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }
            
            @Override
            protected void onPostExecute(String msg) {
                GvUtils.log("|GCM ", msg);
            }
        }.execute(null, null, null);
    }
    
    public static SharedPreferences getGcmPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
    
    /**
     * Saves the id together with the current version code so getRegistrationId can reject it after
     * an app update; commit blocks until the write finishes, and here it runs on the AsyncTask
     * worker.
     */
    private static void storeRegistrationId(Context context, String regId)
    {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        GvUtils.log("|GCM Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }
    
    /**
     * Returns "" rather than null whenever no usable id exists.
     */
    public static String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            GvUtils.log("|GCM Registration not found.");
            return "";
        }
        
        // An id stored without a version reads Integer.MIN_VALUE here, which differs from a normal
        // positive version code.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // Example: an id stored under version code 12 is reported as "" once the installed build
        // has version code 13, though the old id stays in the file until it is overwritten.
        if (registeredVersion != currentVersion) {
            GvUtils.log("|GCM App version changed.");
            return "";
        }
        return registrationId;
    }
    
    public static void setDisableToast(Context context, boolean flag) {
        final SharedPreferences prefs = getGcmPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PROPERTY_DISABLE_TOAST, flag);
        editor.commit();
    }
    
    public static boolean isDisableToast(Context context)
    {
        final SharedPreferences prefs = getGcmPreferences(context);
        return prefs.getBoolean(PROPERTY_DISABLE_TOAST, false);
    }

    /**
     * Looks up this app's own package, so NameNotFoundException is rethrown unchecked instead of
     * returning a sentinel version.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
    public static void setRegisteredOnServer(Context context, boolean flag)
    {
        SharedPreferences prefs = getGcmPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PROPERTY_ON_SERVER, flag);
        editor.commit();
    }
    
    /**
     * Reads false when the flag was never written; each call also logs the value.
     */
    public static boolean isRegisteredOnServer(Context context)
    {
        final SharedPreferences prefs = getGcmPreferences(context);
        boolean isRegistered = prefs.getBoolean(PROPERTY_ON_SERVER, false);
        GvUtils.log("|GCM Is registered on server: " + isRegistered);
        return isRegistered;
    }
    
    public static void sendRegistrationIdToBackend(final Context _context, final String _regid)
    {
        // Sends the given id only; unlike registerInBackground, it neither stores the id nor
        // posts a message.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                GcmRegiSender.sendGcmRegistrationId(_context, _regid);
                return null;
            }
            
            @Override
            protected void onPostExecute(String msg) {
            }
        }.execute(null, null, null);
    }
    
}
