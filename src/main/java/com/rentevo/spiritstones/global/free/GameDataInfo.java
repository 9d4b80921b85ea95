package com.rentevo.spiritstones.global.free;

/**
 * The game server's address, set by the game through JNIReceive.setServer.
 */
public class GameDataInfo {
	/**
	 * Null and 0 until the game sets the server.
	 */
	public static String HTTPS_IP;
	public static int HTTPS_PORT;
}
