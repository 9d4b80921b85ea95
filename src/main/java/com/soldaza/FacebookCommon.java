/*
 * Builds and shows Facebook web dialogs on the given activity for whichever session is active at
 * call time. The window is set full screen before the dialog is shown, and the caller's listener
 * is attached to receive the dialog's completion.
 */
package com.soldaza;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

public class FacebookCommon
{
	/**
	 * Holds only the most recently built dialog, because each show call overwrites it.
	 */
	WebDialog m_webDialog;
	Activity m_activity;
	
	public FacebookCommon(Activity activity)
	{
		m_activity = activity;
	}
	private void sendBragSample(String userId, int score,WebDialog.OnCompleteListener listener)
	{
		
		Bundle params = new Bundle();
		if (userId != null)
		{
			params.putString("link",
					"https://www.friendsmash.com/challenge_brag_" + userId);
		}
		params.putString("name", "Checkout my Friend Smash greatness!");
		params.putString("caption", "Come smash me back!");
		params.putString("description", "I just smashed " + score
				+ " friends! Can you beat my score?");
		params.putString("picture",
				"http://www.friendsmash.com/images/logo_large.jpg");
		showDialogWithoutNotificationBar("feed", params,listener);

	}

	public void showDialogWithoutNotificationBar(String action,Bundle bundle,WebDialog.OnCompleteListener completeListener)
	{
		Session session = Session.getActiveSession();
		m_webDialog = (new WebDialog.Builder(m_activity, session, action,
				bundle).setOnCompleteListener(completeListener)).build();
		// Sets FLAG_FULLSCREEN alone, hiding the status bar.
		m_webDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN
				);
		m_webDialog.show();
		
	}

	/**
	 * Uses the app-requests dialog builder with the given parameters and the same full-screen
	 * window setup as the feed dialog.
	 */
	public void showRequestDialog(String action,Bundle bundle,WebDialog.OnCompleteListener completeListener)
	{
		Session session = Session.getActiveSession();
		
		m_webDialog = (new WebDialog.RequestsDialogBuilder(m_activity, session,
				bundle).setOnCompleteListener(completeListener)).build();
		m_webDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN
				);
		m_webDialog.show();
	}
}
