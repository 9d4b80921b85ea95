package com.rentevo.nexus2.cpi;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The gift protocol's encryption: AES/CBC with PKCS5 padding, the iv and the key given as hex
 * (GiftNet makes them from MD5 digests, 16 bytes each); cipher text travels as hex.
 */
public class AES {
	private final IvParameterSpec iv;
	private final SecretKeySpec key;

	/**
	 * 32 hex digits give 16 bytes: an AES-128 key, and the 16-byte iv that CBC needs.
	 */
	public AES(String _ivHex, String _keyHex) {
		iv = new IvParameterSpec(hexToBytes(_ivHex));
		key = new SecretKeySpec(hexToBytes(_keyHex), "AES");
	}

	public byte[] encrypt(String _text) throws Exception {
		// Gives raw bytes. Callers turn them into hex with bytesToHex.
		return cipher(Cipher.ENCRYPT_MODE).doFinal(_text.getBytes("UTF-8"));
	}

	/** The plain bytes of the hex cipher text. */
	public byte[] decrypt(String _hex) throws Exception {
		return cipher(Cipher.DECRYPT_MODE).doFinal(hexToBytes(_hex));
	}

	private Cipher cipher(int _mode) throws Exception {
		// A new Cipher on each call, so one AES object carries no state between messages.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(_mode, key, iv);
		return cipher;
	}

	public static String bytesToHex(byte[] _bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : _bytes) {
			// The 0xff mask keeps negative bytes at two digits, e.g. -1 prints "ff".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static byte[] hexToBytes(String _hex) {
		// With an odd length the last digit is dropped. A non-hex digit throws
		// NumberFormatException.
		byte[] bytes = new byte[_hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(_hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
