package com.rentevo.nexus2.cpi;

import android.widget.ImageButton;

import com.rentevo.circle.CircleActivity;
import com.rentevo.circle.profile.GvProfileData;
import com.rentevo.circle.view.GvViewController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** A game activity that joins RentevoGift when the Circle starts the game, as TCGProject does, and records what it hears. */
public class GiftActivity extends CircleActivity implements RentevoGiftListener {
	public final List<String> gifts = new ArrayList<>();

	@Override
	public void onCircleGameStart() {
		super.onCircleGameStart();
		// This connects only once the Circle has started the game, after the profile's gid, sale
		// code and company are in place.
		RentevoGift.connect(this, "YOUR_RENTEVO_GIFT_ID", GvProfileData.getGid(), GvProfileData.getSale_cd(), GvProfileData.getCompany());
		// The offerwall button is the Circle's view 1; touching it opens the offerwall page.
		RentevoGift.setOfferwallButton((ImageButton) GvViewController.shared().getView(1));
		RentevoGift.setGiftListener(this);
		// With confirm type 1 no result report is sent.
		RentevoGift.setConfirmType(1);
	}

	/**
	 * Gifts and failures share one list so their order can be checked.
	 */
	public void onGetGift(JSONObject resultData) { gifts.add(resultData.toString()); }
	public void onGetGiftFailed(String error) { gifts.add("failed " + error); }
}
