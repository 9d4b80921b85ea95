/*
 * Receives alarm broadcasts and turns the STAMINA and WORLDBOSS ones into notifications that open
 * TCGProject. It then schedules the next stored alarm, which keeps the chain started by
 * AlarmController.startTimer going. Every incoming intent is first passed to three third-party
 * referrer receivers before its action is checked.
 */
package com.rentevo.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.rentevo.spiritstones.global.free.R;
import com.mobileapptracker.Tracker;

import it.partytrack.sdk.ReferrerReceiver;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Used as notification ids: notifying with an id that is already showing replaces that
	 * notification instead of adding another.
	 */
	public static final int ALARM_NUM_STAMINA = 0x01;
	public static final int ALARM_NUM_WORLDBOSS = 0x02;	

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each SDK receiver is created fresh for every broadcast and given the same context and
		// intent.
		ReferrerReceiver _pcReceiver = new ReferrerReceiver();
		_pcReceiver.onReceive(context, intent);
		
		Tracker _atReceiver = new Tracker();
		_atReceiver.onReceive(context, intent);

		AdjustReferrerReceiver _ajReceiver = new AdjustReferrerReceiver();
		_ajReceiver.onReceive(context, intent);

		Log.d("alarm","RECEIVE : " + intent.getAction());
		// Any other action, such as alarm2PM or alarmTimer from AlarmController, shows nothing and
		// schedules nothing here.
		if(intent.getAction().equals(AlarmController.STR_STAMINA)){
			alarmShow(context,R.string.MSG_PUSH_1,ALARM_NUM_STAMINA);
			// Re-arms after showing: the fired entry was already popped, so the next earliest
			// stored alarm is set.
			alarmSetting(context);
		} else if(intent.getAction().equals(AlarmController.STR_WORLDBOSS)){
			alarmShow(context,R.string.MSG_PUSH_3,ALARM_NUM_WORLDBOSS);
			alarmSetting(context);
		}
	}

	void alarmSetting(Context context){
		String name = null;
		long alarmTime = 0;
		// Same steps as AlarmController.startTimer but from a Context, since a receiver has no
		// Activity; the popped entry is removed from storage.
		AlarmDataManager.AlarmData alarmData = AlarmDataManager.getInstance(context).popNearTimeData();
		
		if(alarmData == null){
			return ;
		}
		name = alarmData.name;
		alarmTime = alarmData.alarmTime;
		
		Intent _intent = new Intent(context,AlarmReceiver.class);
		_intent.setAction(name);
		// Matches AlarmController's PendingIntent for the same action, so an alarm of that name is
		// replaced rather than duplicated.
		PendingIntent sender1 = PendingIntent.getBroadcast(context, 0, _intent, 0);
		
		AlarmManager m_am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		m_am.set(AlarmManager.RTC_WAKEUP, alarmTime, sender1);
	}
	
	/**
	 * Inflates the toast layout and fills title and message (the view itself is not shown and screen
	 * size is not used), then posts title and message as a notification that opens the game.
	 */
	void alarmShow(Context context,int desid,int alarmNum){
		
		String _title;
		String _des;
		
		_title = context.getResources().getString(com.rentevo.test.R.string.app_name);
		_des   = context.getResources().getString(desid);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowMgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowMgr.getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		
		View layout = inflater.inflate(R.layout.layout_toast,null,false);

		TextView text = (TextView) layout.findViewById(R.id.push_title);
		TextView text2 = (TextView)layout.findViewById(R.id.push_message);
		text.setText(_title);
		text2.setText(_des);
			
		notificationWithColorFont(context, _title, _des, alarmNum, com.rentevo.spiritstones.global.free.TCGProject.class);
	}
	
	/**
	 * Builds the notification, wraps cls in a one-entry back stack, and posts it under noti_id.
	 */
	void notificationWithColorFont(Context context, String title, String message, int noti_id, Class<?> cls) {
        Intent notificationIntent = new Intent(context, cls);
        
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), com.rentevo.test.R.drawable.icon);
        NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(context)
		        .setSmallIcon(R.drawable.ic_stat_notify_msg)
				.setLargeIcon(icon)		        
		        .setContentTitle(title)
		        .setContentText(message);

	       TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

	       stackBuilder.addNextIntent(notificationIntent);

	       // Request code 0 with FLAG_UPDATE_CURRENT means both notification types share one
	       // PendingIntent, refreshed on each post.
	       PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
	       mBuilder.setContentIntent(resultPendingIntent);        
	       NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	       Notification notification = mBuilder.build();
	       mNotificationManager.notify(noti_id, notification);

    }
}
