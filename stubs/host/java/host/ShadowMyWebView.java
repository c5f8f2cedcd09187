/*
 * Stand-in for the native engine's side of MyWebView (libNavigationSystem): the engine decides
 * whether a clicked link loads, and this stand-in lets every link load. The other natives keep
 * Robolectric's default (no-op).
 */
package host;

import mivono.android.navigationsystem.MyWebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MyWebView.class)
public class ShadowMyWebView {
    @Implementation
    protected boolean shouldLoadUrl(String url, long nativeControlPointer) {
        return true;
    }
}
