package standin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tests that run the app on the stand-in host, the page's calls made as the page makes them. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected AppHost host;

    protected AppHost launch(boolean permissionsGranted) throws Exception {
        host = new AppHost(permissionsGranted);
        host.settle();
        return host;
    }

    protected List<String> page(String action, String data) throws Exception {
        // data is spliced in unquoted, so it must already be JSON text such as {} or "\"x\"";
        // action is put in without escaping.
        return host.page("{\"action\":\"" + action + "\",\"data\":" + data + "}");
    }

    /** The data of the call `action` that the app made into the page, or null. */
    protected static JSONObject pageCall(List<String> shown, String action) throws JSONException {
        for (String line : shown) {
            if (line.startsWith("page: {")) {
                // Dropping the six characters of "page: " leaves the object from its opening
                // brace.
                JSONObject call = new JSONObject(line.substring(6));
                // The earliest matching call wins; later ones with the same action are never seen.
                if (action.equals(call.getString("action"))) {
                    return call.getJSONObject("data");
                }
            }
        }
        return null;
    }

    @After
    public void closeHost() {
        if (host != null) {
            host.close();
        }
    }
}
