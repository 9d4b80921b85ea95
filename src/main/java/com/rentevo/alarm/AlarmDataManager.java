/*
 * Keeps a list of named alarm times in memory and rewrites alarm.json after each change. The
 * single shared instance loads the file on first use. Every method here keeps m_jsonArray as the
 * same array stored under "alarm" in m_jsonMain, so saving m_jsonMain saves the list. putAlarmData
 * adds or replaces an entry, popNearTimeData takes out the earliest one, and the remove methods
 * rebuild the array.
 */
package com.rentevo.alarm;

import android.content.Context;

import com.rentevo.common.EFLog;
import com.rentevo.common.FileIO;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmDataManager {
	final String TAG = "AlarmDataManager";
	final String ALARM_ARRAY_NAME = "alarm";
	final String FILE_NAME = "alarm.json";
	
	private static AlarmDataManager m_alarmDataManagerInstance = null;
	
	Context m_context = null;
	public JSONObject m_jsonMain = null;
	public JSONArray m_jsonArray = null;
	
	private AlarmDataManager(Context context) {
		m_context = context;
		loadJsonFile();
		if ( m_jsonMain == null ){
			m_jsonMain = new JSONObject();
		}
		if ( m_jsonArray == null ){
			m_jsonArray = new JSONArray();
		}
		try {
			m_jsonMain.put(ALARM_ARRAY_NAME, m_jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the one instance on the first call and keeps that call's Context; contexts passed
	 * later are ignored.
	 */
	public static AlarmDataManager getInstance(Context context) {
		if (m_alarmDataManagerInstance == null) {
			m_alarmDataManagerInstance = new AlarmDataManager(context);
		}
		return m_alarmDataManagerInstance;
	}
	
	public void putAlarmData(String name, int alarmTime){
		EFLog.d(TAG, "putAlarmData_" + name + " : " + alarmTime);
		// Removing first keeps at most one entry per name; an alarmTime of 0 or less only deletes
		// that name.
		jsonArrayRemove(name);

		if ( alarmTime > 0 ) {
			Calendar calendar = Calendar.getInstance(); 
			calendar.setTimeInMillis(System.currentTimeMillis());
			// alarmTime is in seconds; for example, 3600 stores now plus 3,600,000 ms as absolute
			// epoch milliseconds.
			calendar.add(Calendar.SECOND, alarmTime);
			
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("name", name);
				jsonObj.put("time", calendar.getTimeInMillis());
				
				m_jsonArray.put(jsonObj);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			saveJsonFile();
		}			
	}
	
	public AlarmData popNearTimeData(){
		String name = null;
		long minTime = -1;

		for (int i = 0; i < m_jsonArray.length(); ++i) {
			JSONObject tempJsonObj = null;
			try {
				tempJsonObj = m_jsonArray.getJSONObject(i);
				long alarmTime = tempJsonObj.getLong("time");
				// -1 marks no candidate yet, and on equal times the earlier entry wins. Example:
				// STAMINA 5000 and WORLDBOSS 3000 returns WORLDBOSS with 3000 and leaves STAMINA
				// stored.
				if(minTime == -1 || minTime>alarmTime) {
					minTime = alarmTime;
					name = tempJsonObj.getString("name"); 
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		AlarmData data = null;
		if ( name != null ) {
			// Deletes every entry with that name and saves; null is returned when the list is
			// empty.
			jsonArrayRemove(name);
			data = new AlarmData(name, minTime);
		}
		
		return data;
	}
	
	public void jsonArrayRemove(String name) {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObj = null;
		// keep every entry except those with the given name
		for (int i = 0; i < m_jsonArray.length(); ++i) {
			jsonObj = null;
			try {
				jsonObj = m_jsonArray.getJSONObject(i);
				if (!jsonObj.getString("name").equals(name)) {
					jsonArray.put(jsonObj);
				}
			} catch (JSONException e) {
				// An entry that cannot be read is left out of the rebuilt list.
				e.printStackTrace();
			}
		}
		
		// Swaps the new array in under the same key so both fields keep referring to one object;
		// the file is rewritten even when nothing matched.
		m_jsonMain.remove(ALARM_ARRAY_NAME);
		m_jsonArray = null;
		m_jsonArray = jsonArray;
		try {
			m_jsonMain.put(ALARM_ARRAY_NAME, m_jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		saveJsonFile();
	}
	
	public void jsonArrayRemoveAll() {
		JSONArray jsonArray = new JSONArray();		
		m_jsonMain.remove(ALARM_ARRAY_NAME);
		m_jsonArray = null;
		m_jsonArray = jsonArray;
		try {
			m_jsonMain.put(ALARM_ARRAY_NAME, m_jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		saveJsonFile();
	}
	
	public void saveJsonFile() {
		EFLog.d(TAG, "save : " + m_jsonMain.toString());		
		FileIO fileIO = FileIO.getInstance(m_context);
		fileIO.saveStringFile(FILE_NAME, m_jsonMain.toString());
	}
	
	public void loadJsonFile() {
		String jsonString = null;
		FileIO fileIO = FileIO.getInstance(m_context);
		byte[] data = fileIO.loadFile(FILE_NAME);
		if (data != null) {
			// Decodes with the platform default charset; on a parse error or a missing alarm key
			// the null fields are replaced by the constructor.
			jsonString = new String(data);
			try {
				m_jsonMain = new JSONObject(jsonString);
				if (m_jsonMain != null) {
					m_jsonArray = m_jsonMain.getJSONArray(ALARM_ARRAY_NAME);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			EFLog.d(TAG, "load : " + jsonString);
		}
	}
	
	/**
	 * Inner class; its package-private fields are read by AlarmController and AlarmReceiver.
	 */
	public class AlarmData {
		String name = null;
		long alarmTime = 0;
		
		AlarmData(String _name, long _alarmTime) {
			name = _name;
			alarmTime = _alarmTime;
		}
	}	
}
