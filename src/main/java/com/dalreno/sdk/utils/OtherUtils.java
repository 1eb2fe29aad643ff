/*
 * Treats null and the empty string as empty; whitespace and other objects count as content.
 */
package com.dalreno.sdk.utils;

public class OtherUtils {

    public static boolean isEmpty(Object object) {
        return object == null || "".equals(object);
    }
}
