package com.rentevo.nexus2.cpi;

import org.json.JSONObject;

/** Hears the end of a gift request: the gift as JSON, or why there is none. */
public interface RentevoGiftListener {
	/**
	 * Called with the gift as JSON once the request ends.
	 */
	void onGetGift(JSONObject resultData);

	/**
	 * Called instead of onGetGift when no gift comes; error says why.
	 */
	void onGetGiftFailed(String error);
}
