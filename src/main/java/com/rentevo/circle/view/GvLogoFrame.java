/*
 * A full-screen black frame with the gv_logo drawable centred in it. It is built GONE; show makes
 * it visible and may play a sound, and hide makes it GONE again so it no longer covers the screen.
 */
package com.rentevo.circle.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentevo.circle.manager.GvDataManager;

/**
 * The Rentevo logo over the whole screen, hidden until shown.
 */
public class GvLogoFrame extends FrameLayout {
	public GvLogoFrame(Context context) {
		super(context);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.BLACK);
		ImageView logo = new ImageView(context);
		logo.setImageDrawable(GvDataManager.shared().getDrawable("gv_logo"));
		addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setVisibility(View.GONE);
	}

	/** Shows the logo, playing the sound resource if one is given (not 0). */
	public void show(int _soundResId) {
		setVisibility(View.VISIBLE);
		if (_soundResId != 0) {
			// Each call creates and starts its own player, and this class keeps no reference to
			// it.
			MediaPlayer.create(getContext(), _soundResId).start();
		}
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
