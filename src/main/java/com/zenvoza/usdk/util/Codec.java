package com.zenvoza.usdk.util;

import java.nio.charset.StandardCharsets;

/**
 * 十六进制串与密钥循环异或后还原字符串
 */
public class Codec {
    private static final String KEY = "CYou#15-7-8";

    public static String decode(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of hex digits becomes one byte, XORed with the key character at the same
            // index mod key length; an odd trailing digit is dropped.
            int b = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            bytes[i] = (byte) (b ^ KEY.charAt(i % KEY.length()));
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
