/*
 * Shows an untitled dialog whose only content is one image, fetched from GvDataManager under the
 * key "live_sorry_img" and stretched over a frame of the given width and height. The same layout
 * params size both the frame and the dialog content.
 */
package com.rentevo.circle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentevo.circle.manager.GvDataManager;

public class GvRichDialog extends Dialog {
	
	FrameLayout backgroundImageLayout;
	FrameLayout.LayoutParams backGroundParam;

	public GvRichDialog(Context context, int _width, int _height, int _style) {
		super(context, _style);
		System.out.println("+-------------------------------");
		System.out.println("|\tshowLoginDialogue\t ");
		System.out.println("+-------------------------------");
		// The title feature must be requested before setContentView; Android throws if features
		// are requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		backgroundImageLayout = new FrameLayout(context);
		backGroundParam = new FrameLayout.LayoutParams(_width, _height);

		backgroundImageLayout.setLayoutParams(backGroundParam);

		ImageView topBgImage = new ImageView(context);
		topBgImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		topBgImage.setImageDrawable(GvDataManager.shared().getDrawable("live_sorry_img"));
		backgroundImageLayout.addView(topBgImage);

		// Passing backGroundParam again makes the dialog content itself _width by _height, not
		// only the frame inside it.
		setContentView(backgroundImageLayout, backGroundParam);
	}
}
