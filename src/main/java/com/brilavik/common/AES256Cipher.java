/*
 * Encrypts and decrypts strings with AES in CBC mode, building the key and IV the same way on both
 * sides, and carries the cipher text as URL-safe Base64. AES_Encode and AES_Decode are inverses: a
 * value from one returns to its plain text through the other.
 */
package com.brilavik.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (CBC, PKCS5) for the m_i request value. The cipher text rides in a URL query unescaped,
 * so it is URL-safe Base64 without wrapping or padding.
 */
public class AES256Cipher {

	private static final String SECRET_KEY = "q7Sm3Td2Xp5Xs9Iq3Sj8La3Ap4Xg9Bu0";
	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	private static Cipher cipher(int mode) throws Exception {
		// The constant's UTF-8 bytes form the key, so their count sets the AES key size.
		byte[] key = SECRET_KEY.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
		return cipher;
	}

	public static String AES_Encode(String str) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(str.getBytes("UTF-8")), FLAGS);
	}

	public static String AES_Decode(String str) throws Exception {
		// Throws when the input is not valid Base64 under FLAGS, or when the padding does not
		// check out after decryption.
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(str, FLAGS)), "UTF-8");
	}
}
