package com.rentevo.nexus2.live;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.rentevo.circle.utils.GvUtils;
import com.rentevo.circle.view.GvRichDialog;
import com.rentevo.circle.view.GvViewController;

/**
 * Rentevo Live: the Live button over the game, in the Circle frame, and the login dialogue it
 * opens. The login state is kept in the preferences.
 */
public class RentevoLive {
	public static final int LIVE_BUTTON = 401;
	public static final String PREFS_NAME = "RentevoLive";
	private static RentevoLive _instance;

	/**
	 * Created on the first call and kept for the process; the check is not synchronized, so
	 * callers stay on one thread.
	 */
	public static RentevoLive shared() {
		if (_instance == null) {
			_instance = new RentevoLive();
		}
		return _instance;
	}

	/** The Circle frame over the game's activity; null before the Circle is set up. */
	private GvViewController.GvMainFrame frame() {
		return GvViewController.shared().getCircleViewGroup();
	}

	public boolean isLogined() {
		GvViewController.GvMainFrame frame = frame();
		// False while the Circle frame is missing. Otherwise it reads the "logined" flag in the
		// RentevoLive preferences, which is false until set.
		return frame != null && frame.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("logined", false);
	}

	/** Opens the login dialogue; the listener hears when it closes. */
	public void requestLogin(DialogInterface.OnDismissListener _listener) {
		GvViewController.GvMainFrame frame = frame();
		// Without the frame there is no context for the dialogue; the listener is then never
		// called.
		if (frame == null)
			return;
		// 300 by 200 dip, turned into pixels for this screen's density.
		GvRichDialog dialog = new GvRichDialog(frame.getContext(), frame.getPxFromDip(300), frame.getPxFromDip(200), 0);
		dialog.setOnDismissListener(_listener);
		dialog.show();
	}

	public void showLiveButton() {
		GvViewController.GvMainFrame frame = frame();
		if (frame == null)
			return;
		// The button is built only once and found again by its id, so later calls just show it.
		if (frame.findViewById(LIVE_BUTTON) == null) {
			Context context = frame.getContext();
			ImageButton button = new ImageButton(context);
			button.setId(LIVE_BUTTON);
			button.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setImageResource(GvUtils.getResourceId(context, "live_button_home1", "drawable", context.getPackageName()));
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View _view) {
					// No listener: a tap only opens the dialogue.
					requestLogin(null);
				}
			});
			// Registered under the same id that showViewById and hideLiveButton use.
			GvViewController.shared().addView(LIVE_BUTTON, button);
		}
		GvViewController.shared().showViewById(LIVE_BUTTON);
	}

	public void hideLiveButton() {
		GvViewController.shared().hideViewById(LIVE_BUTTON);
	}
}
