/*
 * Shell helpers: logging a throwable under one tag, reading an assets file as UTF-8 text, and
 * turning a Base64 config into text by XOR with a repeating key.
 */
package com.qk.plugin.js.shell.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class CommonUtil {
	private static final String TAG = "jsShell.util";

	public static void printThrowableInfo(Throwable throwable) {
		Log.e(TAG, "printThrowableInfo", throwable);
	}

	/**
	 * assets 下文件的文本内容
	 */
	public static String getContent(Context context, String fileName) throws IOException {
		// try-with-resources closes the asset stream even when reading fails; an IOException from
		// open or read reaches the caller.
		try (InputStream in = context.getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString(StandardCharsets.UTF_8.name());
		}
	}

	/**
	 * 解密配置：Base64 解码后与 key 逐字节循环异或
	 */
	public static String decrypt(String content, String key) {
		// trim drops surrounding whitespace, such as a file's trailing newline, before Base64
		// decoding.
		byte[] data = Base64.decode(content.trim(), Base64.DEFAULT);
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++) {
			// The key repeats: with a 3-byte key, data byte 4 uses key byte 1 (4 mod 3). An empty
			// key makes the modulo throw ArithmeticException.
			data[i] ^= keyBytes[i % keyBytes.length];
		}
		return new String(data, StandardCharsets.UTF_8);
	}
}
