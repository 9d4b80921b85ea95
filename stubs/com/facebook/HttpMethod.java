/*
 * Stand-in for the Facebook Android SDK (3.x): the method of a graph request.
 */
package com.facebook;

public enum HttpMethod {
	/**
	 * Only GET and POST exist here, whereas the SDK also has DELETE.
	 */
	GET, POST
}
