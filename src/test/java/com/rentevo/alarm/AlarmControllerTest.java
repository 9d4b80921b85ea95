/*
 * Tests AlarmController's scheduling on the shadow AlarmManager and the notices its alarms post.
 * Before each test, the static FileIO and AlarmDataManager instances are cleared by reflection, so
 * the queue is loaded again for this test's activity. The same queue object is then used by the
 * controller and the test. Each alarm is identified by the action of the intent saved in its
 * PendingIntent.
 */
package com.rentevo.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.rentevo.common.FileIO;
import com.rentevo.spiritstones.global.free.R;
import com.rentevo.spiritstones.global.free.TCGProject;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlarmControllerTest {
	private Activity activity;
	private AlarmController controller;
	private AlarmDataManager queue;
	private ShadowAlarmManager alarms;

	@Before
	public void start() {
		// Nulling these fields makes the next getInstance build new objects for this test's
		// context instead of returning ones from an earlier test.
		ReflectionHelpers.setStaticField(FileIO.class, "m_instance", null);
		ReflectionHelpers.setStaticField(AlarmDataManager.class, "m_alarmDataManagerInstance", null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		controller = new AlarmController(activity);
		queue = AlarmDataManager.getInstance(activity);
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private static String action(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent().getAction();
	}

	@Test
	public void startTimerSchedulesTheEarliestAlarmAndStopTimerEmptiesAndCancels() {
		// Of WORLDBOSS in 1800 s and STAMINA in 600 s, startTimer schedules only the earlier,
		// STAMINA. Its time must be exactly the one the queue stored, read from the second entry
		// since STAMINA was put second.
		queue.putAlarmData(AlarmController.STR_WORLDBOSS, 1800);
		queue.putAlarmData(AlarmController.STR_STAMINA, 600);
		long stamina = queue.m_jsonArray.optJSONObject(1).optLong("time");
		controller.startTimer();
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmController.STR_STAMINA, action(alarm));
		assertEquals(stamina, alarm.triggerAtTime);
		assertEquals(1, alarms.getScheduledAlarms().size());

		// stopTimer must cancel every scheduled alarm and empty the queue, including the STAMINA
		// entry put after the timer was started again.
		controller.startTimer();
		queue.putAlarmData(AlarmController.STR_STAMINA, 60);
		controller.stopTimer();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertNull(queue.popNearTimeData());
	}

	@Test
	public void twoPmAlarmRepeatsDailyFromTheNextTwoPmAndEndFlurryFiresNow() {
		// start2PmAlarm schedules alarm2PM at exactly 14:00, less than a day ahead, repeating
		// every 86400000 ms (one day).
		long now = System.currentTimeMillis();
		controller.start2PmAlarm();
		ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals("alarm2PM", action(alarm));
		assertEquals(14, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		assertTrue(alarm.triggerAtTime >= now - 1000 && alarm.triggerAtTime < now + 86400000);
		assertEquals(86400000, alarm.interval);

		// endFlurry schedules alarmTimer at a time between the test's start and now, so it is due
		// at once.
		controller.endFlurry(null);
		alarm = alarms.getNextScheduledAlarm();
		assertEquals("alarmTimer", action(alarm));
		assertTrue(alarm.triggerAtTime >= now && alarm.triggerAtTime <= System.currentTimeMillis());
	}

	@Test
	public void staminaAndWorldBossAlarmsPostTheirNoticeThatOpensTheGameAndChainTheNext() {
		// Firing the STAMINA alarm posts the notice ALARM_NUM_STAMINA, titled Spirit Stones with
		// MSG_PUSH_1, whose tap opens TCGProject. It then schedules the next queued alarm,
		// WORLDBOSS.
		ShadowNotificationManager notices = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		queue.putAlarmData(AlarmController.STR_STAMINA, 600);
		queue.putAlarmData(AlarmController.STR_WORLDBOSS, 1800);
		controller.startTimer();
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		Notification stamina = notices.getNotification(AlarmReceiver.ALARM_NUM_STAMINA);
		assertEquals("Spirit Stones", shadowOf(stamina).getContentTitle().toString());
		assertEquals(activity.getString(R.string.MSG_PUSH_1), shadowOf(stamina).getContentText().toString());
		assertEquals(TCGProject.class.getName(), shadowOf(stamina.contentIntent).getSavedIntent().getComponent().getClassName());
		List<ScheduledAlarm> next = alarms.getScheduledAlarms();
		assertEquals(AlarmController.STR_WORLDBOSS, action(next.get(0)));

		// The WORLDBOSS alarm posts MSG_PUSH_3 under its own id, and with the queue now empty
		// nothing is left scheduled.
		alarms.fireAlarm(next.get(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.MSG_PUSH_3),
				shadowOf(notices.getNotification(AlarmReceiver.ALARM_NUM_WORLDBOSS)).getContentText().toString());
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// Firing the alarmTimer from endFlurry must leave exactly two notices in the manager.
		controller.endFlurry(null);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, notices.size());
	}
}
