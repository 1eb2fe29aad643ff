/*
 * Stand-in for the Android device that hosts the app (Robolectric): it launches MainActivity with the
 * shipped assets and the stand-in servers, hands the page's calls to JObject.callAndroidFunction on a
 * bridge thread as a WebView does, presses back and dialog buttons, answers the permission prompt as a
 * player grants it, and after each step lets the app's threads and loopers run until they are quiet.
 * Each step answers what the app showed: its calls into the page, toasts, dialogs, prompts, its exit.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qk.plugin.js.shell.MainActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class AppHost implements AutoCloseable {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public final StandInServer server;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final WebView webView;
    public boolean exited;
    private final SecurityManager previousSecurityManager = System.getSecurityManager();
    private final Set<Thread> hostThreads;
    private ShadowActivity.PermissionsRequest answered;
    private int loaded;
    private int toasts;
    private int dialogs;

    /** Thrown where the app calls System.exit on the host's thread: the host stays up to report it. */
    private static final class AppExit extends SecurityException {
    }

    public AppHost(boolean permissionsGranted) throws IOException {
        server = new StandInServer();
        RecordingWebView.LOADED.clear();
        if (permissionsGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(activity.getResources().getIdentifier("wb_main_game", "id", activity.getPackageName()));
        hostThreads = threadsNow();
        final Thread appThread = Thread.currentThread();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                if (Thread.currentThread() == appThread) {
                    throw new AppExit();
                }
            }
        });
    }

    /** The page has loaded, as a WebView reports it. */
    public List<String> pageLoaded() throws InterruptedException {
        ShadowWebView shadow = Shadow.extract(webView);
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        shadow.getWebViewClient().onPageFinished(webView, RecordingWebView.LOADED.get(0));
        return settle();
    }

    /** A call of the page, as it hands it to JObject.callAndroidFunction; then the app settles. */
    public List<String> page(String json) throws Exception {
        call(json);
        return settle();
    }

    /** A call of the page, made on a bridge thread as a WebView makes it, without waiting for the app. */
    public void call(final String json) throws Exception {
        final Object bridge = ((ShadowWebView) Shadow.extract(webView)).getJavascriptInterface("JObject");
        final Method call = bridge.getClass().getMethod("callAndroidFunction", String.class);
        call.setAccessible(true);
        Thread thread = new Thread(() -> {
            try {
                call.invoke(bridge, json);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }, "JavaBridge");
        thread.start();
        thread.join();
    }

    public List<String> back() throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return settle();
    }

    /** Presses the button with that text on the dialog that is showing. */
    public List<String> press(String text) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (button == null) {
            return List.of("no button: " + text);
        }
        button.performClick();
        return settle();
    }

    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the app run until its loopers and threads are quiet; answers what it showed meanwhile. */
    public List<String> settle() throws InterruptedException {
        final List<String> shown = new ArrayList<>();
        boolean exit = runUntilQuiet(hostThreads, () -> {
            report(shown);
            answerPermissionPrompt(shown);
        });
        if (exit && !exited) {
            exited = true;
            shown.add("app: exited");
        }
        return shown;
    }

    public static Set<Thread> threadsNow() {
        return new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    /**
     * Runs the main looper, and `round` after each pass, until the looper and every thread not in
     * `before` have been quiet a while. Answers whether the app called System.exit meanwhile.
     */
    public static boolean runUntilQuiet(Set<Thread> before, Runnable round) throws InterruptedException {
        ShadowPausedLooper mainLooper = Shadow.extract(Looper.getMainLooper());
        boolean exit = false;
        long deadline = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < deadline; Thread.sleep(20)) {
            try {
                mainLooper.runToEndOfTasks();
            } catch (RuntimeException e) {
                if (!(e instanceof AppExit) && !(e.getCause() instanceof AppExit)) {
                    throw e;
                }
                exit = true;
            }
            round.run();
            quiet = busy(mainLooper, before) ? 0 : quiet + 1;
        }
        return exit;
    }

    private static boolean busy(ShadowPausedLooper mainLooper, Set<Thread> before) {
        if (!mainLooper.isIdle()) {
            return true;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            Thread.State state = thread.getState();
            if (!before.contains(thread) && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    private void answerPermissionPrompt(List<String> shown) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            shown.add("asked: " + String.join(", ", request.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
    }

    private void report(List<String> shown) {
        while (loaded < RecordingWebView.LOADED.size()) {
            String url = RecordingWebView.LOADED.get(loaded++);
            if (url.startsWith("javascript:CallbackFromAndroid('")) {
                String base64 = url.substring(32, url.length() - 2);
                shown.add("page: " + new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8));
            } else if (url.startsWith("javascript:")) {
                shown.add("page: " + url.substring(11));
            }
        }
        List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        while (toasts < shownToasts.size()) {
            shown.add("toast: " + ReflectionHelpers.getField(shadowOf(shownToasts.get(toasts++)), "text"));
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        while (dialogs < shownDialogs.size()) {
            List<String> texts = new ArrayList<>();
            collectTexts(shownDialogs.get(dialogs++).getWindow().getDecorView(), texts);
            shown.add("dialog: " + String.join(" | ", texts));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Override
    public void close() {
        System.setSecurityManager(previousSecurityManager);
        server.stop();
    }
}
