/*
 * Stand-in for the Facebook Android SDK (3.x): who sees what the app posts.
 */
package com.facebook;

public enum SessionDefaultAudience {
	/**
	 * Only FRIENDS here; the SDK also has NONE, ONLY_ME and EVERYONE.
	 */
	FRIENDS
}
