/*
 * Callback that receives true when Play Games sign-in succeeds and false when it fails.
 */
package com.prinedex.modulepackage.gameservice;

public interface OnLoginSuccessListener
{
	void onLoginSuccess(boolean loginSuccess);
}
