/*
 * Stand-in for android.support.v4.content.ContextCompat (support-v4, not served): the one call
 * MainActivity makes, handed on to the platform's own.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
