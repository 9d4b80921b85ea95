/*
 * An ImageView whose view id is the banner id. It takes its link and image name from
 * GvNews.getBannerInfo and, when touched, sends the link through GvMessageManager, which
 * CircleManager's handler passes to onCircleNewsClickEvent.
 */
package com.rentevo.circle.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentevo.circle.manager.GvDataManager;
import com.rentevo.circle.manager.GvMessageManager;
import com.rentevo.circle.news.GvNews;

import org.json.JSONObject;

/**
 * One news banner, with the art and link that the Circle settings give its id; touching it sends
 * MSG_NEWS_CLICK_EVENT with the link.
 */
public class GvNewsAddressView extends ImageView {
	private final String mLink;

	public GvNewsAddressView(Activity _context, int _bannerAddressId, int _type, int _newsPosition) {
		super(_context);
		setId(_bannerAddressId);
		// The settings must hold this id: GvNews.showNewsBanner checks for a missing entry before
		// adding the banner, while here a null info would fail on the next line.
		JSONObject info = GvNews.getBannerInfo(_bannerAddressId);
		mLink = info.optString(GvNews.KEY_LINK);
		setImageDrawable(GvDataManager.shared().getDrawable(info.optString(GvNews.KEY_IMAGE)));
		setScaleType(ScaleType.FIT_XY);

		FrameLayout.LayoutParams lp;
		// NEWS_POS_FULL fills the parent. NEWS_POS_TOPDOWN is placed at the top, and any other
		// value at the bottom; both of those are full width and as tall as the content.
		if (_newsPosition == GvViewController.NEWS_POS_FULL) {
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		} else {
			lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
					_newsPosition == GvViewController.NEWS_POS_TOPDOWN ? Gravity.TOP : Gravity.BOTTOM);
		}
		setLayoutParams(lp);

		setOnClickListener(new View.OnClickListener() {
			public void onClick(View _v) {
				// The link is read once in the constructor, so later changes to the settings do
				// not change what a touch sends.
				GvMessageManager.shared().sendMessage(GvMessageManager.MSG_NEWS_CLICK_EVENT, mLink, 0, 0);
			}
		});
	}
}
