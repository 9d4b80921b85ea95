/*
 * Plain holder for three public string fields; score is stored as text.
 */
package com.soldaza;

public class UserData {
	public String nickname;
	public String id;
	public String score;
}
