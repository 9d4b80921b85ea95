package com.rentevo.circle.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.Toast;

import com.rentevo.circle.manager.GvDataManager;
import com.rentevo.circle.utils.GvUtils;

/**
 * Receiver for GCM messages.
 */

public class GcmBroadcastReceiver extends BroadcastReceiver {
	/**
	 * This extra carries the wake lock id from startWakefulService to completeWakefulIntent.
	 */
	private static final String EXTRA_WAKE_LOCK_ID = "android.support.content.wakelockid";
	
	// SparseArray to map wake lock IDs to wake locks
	private static final SparseArray<PowerManager.WakeLock> mActiveWakeLocks = new SparseArray<PowerManager.WakeLock>();
	
	// Next wake lock ID to use
	private static int mNextId = 1;

	/**
	 * Starts the service while holding a partial wake lock. The lock is kept under an id so the
	 * service can release it when done. Ids are always positive; 0 means no lock.
	 */
	public static ComponentName startWakefulService(Context context, Intent intent) {
	    synchronized (mActiveWakeLocks) {
	        // Assign the next ID to this wake lock
	        int id = mNextId;
	        mNextId++;
	        
	        // Handle rollover
	        if (mNextId <= 0) {
	            // Past Integer.MAX_VALUE the increment wraps negative. Restarting at 1 keeps ids
	            // positive and never 0.
	            mNextId = 1;
	        }
	        // Put the wake lock ID in the intent
	        intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
	        // Start the service
	        Log.w("GcmBroadcastReceiver", "startService "); 
	        
	        // The id is already in the intent, so the service can look up its lock.
	        ComponentName comp = context.startService(intent);
	        // If no service was started, no lock is taken, and the id in the intent maps to
	        // nothing.
	        if (comp == null) {
	        	Log.w("GcmBroadcastReceiver", "ComponentName is null"); 
	        	return null;
	        }
	        
	        // Get the PowerManager system service.
	        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	        // Designate the wake lock as a partial wake lock using the PowerManager
	        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + comp.flattenToShortString());
	        // Don't make the wake lock reference counted
	        wl.setReferenceCounted(false);
	        // Acquire the wake lock with a 60 second timeout
	        wl.acquire(60000);
	        // Map the wake lock with the ID
	        mActiveWakeLocks.put(id, wl);
	        // The lock times out after 60 s. A service that never calls completeWakefulIntent
	        // holds it no longer than that.
	        return comp;
	    }
	}
	
	/**
	 * Returns false only when the intent has no lock id. An id whose lock was already released
	 * still returns true.
	 */
	public static boolean completeWakefulIntent(Intent intent) {
		// Get the wake lock ID from the Intent
	    int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
	    // If the wake lock ID was passed in the intent
	    if (id != 0) {
	    	synchronized (mActiveWakeLocks) {
	    		// Get the WakeLock from the map of wake locks
	    		PowerManager.WakeLock wl = mActiveWakeLocks.get(id);
	    		// If the WakeLock object exists
	    		if (wl != null) {
	    			// Release the WakeLock
	    			wl.release();
	    			// Remove it in the map of wake locks
	    			mActiveWakeLocks.remove(id);
	    			return true;
	    		}
	    		else {
	    			Log.w("GcmBroadcastReceiver", "No active wake lock id #" + id); 
	    			return true;
	    		}
	    	}
	    }
	    return false;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Pushes are dropped entirely until the user has accepted them.
		if (GvDataManager.shared().isUserAcceptC2dm(context) == false) {
			return;
		}
		
		String _strNotifyId = intent.getStringExtra("gvNotificationId"); 
	    byte[] _savedData = GvUtils.readDataFromFile(context, "gvNotificationId");
	    // A push whose gvNotificationId equals the last saved one is ignored. Only one id is kept,
	    // so only back-to-back repeats are caught. Pushes without the id are never filtered.
	    if (_strNotifyId != null) {
	    	// A saved value of one byte or less is treated as nothing saved.
	    	if (_savedData != null && _savedData.length>1) {
	    		String _savedNotificationId = new String(_savedData);
	    		Log.i("GcmBroadcastReceiver", "+-------------------------------");
	    		Log.i("GcmBroadcastReceiver", "| GCMBroadcastReceiver.onReceive _savedNotificationId : "+_savedNotificationId);
	    		Log.i("GcmBroadcastReceiver", "| GCMBroadcastReceiver.onReceive _newNotificationId : "+_strNotifyId);
	    		Log.i("GcmBroadcastReceiver", "+-------------------------------");
	    		if (_savedNotificationId.equals(_strNotifyId)) {
	    			return;
	    		}
	    		GvUtils.saveDataToFile(context, "gvNotificationId", _strNotifyId.getBytes());
	    	}
	    	else {
	    		Log.i("GcmBroadcastReceiver", "+-------------------------------");
	    		Log.i("GcmBroadcastReceiver", "| GCMBroadcastReceiver.onReceive _newNotificationId : "+_strNotifyId);
	    		Log.i("GcmBroadcastReceiver", "+-------------------------------");
	    		GvUtils.saveDataToFile(context, "gvNotificationId", _strNotifyId.getBytes());
	    	}
	    }
		
		final String TAG = "GcmBroadcastReceiver";
		
		Log.w(TAG, "onReceive");
		
		String _packageName = context.getPackageName();
		// The service class name is fixed: the app package plus ".CircleGcmIntentService".
		ComponentName comp = new ComponentName(_packageName, _packageName+".CircleGcmIntentService");
		
		// Start the service, keeping the device awake while it is launching.
		startWakefulService(context, (intent.setComponent(comp)));
		setResultCode(Activity.RESULT_OK);
		
		// 푸시에 type이 없거나 숫자가 아니면 기본값 1로 처리한다.
		String strType = intent.getStringExtra("pushtype");
		int pushType = 1;
		if(strType != null) {
			try {
				pushType = Integer.parseInt(strType);
			} catch (NumberFormatException e) {
				pushType = 1;
				e.printStackTrace();
			}
		}
		
		// Type 2 pushes show no toast, and neither does any push while toasts are disabled. Local
		// pushes toast only while the app is in the background; others always toast.
		if(pushType == 2 || GcmUtils.isDisableToast(context)) {
		} else {
			if(intent.getAction().equals("com.rentevo.push.intent.LOCAL" )) {
				if(! GvUtils.isApplicationForeground(context)) {
					showToast(context, intent);
				}
			} else {
				showToast(context, intent);
			}
		}
	}
	
	private void showToast(Context _context, Intent _intent) {
		String _contentTitle = _intent.getStringExtra("sender");
		String _contentText = _intent.getStringExtra("msg");
		// Both sender and msg are required; if either is missing, nothing is shown.
		if ( _contentTitle == null || _contentText == null ) {
			return;
		}
		// Text goes through Html.fromHtml, so markup in sender or msg is rendered.
		Toast toast = Toast.makeText(_context,
				Html.fromHtml("\n"+ _contentTitle + "\n" + _contentText + "\n"),
				Toast.LENGTH_LONG);
		// Shown near the top of the screen, offset 150 px down.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
		toast.show();
	}
}
