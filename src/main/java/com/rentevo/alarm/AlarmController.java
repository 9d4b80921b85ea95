/*
 * Schedules wake-up broadcasts to AlarmReceiver through the system AlarmManager, using the
 * Activity given to the constructor. startTimer takes the earliest entry out of the
 * AlarmDataManager store and sets a one-shot alarm whose intent action is that entry's name. When
 * that alarm fires, AlarmReceiver schedules the next stored entry, so stored alarms go off one
 * after another. start2PmAlarm sets a daily repeating alarm, and stopTimer empties the store and
 * cancels the two named alarms.
 */
package com.rentevo.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.rentevo.spiritstones.global.free.TCGProject;

import java.util.Calendar;

public class AlarmController {
	/**
	 * Intent actions and stored alarm names; AlarmReceiver compares incoming actions against these
	 * two strings, and stopTimer cancels by them.
	 */
	public static String STR_STAMINA = "STAMINA";
	public static String STR_WORLDBOSS = "WORLDBOSS";
	
	AlarmManager m_am;
	PendingIntent sender1;
	Activity m_activity = null;
	
	public AlarmController(Activity activity){
		m_activity = activity;
	}
	public void endFlurry(TCGProject tp){
		
		Intent _intent = new Intent(m_activity,AlarmReceiver.class);
		_intent.setAction("alarmTimer");
		sender1 = PendingIntent.getBroadcast(m_activity, 0, _intent, 0);
		
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Adding zero seconds leaves the trigger at the current moment, so the alarm fires at
		// once.
		calendar.add(Calendar.SECOND, 0);

		m_am = (AlarmManager)m_activity.getSystemService(Activity.ALARM_SERVICE);
		m_am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender1);
	}
	
	public void startTimer(){
		
		String name = null;
		long alarmTime = 0;

		// Popping also deletes the entry from the saved file; with nothing stored, no alarm is
		// set.
		AlarmDataManager.AlarmData alarmData = AlarmDataManager.getInstance(m_activity).popNearTimeData();
		if(alarmData == null){
			return ;
		}
		
		name = alarmData.name;
		alarmTime = alarmData.alarmTime;
		
		Intent _intent = new Intent(m_activity,AlarmReceiver.class);
		_intent.setAction(name);
		// Request code 0 is shared, but PendingIntents are matched by action too, so each name
		// gets its own alarm and set replaces only an earlier alarm of the same name.
		sender1 = PendingIntent.getBroadcast(m_activity, 0, _intent, 0);
		
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTimeInMillis(System.currentTimeMillis());

		m_am = (AlarmManager)m_activity.getSystemService(Activity.ALARM_SERVICE);
		m_am.set(AlarmManager.RTC_WAKEUP, alarmTime, sender1);
	}
	
	public void start2PmAlarm(){
		Intent _intent = new Intent(m_activity,AlarmReceiver.class);
		_intent.setAction("alarm2PM");
		sender1 = PendingIntent.getBroadcast(m_activity, 0, _intent, 0);
		
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTimeInMillis(System.currentTimeMillis());
		long currentTime = calendar.getTimeInMillis();
		
		int hour = calendar.get(Calendar.HOUR); 
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND); 
		int day = calendar.get(Calendar.DATE); 
		int ampm = calendar.get(Calendar.AM_PM);
		
		// HOUR is set to 2 and AM_PM to PM, giving 14:00 today (HOUR last: the six-field set fills
		// HOUR_OF_DAY, which the later AM_PM overrides with the current HOUR); seconds are zero but
		// milliseconds stay as now.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 2, 0, 0);
		calendar.set(Calendar.AM_PM,Calendar.PM);
		calendar.set(Calendar.HOUR, 2);

		ampm = calendar.get(Calendar.AM_PM);
		
		// already past today's alarm time: move to the next day
		long controlTime = calendar.getTimeInMillis();
		if (controlTime < currentTime) {
			calendar.add(Calendar.DATE, 1);
		}

		m_am = (AlarmManager)m_activity.getSystemService(Activity.ALARM_SERVICE);
		// First trigger at the computed 14:00, then every INTERVAL_DAY; for example, when called
		// at 15:30 the first alarm comes tomorrow at 14:00.
		m_am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender1);
	}
	
	public void stopTimer(){
		m_am = (AlarmManager)m_activity.getSystemService(Activity.ALARM_SERVICE);
		AlarmDataManager.getInstance(m_activity).jsonArrayRemoveAll();
		
		{
			Intent _intent = new Intent(m_activity,AlarmReceiver.class);
			_intent.setAction(STR_STAMINA);
			// Rebuilding an equal intent (same receiver class and action) yields the matching
			// PendingIntent that cancel needs; the alarm2PM and alarmTimer alarms stay set.
			sender1 = PendingIntent.getBroadcast(m_activity, 0, _intent, 0);
			m_am.cancel(sender1);
		}
		
		{
			Intent _intent1 = new Intent(m_activity,AlarmReceiver.class);
			_intent1.setAction(STR_WORLDBOSS);
			sender1 = PendingIntent.getBroadcast(m_activity, 0, _intent1, 0);
			m_am.cancel(sender1);
		}
	}	
}
