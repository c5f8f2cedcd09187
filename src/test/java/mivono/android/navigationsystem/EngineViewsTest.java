package mivono.android.navigationsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evtavo.MapFragment;
import evtavo.MapFragmentContainer;
import evtavo.SupportMapFragment;
import evtavo.ValsarenControl;
import host.EngineCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EngineCalls.WebView.class, EngineCalls.EditText.class, EngineCalls.Map.class})
public class EngineViewsTest {
    private NavigationSystem ns;

    @Before
    public void start() {
        EngineCalls.calls.clear();
        ns = Robolectric.buildActivity(NavigationSystem.class).setup().get();
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    @Test
    public void pageLoadsInThePlacedWebViewAndTheEngineLetsLinksLoad() {
        MyWebView page = new MyWebView(ns, 7);
        page.setBounds(10, 20, 300, 200);
        page.show();
        WebView webView = find(ns.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        page.loadUrl("http://127.0.0.1/help page.html?q=1", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://127.0.0.1/help%20page.html?q=1", shadowOf(webView).getLastLoadedUrl());
        assertEquals(Arrays.asList("start 7", "finish 7"), EngineCalls.calls);
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/next"));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(300, webView.getLayoutParams().width);
        LinearLayout row = (LinearLayout) webView.getParent();
        assertEquals(10, row.getChildAt(0).getLayoutParams().width);
        assertEquals(20, ((ViewGroup) row.getParent()).getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void unparsableUrlLoadsNothing() {
        MyWebView page = new MyWebView(ns, 7);
        page.loadUrl("no url", false);
        page.loadUrl("javascript:go(1)", false);
        WebView webView = find(ns.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);

        assertEquals("javascript:go(1)", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, webView.getVisibility());
    }

    @Test
    public void downloadThatNoAppCanViewIsPassedOver() {
        new MyWebView(ns, 7);
        WebView webView = find(ns.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(ns).clearNextStartedActivities();

        shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1/map.bin", "", "", "application/octet-stream", 1);

        assertNull(shadowOf(ns).getNextStartedActivity());
    }

    @Test
    public void textFieldShowsWithKeyboardAndReportsTypedText() {
        MyEditText field = new MyEditText(ns, 42);
        field.setBounds(0, 100, 400, 60);
        field.show();
        EditText editText = find(ns.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0);
        editText.getText().append("Main St");

        assertTrue(editText.hasFocus());
        assertTrue(shadowOf(ns.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        assertEquals(Arrays.asList("text Main St 42"), EngineCalls.calls);
        field.hide();
        assertFalse(shadowOf(ns.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    public static class Host extends FragmentActivity implements MapFragmentContainer {
        ValsarenControl control;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            control = new ValsarenControl(this);
        }

        @Override
        public ValsarenControl getValsarenControl() {
            return control;
        }
    }

    @Test
    public void mapFragmentsHandTheirSurfaceToTheHostsControl() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        SupportMapFragment supportMap = new SupportMapFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, supportMap).commitNow();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new MapFragment()).commit();
        host.getFragmentManager().executePendingTransactions();
        SurfaceView surfaceView = (SurfaceView) supportMap.getView();
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) surfaceView.getHolder()).getCallbacks()) {
            callback.surfaceCreated(surfaceView.getHolder());
        }
        controller.pause().stop();

        String c = host.control.toString();
        assertEquals(Arrays.asList("redraw " + c, "redraw " + c, "attach " + c, "detach " + c, "detach " + c), EngineCalls.calls);
    }
}
