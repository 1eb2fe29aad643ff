/*
 * Stand-in for the QuickSDK core (com.quicksdk, not served): the settings of assets/quicksdk.xml,
 * each a <string name="KEY">VALUE</string>.
 */
package com.quicksdk.utility;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parses each string element of the asset quicksdk.xml into one shared name-to-text map that the
 * getters read; a failed load is only logged, and entries put before the failure stay.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private final Map<String, String> values = new HashMap<>();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void load(Context context) {
        try (InputStream in = context.getAssets().open("quicksdk.xml")) {
            NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("string");
            for (int i = 0; i < strings.getLength(); i++) {
                Element string = (Element) strings.item(i);
                values.put(string.getAttribute("name"), string.getTextContent());
            }
        } catch (Exception e) {
            Log.e("quicksdk.config", "quicksdk.xml can't be read", e);
        }
    }

    public String getConfigValue(String key) {
        return values.get(key);
    }

    public String getProductCode() {
        return getConfigValue("product_code");
    }

    public String getProductKey() {
        return getConfigValue("product_key");
    }

    public int getChannelType() {
        return Integer.parseInt(getConfigValue("channel_type"));
    }
}
