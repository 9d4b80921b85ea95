/*
 * Callback reporting success and the resulting Facebook session state.
 */
package com.soldaza.inter;

import com.facebook.SessionState;

public interface FacebookCall{
	public void callResult(boolean success , SessionState state);
}
