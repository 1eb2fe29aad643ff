/*
 * The app's start on this machine, on the stand-in Android host (AppHost, Robolectric): MainActivity
 * comes up with the stand-in servers running and the page reported loaded. Then each line of standard
 * input is a call of the page, exactly as it hands it to JObject.callAndroidFunction, or `back` (the
 * back button), or `press TEXT` (that button of the dialog showing). After each, what the app showed.
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Play {

    public static void main(String[] args) {
        run(Play.class, "play");
    }

    /** Runs that method of a Robolectric-run class on the host, then ends the JVM. */
    public static void run(Class<?> type, String method) {
        Result result = new JUnitCore().run(Request.method(type, method));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        try (AppHost host = new AppHost(false)) {
            print(host.settle());
            print(host.pageLoaded());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; !host.exited && (line = in.readLine()) != null; ) {
                if (line.equals("back")) {
                    print(host.back());
                } else if (line.startsWith("press ")) {
                    print(host.press(line.substring(6)));
                } else if (!line.isBlank()) {
                    print(host.page(line));
                }
            }
        }
    }

    private static void print(List<String> shown) {
        shown.forEach(System.out::println);
        System.out.flush();
    }
}
