/*
 * bytesWithABC wraps the member id and data in one JSON object and Base64-encodes its UTF-8 bytes
 * on a single line, with no line breaks. decode turns a Base64 reply back into UTF-8 text.
 */
package com.dalreno.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求体为 {"memberid","data"} 的 Base64，应答同样是 Base64 编码的 JSON
 */
public class Encrypt {

    public static byte[] bytesWithABC(String memberid, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("memberid", memberid);
            json.put("data", data);
        } catch (JSONException e) {
            // With two String values put does not normally throw; if it did, the object built so
            // far would still be encoded.
            e.printStackTrace();
        }
        return Base64.encode(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String result) {
        return new String(Base64.decode(result, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
