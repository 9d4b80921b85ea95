/*
 * Stand-in for the Facebook Android SDK (3.x): an object of the graph, around its JSON.
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();

	final class Factory {
		/** One wrapper serves every kind, so the result may be used as a GraphUser too. */
		public static GraphObject create(final JSONObject json) {
			return new GraphUser() {
				@Override
				public JSONObject getInnerJSONObject() {
					return json;
				}

				@Override
				public String toString() {
					return json.toString();
				}
			};
		}
	}
}
