/*
 * Base64-encodes bytes with Android's DEFAULT flags, which also pad the output and end it with a
 * newline.
 */
package com.torbeno.android.hotshop.utils.encoder;

import android.util.Base64;

public class BASE64Encoder {

	/**
	 * Base64编码，每76个字符换行
	 */
	public String encodeBuffer(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
