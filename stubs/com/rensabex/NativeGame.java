/*
 * Stand-in for the game's native code: stubs/native/game.c (libgame.so) forwards every JNISend
 * native here. The calls are recorded in order for tests and logged; the localization getter
 * answers the text a test or run set in texts for the default it was given, else that default; the
 * stamina and world boss timers answer what a test or run set.
 */
package com.rensabex;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeGame {
	/** Each call as "name(arg, arg)", in order. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** The game's texts, by the default the localization getter is given. */
	public static final java.util.Map<String, String> texts = new java.util.concurrent.ConcurrentHashMap<String, String>();
	public static int staminaTime = 0;
	public static int hellbossTime = 0;

	static Object call(String name, Object[] args) {
		StringBuilder line = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			line.append(i == 0 ? "" : ", ").append(args[i]);
		calls.add(line.append(')').toString());
		Log.d("NativeGame", line.toString());
		switch (name) {
		case "nativeGetLocalization": return texts.getOrDefault((String) args[1], (String) args[1]);
		case "nativeGetStaminaTime": return staminaTime;
		case "nativeGetHellbossTime": return hellbossTime;
		default: return 0;
		}
	}
}
