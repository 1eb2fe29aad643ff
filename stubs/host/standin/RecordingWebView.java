/*
 * Part of the stand-in Android host (Robolectric): a WebView shadow that keeps every URL the app
 * loads, so the host can read the calls the app makes into the page (javascript: URLs).
 */
package standin;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    public static final List<String> LOADED = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    @Override
    protected void loadUrl(String url) {
        LOADED.add(url);
        super.loadUrl(url);
    }
}
