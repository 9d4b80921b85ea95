/*
 * Plain record of three public strings: id, nickname and score.
 */
package com.soldaza.inter;

public class UserData {
	public String id;
	public String nickname;
	public String score;
}
