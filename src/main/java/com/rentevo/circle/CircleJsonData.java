package com.rentevo.circle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one JSON object string. The getters return a fixed default instead of throwing when a key
 * is missing or its value cannot be converted.
 */
public class CircleJsonData {
	private String mJsonString;
	private JSONObject mJsonObj;

	public CircleJsonData(String _jsonStr) {
		mJsonString = _jsonStr;
		try {
			mJsonObj = new JSONObject(_jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getOriginalJsonString() {
		return mJsonString;
	}
	
	/**
	 * 입력된 key와 같은 key를 가진 데이터를 String 형태로 반환한다.
	 * @param _key Json Data의 key값
	 * @return "0"을 반환함(해당 데이터가 없거나 String 형태로 변환할 수 없는 경우)
	 */
	public String getString(String _key) {
		// The default is the string "0", not null, so callers cannot tell a missing key from a
		// stored "0".
		String retValue = "0";
		
		try {
			retValue = mJsonObj.getString(_key);
		} catch (JSONException e) {}
		
		return retValue;
	}
	
	/**
	 * <pre>
	 * 입력된 key와 같은 key를 가진 데이터를 int형태로 반환한다.
	 * 해당 key와 일치하는 데이터가 없거나 형변환에 실패한 경우에는 0을 반환한다.
	 * </pre>
	 * @param _key Json Data의 key값
	 * @return 실패시 0를 반환
	 */
	public int getInt(String _key) {
		int retValue = 0;
		
		try {
			// org.json coerces here: the string "7" and the number 7.9 both give 7.
			retValue = mJsonObj.getInt(_key);
		} catch (JSONException e) {}
		
		return retValue;
	}
	
	/**
	 * 입력된 key와 같은 key를 가진 데이터를 long형태로 반환한다.
	 * @param _key Json Data의 key값
	 */
	public long getLong(String _key) {
		long retValue = 0;
		
		try {
			retValue = mJsonObj.getLong(_key);
		} catch (JSONException e) {}
		
		return retValue;
	}
	
	/**
	 * 입력된 key와 같은 key를 가진 데이터를 double형태로 반환한다.
	 * @param _key Json Data의 key값
	 */
	public double getDouble(String _key) {
		double retValue = 0;
		
		try {
			retValue = mJsonObj.getDouble(_key);
		} catch (JSONException e) {}
		
		return retValue;
	}
	
	/**
	 * <pre>
	 * 입력된 key와 같은 key를 가진 데이터를 boolean 형태로 반환한다.
	 * 해당 key와 일치하는 데이터가 없거나 형변환에 실패한 경우에는 false를 반환한다.
	 * </pre>
	 * @param _key Json Data의 key값
	 * @return 실패시 false를 반환
	 */
	public boolean getBoolean(String _key) {
		boolean retValue = false;
		
		try {
			retValue = mJsonObj.getBoolean(_key);
		} catch (JSONException e) {}
		
		return retValue;
	}
	
	/**
	 * 입력된 key와 같은 key를 가진 데이터를 JSONObject 형태로 반환한다.
	 * @param _key Json Data의 key값
	 */
	public JSONObject getJSONObject(String _key) {
		// Returns null, not an empty object, when the key is absent or holds another type.
		JSONObject retValue = null;
		
		try {
			retValue = mJsonObj.getJSONObject(_key);
		} catch (JSONException e) {}
		
		return retValue;
	}
	
	/**
	 * 입력된 key와 같은 key를 가진 데이터를 JSONArray 형태로 반환한다.
	 * @param _key Json Data의 key값
	 */
	public JSONArray getJSONArray(String _key) {
		JSONArray retValue = null;
		
		try {
			retValue = mJsonObj.getJSONArray(_key);
		} catch (JSONException e) {}
		
		return retValue;
	}
	
	@Override
	public String toString() {
		String retValue = "JSONException";
		
		try {
			// Nested levels are indented by five spaces. On failure the text "JSONException" is
			// returned instead.
			retValue = mJsonObj.toString(5);
		} catch (JSONException e) {}
		
		return retValue;
	}
}
