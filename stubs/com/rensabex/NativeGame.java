/*
 * Stand-in for the game's native code: stubs/native/game.c (libgame.so) forwards every JNISend
 * native here. The calls are recorded in order for tests and logged; the localization getter
 * answers the default it was given, the stamina and world boss timers what a test or run set.
 */
package com.rensabex;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeGame {
	/** Each call as "name(arg, arg)", in order. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	public static int staminaTime = 0;
	public static int hellbossTime = 0;

	static Object call(String name, Object[] args) {
		StringBuilder line = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			line.append(i == 0 ? "" : ", ").append(args[i]);
		calls.add(line.append(')').toString());
		Log.d("NativeGame", line.toString());
		switch (name) {
		case "nativeGetLocalization": return args[1];
		case "nativeGetStaminaTime": return staminaTime;
		case "nativeGetHellbossTime": return hellbossTime;
		default: return 0;
		}
	}
}
