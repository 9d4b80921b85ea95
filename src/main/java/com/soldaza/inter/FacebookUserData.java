/*
 * Callback delivering a list of Facebook graph users plus one user.
 */
package com.soldaza.inter;

import com.facebook.model.GraphUser;

import java.util.List;

public interface FacebookUserData {
	public void callUserData(List<GraphUser> friends ,GraphUser user);
}
