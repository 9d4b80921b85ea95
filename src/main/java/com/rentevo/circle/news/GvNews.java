package com.rentevo.circle.news;

import android.app.Activity;
import android.view.View;

import com.rentevo.circle.profile.GvProfileData;
import com.rentevo.circle.utils.GvUtils;
import com.rentevo.circle.view.GvViewController;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Circle news banners over the game. Each banner is one entry of the settings'
 * JKEY_NEWS_BANNER_INFO: its id, position (GvViewController.NEWS_POS_*), link and art.
 */
public class GvNews {
	public static final String KEY_ID = "iId";
	public static final String KEY_POSITION = "iPosition";
	public static final String KEY_LINK = "sLink";
	public static final String KEY_IMAGE = "sImage";

	/** The settings' entry of this banner, or null when they have none. */
	public static JSONObject getBannerInfo(int _id) {
		// Never null. With no banner list in the settings, the loop finds nothing.
		JSONArray banners = GvProfileData.getNewsBannerInfo();
		for (int i = 0; i < banners.length(); i++) {
			JSONObject banner = banners.optJSONObject(i);
			// optInt reads a missing iId as 0, so an entry without an id matches only id 0. With
			// duplicate ids, the first entry wins.
			if (banner != null && banner.optInt(KEY_ID) == _id) {
				return banner;
			}
		}
		return null;
	}

	/** Shows the banner, adding its view the first time; a banner the settings lack shows nothing. */
	public static void showNewsBanner(Activity _activity, int _id) {
		JSONObject info = getBannerInfo(_id);
		if (info == null) {
			GvUtils.log("GvNews", "no news banner " + _id);
			return;
		}
		// A missing iPosition reads as 0.
		GvViewController.shared().addBannerAddressId(_activity, _id, GvViewController.NEWS_TEXT_IMAGE, info.optInt(KEY_POSITION));
		GvViewController.shared().showViewById(_id);
	}

	public static boolean isNewsBannerVisible(int _id) {
		View banner = GvViewController.shared().getView(_id);
		// A banner that was never added has no view and counts as hidden.
		return banner != null && banner.getVisibility() == View.VISIBLE;
	}

	public static void hideNewsBanner(int _id) {
		GvViewController.shared().hideViewById(_id);
	}
}
