/*
 * Test activity that hands each lifecycle step and activity result to the shared CircleManager,
 * and records the Circle's callbacks so tests can check their order. The four Circle callbacks
 * append short tags to heard, while the GCM callback stores its id in gcmId instead.
 */
package com.rentevo.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentevo.circle.gcm.GcmListener;

import java.util.ArrayList;
import java.util.List;

/** A game activity that joins CircleManager as TCGProject does, and records what it hears. */
public class CircleActivity extends Activity implements CircleListener, GcmListener {
	/**
	 * Tags in the order they arrive, for example "logo end" and then "start" once the logo ends.
	 * Tests compare the whole list, so each Circle callback adds exactly one entry.
	 */
	public final List<String> heard = new ArrayList<>();
	public String gcmId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CircleManager.shared().initialize(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CircleManager.shared().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CircleManager.shared().resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CircleManager.shared().pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CircleManager.shared().stop();
	}

	@Override
	protected void onDestroy() {
		// The manager is destroyed before the activity's own onDestroy runs, and killProcess is
		// called last.
		CircleManager.shared().destroy();
		super.onDestroy();
		CircleManager.shared().killProcess();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CircleManager.shared().activityResult(requestCode, resultCode, data);
	}

	public void onCircleGameStart() { heard.add("start"); }
	public void onCircleLogoEnd() { heard.add("logo end"); }
	public void onCircleNewsClickEvent(String _url) { heard.add("news " + _url); }
	public void onCircleGameResume() { heard.add("resume"); }
	public void onCircleGcmRegistered(String _id) { gcmId = _id; }
}
