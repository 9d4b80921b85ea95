package com.rentevo.circle.security;

import android.util.Base64;

/**
 * Base64 text of bytes, as the Circle's servers take them.
 */
public class Base64Nexus2 {
	public static String encode(byte[] _data) {
		// NO_WRAP gives one line with no line breaks.
		return Base64.encodeToString(_data, Base64.NO_WRAP);
	}
}
