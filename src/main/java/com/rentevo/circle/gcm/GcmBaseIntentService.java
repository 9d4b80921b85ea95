package com.rentevo.circle.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.rentevo.circle.notification.GvNotificationManager;
import com.rentevo.circle.utils.GvUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Calendar;

/**
 * Base class for GCM intent services that handle the messages received
 * from server.
 * <p>
 * Subclasses must, at least, provide methods {@link #onMessage(Context, Intent)}
 * and {@link #onError(String)}, to handle push and errors, respectively.
 */
public abstract class GcmBaseIntentService extends IntentService {
	public static final String TAG = "GCM"; 
	private NotificationManager mNotificationManager;
	public static final int NOTIFICATION_ID = 1;
    
    /**
     * Creates a new instance.
     */	
	public GcmBaseIntentService() {
        super("GcmIntentService");
        Log.i(TAG, "GcmIntentService: create"); 
    }
	
    /**
     * Runs on the IntentService worker thread, one intent at a time. Error types go to onError;
     * data messages and local pushes go to onMessage.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        
        // An intent with no extras skips all handling but still releases the wake lock below.
        if (!extras.isEmpty()) {
            // has effect of unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            	onError("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            	onError("Deleted messages on server: " + extras.toString());
            // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	onMessage(context, intent);
                Log.i(TAG, "Received: " + extras.toString());
            } else {
            	Log.i(TAG, "Not Google Message Type: " + messageType);
            	// Local pushes carry no GCM message type, so they are recognised by the action
            	// string alone.
            	if(intent.getAction().equals("com.rentevo.push.intent.LOCAL")) {
            		onMessage(context, intent);
            	}
            }
        }
        
        // Release the wake lock acquired by GcmBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
	
	/**
     * Called when a cloud message has been received.
     */
	protected abstract void onMessage(Context context, Intent intent);
    
    /**
     * Called when an error has occurred.
     */
	protected abstract void onError(String errorId);
	
	/**
	 * 자체 푸시인지 여부를 체크 한다.
	 * 
	 * @param _intent 푸시로 넘어온 intent
	 * @return true: pushtype 값이 있음, false: 해당사항 없음.
	 */
	public boolean isRentevoPush(Intent _intent) {
        // Only the presence of the extra counts; its value is not checked.
        return _intent.hasExtra("pushtype");
    }
	
	/**
     * Issues a notification to inform the user that server has sent a message.
     */
    public void generateNotification(Context context, Intent intent) {
    	String packageName = context.getPackageName();
    	
    	Calendar c = Calendar.getInstance();
    	int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        
        // View ids are looked up by name at runtime, so the app must define these resource names.
        // They are stored as extras, which makeTargetIntent copies into the tap intent.
        intent.putExtra("iconLayoutId", GvUtils.getResourceId(context, "noti_icon", "id", packageName));
        intent.putExtra("bannerLayoutId", GvUtils.getResourceId(context, "noti_image_banner", "id", packageName));
        intent.putExtra("messageBodylayoutId", GvUtils.getResourceId(context, "noti_message_body", "id", packageName));
        
        RemoteViews _contentView = new RemoteViews(context.getPackageName(), GvUtils.getResourceId(context, "custom_notification", "layout", packageName));
        _contentView.setImageViewResource(GvUtils.getResourceId(context, "noti_icon", "id", packageName), 	intent.getIntExtra("iconId", 0));
        _contentView.setTextViewText(GvUtils.getResourceId(context, "noti_sender", "id", packageName), 		intent.getStringExtra("sender"));
        // Shows the local time when the notification is built, e.g. 9:05 becomes "09:05".
        _contentView.setTextViewText(GvUtils.getResourceId(context, "noti_time", "id", packageName), 		pad(mHour)+":"+pad(mMinute));
        _contentView.setTextViewText(GvUtils.getResourceId(context, "noti_message", "id", packageName), 	intent.getStringExtra("msg"));

        // 배너/텍스트 타입 선택
        String _displayType = intent.getStringExtra("display_type");
        // A display_type of "2" hides the message body and keeps the banner. Any other value, or
        // none, hides the banner.
        if(_displayType != null && _displayType.equals("2")) {
        	_contentView.setViewVisibility(
        			GvUtils.getResourceId(context, "noti_message_body", "id", packageName), View.GONE);
        }
        else {
        	_contentView.setViewVisibility(
        			GvUtils.getResourceId(context, "noti_image_banner", "id", packageName), View.GONE);
        }
        
        GvNotificationManager.shared().showNotification(
        		context, makeTargetIntent(context, intent), _contentView);
    }
    

    /**
     * callback 파라메터를 이용하여 인텐트를 만들어줌
     * @param _context
     * @param _intent
     * @return
     */
    private Intent makeTargetIntent(Context _context, Intent _intent) {
    	String _callback = _intent.getStringExtra("callback");
    	System.out.println("_callback = "+ _callback);
    	Intent _targetIntent;
    	// A callback of at least 8 characters is opened as a VIEW URI. A shorter or missing
    	// callback opens the app's launch activity.
    	if(_callback != null && _callback.length() >= 8) {
    		_targetIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(_callback));
    	}else {
    		PackageManager pm = _context.getPackageManager();
    		_targetIntent = pm.getLaunchIntentForPackage(_context.getPackageName());
    	}
    	
    	// All push extras, including the layout ids added above, are passed on to the target.
    	_targetIntent.putExtras(_intent.getExtras());
    	
    	return _targetIntent;
    }

    /**
     * Zero-pads to two digits: 7 gives "07", 12 gives "12".
     */
    private String pad(int c) {
        if (c >= 10) return String.valueOf(c);
        else return "0" + String.valueOf(c);
    }
}
