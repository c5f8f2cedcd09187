package host;

import java.util.ArrayList;
import java.util.List;

import android.view.Surface;

import evtavo.ValsarenControl;
import mivono.android.navigationsystem.MapViewHelper;
import mivono.android.navigationsystem.MyEditText;
import mivono.android.navigationsystem.MyWebView;
import mivono.android.navigationsystem.NavigationSystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Test helper: records the calls that the Java side makes into the native engine. */
public class EngineCalls {
    public static final List<String> calls = new ArrayList<>();

    @Implements(NavigationSystem.class)
    public static class Main extends ShadowActivity {
        @Implementation
        protected void onPlayingItemChanged(String title, String artist, String album, String art, int durationMs) {
            calls.add("item " + title + " " + durationMs);
        }

        @Implementation
        protected void onPlayerStateChanged(boolean isPlaying) {
            calls.add("playing " + isPlaying);
        }

        @Implementation
        protected void askTTSVoicesUpdate() {
            calls.add("voices");
        }
    }

    @Implements(MyWebView.class)
    public static class WebView extends ShadowMyWebView {
        @Implementation
        protected void didStartLoad(long pointer) {
            calls.add("start " + pointer);
        }

        @Implementation
        protected void didFinishLoad(long pointer) {
            calls.add("finish " + pointer);
        }
    }

    @Implements(MyEditText.class)
    public static class EditText {
        @Implementation
        protected void textChanged(String text, long pointer) {
            calls.add("text " + text + " " + pointer);
        }
    }

    @Implements(MapViewHelper.class)
    public static class Map {
        @Implementation
        protected static void attachSurface(ValsarenControl control, Surface surface) {
            calls.add("attach " + control);
        }

        @Implementation
        protected static void detachSurface(ValsarenControl control) {
            calls.add("detach " + control);
        }

        @Implementation
        protected static void redraw(ValsarenControl control) {
            calls.add("redraw " + control);
        }
    }
}
