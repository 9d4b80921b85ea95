package com.rentevo.nexus2.cpi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.rentevo.circle.utils.GvUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The free gems (CPI gifts): connect asks the server whether the offerwall is on, the offerwall
 * button opens its page, requestRentevoGift fetches the player's gift for the listener and then
 * reports it (GiftNet sends the report for confirm type 0 only).
 */
public class RentevoGift {
	public static final String PREFS_NAME = "RentevoGift";
	private static final String TAG = "RentevoGift";
	/**
	 * Set by connect. saveEnableAndDuration uses it, so connect must run first.
	 */
	private static Activity mActivity;
	private static RentevoGiftListener mGiftListener;
	/**
	 * Defaults to 0, the only type for which GiftNet sends the result report.
	 */
	private static int mConfirmType = 0;

	public static void connect(Activity _activity, String _giftId, int _gid, int _saleCd, int _company) {
		mActivity = _activity;
		GiftData.packageName = _activity.getPackageName();
		GiftData.giftId = _giftId;
		GiftData.gid = _gid;
		GiftData.saleCd = _saleCd;
		GiftData.company = _company;
		// The install id that GvUtils keeps in a file, so it stays the same across starts.
		GiftData.uuid = GvUtils.getUUID(_activity);
		// Runs in the background. The server's answer arrives after connect returns.
		new GiftNet().execute("CPI_CONNECT_INFO");
	}

	/** Touching the button opens the offerwall page in the browser. */
	public static void setOfferwallButton(ImageButton _button) {
		_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _view) {
				try {
					_view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offerwallUrl())));
				} catch (Exception e) {
					// A URL that cannot be built, or no app to open it, is only printed, and the
					// tap does nothing.
					e.printStackTrace();
				}
			}
		});
	}

	/** The offerwall page for this player: the gift request, encrypted as GiftNet sends its requests. */
	private static String offerwallUrl() throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		// The iv is the MD5 of the current time in ms, so each tap encrypts differently. The key
		// is the MD5 of the package. Each is 32 hex digits.
		String iv = AES.bytesToHex(md.digest(String.valueOf(System.currentTimeMillis()).getBytes("UTF-8")));
		String key = AES.bytesToHex(md.digest(GiftData.packageName.getBytes("UTF-8")));
		String put = URLEncoder.encode(GiftData.getJsonData("CPI_REQUEST_GIFT").toString(), "UTF-8");
		// The URL carries the hex cipher text, then k= with the iv and key in hex joined by '|'.
		return GiftNet.CPI_OFFER_REQUEST_URL + AES.bytesToHex(new AES(iv, key).encrypt(put)) + "&k=" + iv + "|" + key;
	}

	public static void setGiftListener(RentevoGiftListener _listener) {
		mGiftListener = _listener;
	}

	public static void setConfirmType(int _type) {
		mConfirmType = _type;
	}

	public static int getConfirmType() {
		return mConfirmType;
	}

	public static void startSession() {
		GvUtils.log(TAG, "startSession");
	}

	public static void endSession() {
		GvUtils.log(TAG, "endSession");
	}

	/** Fetches the player's gift for the listener, then sends the result report of it. */
	public static void requestRentevoGift() {
		new GiftNet(new RentevoGiftListener() {
			public void onGetGift(JSONObject _gift) {
				// The listener is optional. The report is sent either way.
				if (mGiftListener != null)
					mGiftListener.onGetGift(_gift);
				try {
					// The report is the gift request JSON with the received gift added.
					JSONObject result = GiftData.getJsonData("CPI_REQUEST_GIFT").put("gift", _gift);
					// Answers to the report go straight to the game's listener.
					new GiftNet(mGiftListener).execute("CPI_RESULT_GIFT", result.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onGetGiftFailed(String _error) {
				if (mGiftListener != null)
					mGiftListener.onGetGiftFailed(_error);
			}
		}).execute("CPI_REQUEST_GIFT");
	}

	/** Keeps the offerwall state and its duration, as the server answered them, in the preferences. */
	public static void saveEnableAndDuration(boolean _enable, int _duration) {
		// commit writes at once on the calling thread.
		mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean("enable", _enable).putInt("duration", _duration).commit();
	}
}
