package com.rentevo.spiritstones.global.free;

import com.rentevo.common.EFLog;

import org.json.JSONObject;

/**
 * Hands the result of the free gem (CPI gift) check to the game.
 */
public class RentevoFreeGem {
	static String TAG = "RentevoFreeGem";

	/** The game's login key of the running check, set by JNIReceive.startCheckFreeGem. */
	public static String m_loginKey;

	public RentevoFreeGem() {
	}

	/**
	 * The gift's gems go to the game.
	 */
	public void onGetGift(TCGProject tp, JSONObject resultData) {
		// A result without "gem" gives 0, the same count the game hears on failure.
		int gem = resultData.optInt("gem", 0);
		EFLog.d(TAG, "onGetGift gem : " + gem);
		// The game learns the check has ended only through this call.
		TCGProject.m_jniSend.handle_freeGemEnd(gem);
	}

	/**
	 * The check ended with no gift: the game is told 0 gems.
	 */
	public void onGetGiftFailed(String error) {
		EFLog.d(TAG, "onGetGiftFailed : " + error);
		TCGProject.m_jniSend.handle_freeGemEnd(0);
	}
}
