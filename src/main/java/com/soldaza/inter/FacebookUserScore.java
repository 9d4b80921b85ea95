/*
 * Callback delivering a list of UserData records as its result.
 */
package com.soldaza.inter;

import java.util.List;

public interface FacebookUserScore {
	public void resultUserData(List<UserData> friends);
}
