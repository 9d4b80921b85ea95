/*
 * Collects device and game-profile values into form parameters and posts them to a push server,
 * either to register a push registration id or to unregister it. Both paths pick the test or live
 * URL from GvProfileData.isTestServer() and send type "c2dm" or "gcm" based on the push service
 * type. Registration marks the device as registered through GcmUtils.setRegisteredOnServer(true)
 * only when the server replies exactly "0". It may try twice, sleeping between tries after an I/O
 * error. Unregistration posts once and clears that flag on any non-null reply. Both methods block
 * the calling thread until the post returns.
 */
package com.rentevo.circle.gcm;

import android.content.Context;
import android.util.Log;

import com.rentevo.circle.profile.GvProfileData;
import com.rentevo.circle.security.Base64Nexus2;
import com.rentevo.circle.utils.GvNetUtils;
import com.rentevo.circle.utils.GvUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * GCM ID(registratinId) 값을 푸시 서버로 전달한다.
 */
public class GcmRegiSender {
	private static String TAG = "GCM";
	
	private static final String 
		GVPUSH_DATA_TYPE = "type", 
		GVPUSH_C2DM = "c2dm",
		GVPUSH_GCM = "gcm",
		GVPUSH_UUID = "uuid",
		GVPUSH_DEVICE_ID = "device_id",
		GVPUSH_MAC_ADDRESS = "mac_address",
		GVPUSH_GID = "gid",
		GVPUSH_SALE_CODE = "sale_code",
		GVPUSH_DEVICE_MODEL = "device_model",
		GVPUSH_OS_VERSION = "os_version",
		GVPUSH_APP_VERSION = "app_version",
		GVPUSH_LOCALE_LANGUAGE = "locale",
		GVPUSH_CARRIER = "carrier",
		GVPUSH_TIMEZONE = "timezone",
		GVPUSH_REGISTRATION_ID = "device_token";

	/**
	 * With 2 attempts there is at most one retry, so the backoff sleep can happen at most once per
	 * registration.
	 */
	private static final int MAX_ATTEMPTS = 2;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();
	
	/**
	 * The register and unregister URLs come in live/test pairs, chosen per call from
	 * GvProfileData.isTestServer().
	 */
	private static final String
		URL_REGISTER = "https://push.example/api/c_register.php?encoding=form",
		URL_UNREGISTER = "https://push.example/api/c_unregister.php?encoding=form",
		URL_REGISTER_TEST = "https://push-test.example/api/c_register.php?encoding=form",
		URL_UNREGISTER_TEST = "https://push-test.example/api/c_unregister.php?encoding=form";
	
	/**
	 * gcm 서비스에 가입 되었음알림
	 * @param regId
	 */
	public static boolean sendGcmRegistrationId(Context context, String regId) {
        GvUtils.log(TAG, "+-------------------------------");
        GvUtils.log(TAG, "|GCM sendGcmRegistrationId (regId = " + regId + ")");
        GvUtils.log(TAG, "|GCM Sending Registratin ID to Server");
        GvUtils.log(TAG, "+-------------------------------");
        
		String serverUrl;
		if(GvProfileData.isTestServer()) {
			serverUrl = URL_REGISTER_TEST;
		}
		else {
			serverUrl = URL_REGISTER;
		}
		
		// Only the values are URL-encoded; the keys are fixed names that need no encoding.
		Map<String, String> params = new HashMap<String, String>();
		if(GvProfileData.getPushServiceType() == GvProfileData.PUSH_C2DM) {
			params.put(GVPUSH_DATA_TYPE, GvNetUtils.urlEncode(GVPUSH_C2DM));
		}
		else {
			params.put(GVPUSH_DATA_TYPE, GvNetUtils.urlEncode(GVPUSH_GCM));
		}
		
		params.put(GVPUSH_UUID, 
				GvNetUtils.urlEncode(GvUtils.getAndroidID(context)) );
		// Device id and MAC address are Base64-encoded first and then URL-encoded, because Base64
		// output can contain '+', '/' and '=', which form encoding would otherwise change.
		params.put(GVPUSH_DEVICE_ID, 
				GvNetUtils.urlEncode(encodeBase64(GvUtils.getDeviceID(context))) );
		params.put(GVPUSH_MAC_ADDRESS, 
				GvNetUtils.urlEncode(encodeBase64(GvUtils.getMacAddress(context))) );
		params.put(GVPUSH_GID, 
				GvNetUtils.urlEncode(GvProfileData.getGid() + "") );
		params.put(GVPUSH_SALE_CODE, 
				GvNetUtils.urlEncode(GvProfileData.getSale_cd() + "") );
		params.put(GVPUSH_DEVICE_MODEL, 
				GvNetUtils.urlEncode(GvUtils.getPhoneModel()) );
		params.put(GVPUSH_OS_VERSION, 
				GvNetUtils.urlEncode(GvUtils.getOsVersion()) );
		params.put(GVPUSH_APP_VERSION, 
				GvNetUtils.urlEncode(GvProfileData.getApp_ver()) );
		params.put(GVPUSH_LOCALE_LANGUAGE, 
				GvNetUtils.urlEncode(GvUtils.getLanguage(context)) );
		params.put(GVPUSH_CARRIER, 
				GvNetUtils.urlEncode(GvProfileData.getCompany() + "") );
		params.put(GVPUSH_TIMEZONE, 
				GvNetUtils.urlEncode(GvUtils.getTimeZone(context)) );
		params.put(GVPUSH_REGISTRATION_ID, 
				GvNetUtils.urlEncode(regId));
		
        // The first sleep falls between 2000 and 2999 ms, for example 2000 + 437 = 2437 ms.
        // Because the loop stops on the second attempt, the doubled value is never slept with
        // unless MAX_ATTEMPTS grows.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        // Send the registration id to the push server, retrying on I/O errors.
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            GvUtils.log(TAG, "+-------------------------------");
            GvUtils.log(TAG, "|GCM Sending Registratin ID to Server Attempt #" + i + " to register");
            GvUtils.log(TAG, "+-------------------------------");
            
            try {
                // A reply other than "0" (including null) is logged as a failure and the loop
                // moves straight to the next attempt without sleeping. Only an IOException leads
                // to the backoff sleep.
                String _result = GvNetUtils.httpPost(serverUrl, params, TAG);
                
        		// 서버에 제대로 등록되었으면, 쉐어드파일에 이를 알려준다.
        		if(_result != null && _result.equals("0")) {
        			GcmUtils.setRegisteredOnServer(context, true);
        			GvUtils.log(TAG, "+-------------------------------");
        	        GvUtils.log(TAG, "|GCM Sending Registratin ID to Server COMPLETED ");
        	        GvUtils.log(TAG, "+-------------------------------");
        			return true;
        		}
        		else {
        			GvUtils.log(TAG, "+-------------------------------");
        	        GvUtils.log(TAG, "|GCM Sending Registratin ID to Server FAILED ");
        	        GvUtils.log(TAG, "+-------------------------------");
        		}
            } catch (IOException e) {
                GvUtils.log(TAG, "+-------------------------------");
                GvUtils.log(TAG, "|GCM Sending Registratin ID to Server Failed to register on attempt " + i);
                GvUtils.log(TAG, "+-------------------------------");
                
                // Retry on any I/O error.
                e.printStackTrace();
                // On the last attempt, breaking here skips the sleep so the method reaches the
                // final failure return at once.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                	GvUtils.log(TAG, "+-------------------------------");
                    GvUtils.log(TAG, "|GCM Sending Registratin ID to Server Sleeping for " + backoff + " ms before retry");
                    GvUtils.log(TAG, "+-------------------------------");
                    
                    Thread.sleep(backoff);
                    // increase backoff exponentially
                    backoff *= 2;
                } catch (InterruptedException e1) {
                    Log.d(TAG+":GCM", "Thread interrupted: abort remaining retries!");
                    // The interrupt flag is restored so the caller can still see the interruption.
                    // Returning false leaves the registered-on-server flag untouched.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        
        // This point is reached when both attempts got a non-"0" reply or the second attempt threw
        // an IOException; no shared state is changed.
        GvUtils.log(TAG, "+-------------------------------");
        GvUtils.log(TAG, "|GCM Sending Registratin ID to Server FAILED ");
        GvUtils.log(TAG, "+-------------------------------");
        
        return false;
	}
	
	/**
	 * gcm 서비스에서 해지 되었음알림
	 * @param regId
	 */
	public static void sendGcmUnregistration(Context context, String regId) {
        GvUtils.log(TAG, "+-------------------------------");
        GvUtils.log(TAG, "|GCM sendGcmUnregistration (regId = " + regId + ")");
        GvUtils.log(TAG, "+-------------------------------");
        
		String serverUrl;
		if(GvProfileData.isTestServer()) {
			serverUrl = URL_UNREGISTER_TEST;
		}
		else {
			serverUrl = URL_UNREGISTER;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		if(GvProfileData.getPushServiceType() == GvProfileData.PUSH_C2DM) {
			params.put(GVPUSH_DATA_TYPE, GvNetUtils.urlEncode(GVPUSH_C2DM));
		}
		else {
			params.put(GVPUSH_DATA_TYPE, GvNetUtils.urlEncode(GVPUSH_GCM));
		}
		
		params.put(GVPUSH_UUID, 
				GvNetUtils.urlEncode(GvUtils.getAndroidID(context)) );
		params.put(GVPUSH_DEVICE_ID, 
				GvNetUtils.urlEncode(encodeBase64(GvUtils.getDeviceID(context))) );
		params.put(GVPUSH_GID, 
				GvNetUtils.urlEncode(GvProfileData.getGid() + "") );
		params.put(GVPUSH_SALE_CODE, 
				GvNetUtils.urlEncode(GvProfileData.getSale_cd() + "") );
		params.put(GVPUSH_APP_VERSION, 
				GvNetUtils.urlEncode(GvProfileData.getApp_ver()) );
		
		// There is no retry here. Any non-null reply, whatever its content, counts as success and
		// clears the registered flag.
		try {
            String _result = GvNetUtils.httpPost(serverUrl, params, TAG);
            // 쉐어드파일에 현재 서버와 연결 되어있지 않은 상태임을 저장한다.
            if(_result != null) {
            	GcmUtils.setRegisteredOnServer(context, false);
            	GvUtils.log(TAG, "+-------------------------------");
    	        GvUtils.log(TAG, "|GCM Sending Unregistratin ID to Server COMPLETED ");
    	        GvUtils.log(TAG, "+-------------------------------");
            }
            else {
            	GvUtils.log(TAG, "+-------------------------------");
    	        GvUtils.log(TAG, "|GCM Sending Unregistratin ID to Server FAILED ");
    	        GvUtils.log(TAG, "|GCM Server will get a NotRegistered error message and should unregister the device. ");
    	        GvUtils.log(TAG, "+-------------------------------");
    	        
            }
		} catch (IOException e) {
			GvUtils.log(TAG, "+-------------------------------");
	        GvUtils.log(TAG, "|GCM  Sending Unregistratin ID to Server FAILED ");
	        GvUtils.log(TAG, "|GCM Server will get a NotRegistered error message and should unregister the device. ");
	        GvUtils.log(TAG, "+-------------------------------");
		}
	}

	/**
	 * Uses String.getBytes() with the platform default charset, and a null argument throws
	 * NullPointerException, so callers must pass a non-null device id and MAC address.
	 */
	private static String encodeBase64(String s1) {
		return Base64Nexus2.encode(s1.getBytes());
	}
}
