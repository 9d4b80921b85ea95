package com.rentevo.nexus2.cpi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the gift requests carry: the game and the player that RentevoGift.connect was given, and
 * the offerwall state the server answered.
 */
public class GiftData {
	public static boolean isOfferwallEnabled = false;
	/** The app's package; GiftNet's key is its MD5 digest. */
	public static String packageName;
	/**
	 * Package-private, so RentevoGift in this package sets them.
	 */
	static String giftId;
	static String uuid;
	static int gid;
	static int saleCd;
	static int company;

	/** The JSON a request of this type sends: the gift id, game and player; a connect also tells the sale code, company and package. */
	public static JSONObject getJsonData(String _type) {
		JSONObject json = new JSONObject();
		try {
			// Before connect, giftId and uuid are null. JSONObject.put with null removes the key,
			// so they are absent and gid is 0.
			json.put("gift_id", giftId);
			json.put("gid", gid);
			json.put("uuid", uuid);
			// Other types send only gift_id, gid and uuid.
			if (_type.equals("CPI_CONNECT_INFO")) {
				json.put("sale_cd", saleCd);
				json.put("company", company);
				json.put("package", packageName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
