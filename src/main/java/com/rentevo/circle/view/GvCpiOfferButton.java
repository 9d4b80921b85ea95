package com.rentevo.circle.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.rentevo.circle.manager.GvDataManager;

/**
 * The offerwall (CPI) button over the game, at the right edge; the game gives it its action.
 */
public class GvCpiOfferButton extends ImageButton {
	public GvCpiOfferButton(Context context) {
		super(context);
		// These are FrameLayout params, so the right-edge, vertically centred placement needs a
		// FrameLayout parent. The click action comes from RentevoGift.setOfferwallButton.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		setBackgroundColor(Color.TRANSPARENT);
		setImageDrawable(GvDataManager.shared().getDrawable("gv_offer_button"));
	}
}
