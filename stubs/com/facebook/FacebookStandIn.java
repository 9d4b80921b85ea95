/*
 * Stand-in for the Facebook Android SDK (3.x): what a test or a run sets on it. The account that
 * signs in and the permissions it grants, the graph that requests read and posts are kept in, and
 * the app events logged.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class FacebookStandIn {
	/** The player's "me" ({"id", "name", ...}) who signs in; null: the login is cancelled. */
	public static JSONObject account;
	/** The permissions the account grants when asked. */
	public static final Set<String> allowed = new HashSet<String>();
	/** The graph by path: a page by name, "me/likes", "me/friends" ({"data": [...]}), the posts. */
	public static final Map<String, JSONObject> graph = new HashMap<String, JSONObject>();
	/** The app events, each as "name [valueToSum] [key=value ...]". */
	public static final List<String> events = new ArrayList<String>();

	/** No account, graph, events nor active session. */
	public static void reset() {
		account = null;
		allowed.clear();
		graph.clear();
		events.clear();
		Session.active = null;
		Session.followers.clear();
	}
}
