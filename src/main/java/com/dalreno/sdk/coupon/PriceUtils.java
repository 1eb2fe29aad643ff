/*
 * Reads the saved prices file from external storage as UTF-8 text.
 */
package com.dalreno.sdk.coupon;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PriceUtils {

    /**
     * SD 卡中保存的价格参数，没有时为 ""
     */
    public static String getSDcardPricesToString() {
        File file = new File(Environment.getExternalStorageDirectory(), "dalreno/prices.txt");
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any read failure, a missing file included, yields an empty string instead of an
            // exception.
            return "";
        }
    }
}
