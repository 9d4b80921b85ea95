/*
 * Tests that AlarmDataManager keeps its queue in alarm.json and rebuilds it from that file in a
 * new instance. restart() clears the FileIO and AlarmDataManager singletons, so the next
 * getInstance reads the file again, as a new process would. The first test checks replacement by
 * name, removal by a time of 0 and earliest-first pops. The second checks that a truncated or
 * empty file loads as an empty queue that still takes and saves new alarms.
 */
package com.rentevo.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rentevo.common.FileIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlarmDataManagerTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** As a new process: the queue and the file access start again, in this test's files. */
	@Before
	public void restart() {
		ReflectionHelpers.setStaticField(FileIO.class, "m_instance", null);
		ReflectionHelpers.setStaticField(AlarmDataManager.class, "m_alarmDataManagerInstance", null);
	}

	@Test
	public void alarmsAreKeptInTheFileReplacedByNameAndPoppedEarliestFirst() {
		long now = System.currentTimeMillis();
		AlarmDataManager queue = AlarmDataManager.getInstance(app);
		// Times are seconds from now. The second STAMINA put replaces the first, and OTHER with 0
		// removes OTHER, leaving two entries. STAMINA at 30 s pops before WORLDBOSS at 60 s, and
		// its alarmTime in milliseconds is 30000 after the put.
		queue.putAlarmData("STAMINA", 600);
		queue.putAlarmData("WORLDBOSS", 60);
		queue.putAlarmData("STAMINA", 30);
		queue.putAlarmData("OTHER", 90);
		queue.putAlarmData("OTHER", 0);

		restart();
		queue = AlarmDataManager.getInstance(app);
		assertEquals(2, queue.m_jsonArray.length());
		AlarmDataManager.AlarmData first = queue.popNearTimeData();
		assertEquals("STAMINA", first.name);
		assertTrue(first.alarmTime >= now + 30000 && first.alarmTime <= System.currentTimeMillis() + 30000);
		assertEquals("WORLDBOSS", queue.popNearTimeData().name);
		assertNull(queue.popNearTimeData());
	}

	@Test
	public void aFileCutShortOrEmptyGivesAnEmptyQueueThatStillKeepsAlarms() throws Exception {
		FileIO.getInstance(app).saveStringFile("alarm.json", "{\"alarm\":[{\"name\":\"STA");
		AlarmDataManager queue = AlarmDataManager.getInstance(app);
		assertNull(queue.popNearTimeData());
		queue.putAlarmData("WORLDBOSS", 60);

		restart();
		assertEquals("WORLDBOSS", AlarmDataManager.getInstance(app).popNearTimeData().name);

		FileIO.getInstance(app).saveStringFile("alarm.json", "");
		restart();
		// The empty file is loaded on a daemon thread with a ten-second join, so a load that never
		// finishes fails the assertion instead of hanging the test run.
		Thread load = new Thread(() -> AlarmDataManager.getInstance(app));
		load.setDaemon(true);
		load.start();
		load.join(10000);
		assertFalse(load.isAlive()); // the empty file is read to its end
		assertNull(AlarmDataManager.getInstance(app).popNearTimeData());
	}
}
