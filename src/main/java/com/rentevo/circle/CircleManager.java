/*
 * A single instance, made lazily by shared(), connects the game's activity and CircleListener to
 * the Circle parts. initialize must run first. It loads the profile settings, attaches the view
 * layer to the activity's content view, routes GvMessageManager messages to a main-thread handler,
 * registers for push when the user has accepted it and no registration id is stored, and starts
 * the auth check. start shows the logo once and, after LOGO_TIME, tells the listener that the logo
 * ended and the game started; resume forwards to the listener only after that point. destroy drops
 * pending posts, the handler link and the views, and clears the singleton so the next shared()
 * builds a new instance.
 */
package com.rentevo.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.ViewGroup;

import com.rentevo.circle.gcm.GcmListener;
import com.rentevo.circle.gcm.GcmUtils;
import com.rentevo.circle.manager.GvDataManager;
import com.rentevo.circle.manager.GvMessageManager;
import com.rentevo.circle.news.GvNews;
import com.rentevo.circle.profile.GvCheckAuth;
import com.rentevo.circle.profile.GvProfileData;
import com.rentevo.circle.view.GvViewController;

import org.json.JSONArray;

/**
 * Starts and joins the Circle parts for the game's activity: settings, views, messages, push
 * registration, the terms check, the logo and the news banners.
 */
public class CircleManager {
	/** How long the logo shows on the first start, in ms. */
	public static final long LOGO_TIME = 2000;
	/**
	 * The flag for a one-name array holding only OPT_PROCESS_KILL, read at class load with the
	 * same reader that getDisableOption uses, so killProcess can mask the settings' flags with it.
	 */
	private static final int OPT_PROCESS_KILL = CircleStatic.readCircleDisableOption(new JSONArray().put("OPT_PROCESS_KILL"));

	private static CircleManager _instance;
	private Activity mActivity;
	private CircleListener mListener;
	private boolean mLogoShown;
	private boolean mGameStarted;

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread sent
	 * the message.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message _msg) {
			if (_msg.what == GvMessageManager.MSG_NEWS_CLICK_EVENT) {
				// The object is the banner link that GvNewsAddressView sends. A GCM report is
				// passed on only when the activity implements GcmListener; otherwise it is
				// dropped.
				mListener.onCircleNewsClickEvent((String) _msg.obj);
			} else if (_msg.what == GvMessageManager.MSG_REPORT_GCM_REGISTERED && mActivity instanceof GcmListener) {
				((GcmListener) mActivity).onCircleGcmRegistered((String) _msg.obj);
			}
		}
	};

	public static CircleManager shared() {
		if (_instance == null) {
			_instance = new CircleManager();
		}
		return _instance;
	}

	public void initialize(Activity _activity, CircleListener _listener) {
		mActivity = _activity;
		mListener = _listener;
		GvProfileData.load(_activity);

		GvViewController.shared().initialize(_activity);
		GvViewController.shared().addToTargetViewGroup((ViewGroup) _activity.findViewById(android.R.id.content));
		GvMessageManager.shared().setMessageHandler(mHandler);

		// Example: the user accepted push and no registration id is stored yet (an empty string),
		// so registration runs in the background with the sender id from the settings.
		if (GvDataManager.shared().isUserAcceptC2dm(_activity) && GcmUtils.getRegistrationId(_activity).length() == 0) {
			GcmUtils.registerInBackground(_activity.getApplicationContext(), new String[] { GvProfileData.getGcmSenderId() });
		}
		new GvCheckAuth().execute(_activity.getApplicationContext());
	}

	/** The first start shows the logo; when it ends the game starts. */
	public void start() {
		if (mLogoShown) {
			return;
		}
		mLogoShown = true;
		GvViewController.shared().showRentevoLogo(0);
		// Posted on mHandler so that destroy's removeCallbacksAndMessages cancels it if the
		// activity ends within the 2000 ms.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				GvViewController.shared().hideRentevoLogo();
				mGameStarted = true;
				mListener.onCircleLogoEnd();
				mListener.onCircleGameStart();
			}
		}, LOGO_TIME);
	}

	public void stop() {
	}

	public void pause() {
	}

	public void resume() {
		if (mGameStarted) {
			mListener.onCircleGameResume();
		}
	}

	public void destroy() {
		mHandler.removeCallbacksAndMessages(null);
		GvMessageManager.shared().setMessageHandler(null);
		GvViewController.shared().releaseAll();
		_instance = null;
	}

	/** Ends the process, unless the settings' disable options hold OPT_PROCESS_KILL. */
	public void killProcess() {
		if ((GvProfileData.getDisableOption() & OPT_PROCESS_KILL) == 0) {
			Process.killProcess(Process.myPid());
		}
	}

	public void activityResult(int _requestCode, int _resultCode, Intent _data) {
		if (_resultCode == CircleStatic.RESULT_TO_CLOSE) {
			mActivity.finish();
		}
	}

	public void showCircleNewsBanner(int _id) {
		GvNews.showNewsBanner(mActivity, _id);
	}

	public boolean isCircleNewsBannerVisible(int _id) {
		return GvNews.isNewsBannerVisible(_id);
	}

	public void hideCircleNewsBanner(int _id) {
		GvNews.hideNewsBanner(_id);
	}
}
