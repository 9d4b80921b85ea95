/*
 * Stand-in for the Cocos2d-x engine's Java side: the game's activity base. The engine's GL view is
 * not rebuilt; the content is a plain frame, so addContentView works on top of it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		setContentView(new FrameLayout(this));
	}
}
