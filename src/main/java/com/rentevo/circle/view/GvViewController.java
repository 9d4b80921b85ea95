/*
 * Lazily created singleton that owns one transparent full-screen frame, which layers the circle
 * views over a host activity. initialize builds the frame once and adds two children, an offer
 * button with id 1 and a logo frame with id 301. Every other method finds children by id through
 * findViewById on that frame. The frame must first be built by initialize and then attached with
 * addToTargetViewGroup. addToTargetViewGroup, addBannerAddressId and removeView use the frame
 * without a null check, so they require initialize first. getView returns null before that.
 */
package com.rentevo.circle.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GvViewController {
	private static GvViewController _instance;
	private GvMainFrame mainViewGroup;
	public static final int GV_LOGO = 301;
	public static final int CPI_OFFER_BUTTON = 1;
	public static final int GV_MAINFRAME_VIEW = 55555555;
	
	public static final int NEWS_TEXT_IMAGE = 202;
	
	public final static  int NEWS_POS_FULL 		=	-1;
	public final static  int NEWS_POS_TOPDOWN 	=	0;
	public final static  int NEWS_POS_BOTTOMUP 	=	1;
	
	public static GvViewController shared() {
		if(_instance == null) {
			_instance = new GvViewController();
		}
		return _instance;
	}
	
	/**
	 * A later call does nothing, so the frame and its children keep the context of the first
	 * activity passed in.
	 */
	public void initialize(Activity context) {
		if(mainViewGroup == null) {
			mainViewGroup = new GvMainFrame(context);

			//add CPI Offer button into circle view stack
		    GvCpiOfferButton offerButton = new GvCpiOfferButton(context);
		    offerButton.setId(CPI_OFFER_BUTTON);
			mainViewGroup.addView(offerButton, offerButton.getLayoutParams());
			
			// add Logo frame into circle view stack 
			GvLogoFrame frameLogo = new GvLogoFrame(context);
			frameLogo.setId(GV_LOGO);
			mainViewGroup.addView(frameLogo, frameLogo.getLayoutParams());
		}
	}

	public void showRentevoLogo(int _soundResId) {
		// The cast assumes the view with id 301 is the logo frame added in initialize. Before
		// initialize, getView returns null and nothing happens.
		GvLogoFrame logo = (GvLogoFrame) getView(GV_LOGO); 
		if(logo != null)
			logo.show(_soundResId);
	}
	
	public void hideRentevoLogo() {

		GvLogoFrame logo = (GvLogoFrame) getView(GV_LOGO);
		
		if(logo != null)
			logo.hide();
	}

	
	public void addToTargetViewGroup(ViewGroup _contentView) {
		_contentView.addView(mainViewGroup, mainViewGroup.getLayoutParams());
	}
	
	public GvMainFrame getCircleViewGroup() { return mainViewGroup; }
	
	
	/**
	 * An address view is added only when no view with that id is already in the frame, so repeated
	 * calls with the same id are ignored.
	 */
	public void addBannerAddressId(Activity _context, int _bannerAddressId, int _type, int _newsPosition)
	{
		if(mainViewGroup.findViewById(_bannerAddressId) == null)
		{
			GvNewsAddressView addressView = new GvNewsAddressView(_context, _bannerAddressId, _type, _newsPosition);
			mainViewGroup.addView(addressView, addressView.getLayoutParams());
					
		}
	}
	
	/**
	 * Before initialize this silently does nothing. The view keeps its own layout params.
	 */
	public void addView(int _idx, View _view) {
		if(mainViewGroup != null) {
			mainViewGroup.addView(_view, _view.getLayoutParams());
		}
	}

	public View getView(int _id) {
		if(mainViewGroup == null)
			return null;
		
		return mainViewGroup.findViewById(_id);
	}
	
	public void showViewById(int _id) {
		View v = getView(_id);
		
		if(v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideViewById(int _id) {
		View v = getView(_id);
		
		if(v != null) {
			// INVISIBLE keeps the view's layout space, unlike GONE.
			v.setVisibility(View.INVISIBLE);
		}
	}
	
	public void removeView(View _view) {
		mainViewGroup.removeView(_view);
	}
	
	public void releaseAll() {
		// Only the static reference is cleared. The next shared() builds a controller with no
		// frame, so initialize must run again.
		_instance = null;
	}
	
	/**
	 * Inner, non-static class, so each frame is tied to the controller that created it.
	 */
	public class GvMainFrame extends FrameLayout {
		
		public GvMainFrame(Context context) {
			super(context);
			
			LayoutParams viewParam = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			setLayoutParams(viewParam);
			setId(GV_MAINFRAME_VIEW);
			setVisibility(View.VISIBLE);
	        setBackgroundColor(Color.TRANSPARENT);
		}
		
		/**
		 * Converts dip to pixels with the display density and truncates. At density 1.5, 25 dip
		 * gives 37.5, which becomes 37 px.
		 */
		public int getPxFromDip(int _dip) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _dip, getResources().getDisplayMetrics());
		}
	}
	
	
}
