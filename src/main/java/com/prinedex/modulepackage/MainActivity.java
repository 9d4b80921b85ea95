/*
 * Runs a four-button test screen for Google Play Games sign-in and achievements. It creates one
 * GameServiceManager in onCreate and forwards onStart, onStop and onActivityResult to it, so the
 * manager must exist before onStart runs. Every click and public method also delegates to that
 * manager.
 */
package com.prinedex.modulepackage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.prinedex.modulepackage.gameservice.GameServiceManager;
import com.rentevo.spiritstones.global.free.R;

/**
 * Buttons 1 to 4 map to achievements, logout, a test unlock and an achievement load (3 and 4 sign in
 * first while signed out); leaderboard is reachable only through the public methods.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	GameServiceManager m_gameServiceManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);

		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		findViewById(R.id.button4).setOnClickListener(this);

		// The manager is built and set up here, ahead of the activity's onStart, because the
		// manager's onStart uses the helper that its onCreate creates.
		m_gameServiceManager = new GameServiceManager(this);
		m_gameServiceManager.onCreate();

	}

	public void showAchivement() {
		m_gameServiceManager.showAchivement();
	}

	public void showLeaderboard() {
		m_gameServiceManager.showLeaderboard();
	}

	public void login() {
		// A null listener means the sign-in outcome is not reported back to this activity.
		m_gameServiceManager.login(null);
	}

	public void logout() {
		m_gameServiceManager.logout();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {
			showAchivement();
		} else if (v.getId() == R.id.button2) {
			m_gameServiceManager.logout();
		} else if (!m_gameServiceManager.isLogin()) {
			login();
		} else if (v.getId() == R.id.button3) {
			// Unlocks the test achievement named by a string resource, with no callback for the
			// achievement reload that follows.
			m_gameServiceManager.unlockAchievement(R.string.achievement_test4,
					null);
		} else if (v.getId() == R.id.button4) {
			m_gameServiceManager.getLoadAchievement(null);
		}

	}
	 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on to the manager and then to its helper, including results of
		// the screens started with request codes 1 and 2.
		m_gameServiceManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
		m_gameServiceManager.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		m_gameServiceManager.onStop();
	}
}
