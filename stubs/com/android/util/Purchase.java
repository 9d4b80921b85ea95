/*
 * Stand-in for the in-app billing helper's purchase: the purchase data JSON the purchase screen
 * answered with, and its signature.
 */
package com.android.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	String mOriginalJson;
	String mSignature;
	String mSku;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		// Only productId is parsed, unlike the sample, which also reads order, token and state.
		mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
	}

	public String getSku() {
		return mSku;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
