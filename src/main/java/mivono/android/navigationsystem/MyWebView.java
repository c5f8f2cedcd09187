/*
 * Wraps an Android WebView as a native view driven by native code through JNI. Native code creates
 * it with a pointer that is passed back in the callbacks for load start, finish and failure, the
 * decision whether to follow a link, touch presses, and reaching the upper or lower scroll edge.
 * The isLoading flag is set by loadUrl and postUrl and cleared on finish or error, and it limits
 * load callbacks to loads this class started. The view sits in a MyAbsoluteLayout that handles
 * positioning and starts hidden. After destroy, any later callbacks carry 0 instead of the old
 * pointer.
 */
package mivono.android.navigationsystem;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class MyWebView implements NativeView
{
    /**
     * Runs nativeInit once when the class is first initialized, before any instance can make
     * native calls.
     */
    static
    {
        nativeInit();
    }

    /**
     * WebView that reports, at most once per touch gesture, the first over-scroll past each edge.
     */
    private class CustomWebView extends WebView
    {
        public CustomWebView(Context context)
        {
            super(context);
        }

        public void setListener(ICustomWebViewListener listener)
        {
            this.listener = listener;
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                       int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY,
                                       boolean isTouchEvent)
        {
            // The base result is returned unchanged, and edge detection only adds listener calls.
            boolean res = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            if(listener != null)
            {
                // A negative deltaY scrolls up: scrolling from scrollY 10 by -25 targets -15,
                // which is below 0, so the upper edge fires. The lower edge fires when the target
                // passes scrollRangeY.
                if(deltaY < 0)
                {
                    if(!upperEdgeReached && (scrollY + deltaY < 0))
                    {
                        upperEdgeReached = true;
                        listener.onUpperEdge();
                    }
                }
                else if(deltaY > 0)
                {
                    if(!lowerEdgeReached && (scrollY + deltaY > scrollRangeY))
                    {
                        lowerEdgeReached = true;
                        listener.onLowerEdge();
                    }
                }
                // Horizontal edges follow the same rule, checked against 0 and scrollRangeX.
                if(deltaX < 0)
                {
                    if(!leftEdgeReached && (scrollX + deltaX < 0))
                    {
                        leftEdgeReached = true;
                        listener.onLeftEdge();
                    }
                }
                else if(deltaX > 0)
                {
                    if(!rightEdgeReached && (scrollX + deltaX > scrollRangeX))
                    {
                        rightEdgeReached = true;
                        listener.onRightEdge();
                    }
                }
            }
            return res;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            int action = event.getAction();
            // Lifting the finger ends the gesture, so each edge can fire again on the next one.
            if(action == MotionEvent.ACTION_UP)
            {
                rightEdgeReached = false;
                leftEdgeReached = false;
                lowerEdgeReached = false;
                upperEdgeReached = false;
            }
            return super.onTouchEvent(event);
        }

        private ICustomWebViewListener listener;
        /**
         * Latches that keep an edge from firing repeatedly while overscroll continues within a
         * single gesture.
         */
        private boolean rightEdgeReached;
        private boolean leftEdgeReached;
        private boolean lowerEdgeReached;
        private boolean upperEdgeReached;
    } // class CustomWebView

    private interface ICustomWebViewListener
    {
        public void onRightEdge();
        public void onLeftEdge();
        public void onLowerEdge();
        public void onUpperEdge();
    }

    /**
     * Builds the web view and places it in a MyAbsoluteLayout. Wires touch, navigation, download
     * and edge callbacks to native code, applies page settings, and leaves the view hidden.
     */
    public MyWebView(Activity parentActivity, long nativeControlPointer)
    {
        webView = new CustomWebView(parentActivity);
        layout = new MyAbsoluteLayout(parentActivity, webView);

        this.parentActivity = parentActivity;
        this.nativeControlPointer = nativeControlPointer;

        NavigationSystem.disableHardwareAccelerationForView(webView);

        webView.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View view, MotionEvent event)
                    {
                        switch (event.getAction())
                        {
                            // There is no break, so a press notifies native code and then falls
                            // through to the focus request shared with ACTION_UP.
                            case MotionEvent.ACTION_DOWN:
                                onTouchPressed(MyWebView.this.nativeControlPointer);
                            case MotionEvent.ACTION_UP:
                                if(!view.hasFocus())
                                    view.requestFocus();
                                break;

                            default:
                                break;
                        }

                        // Returning false lets the WebView still handle the event itself,
                        // including scrolling and the edge detection above.
                        return false;
                    }
                });

        webView.setWebViewClient(new WebViewClient()
            {
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        // Native code returns true to allow a URL, while the WebView expects true
                        // to block it, hence the negation.
                        return !shouldLoadUrl(url, MyWebView.this.nativeControlPointer);
                    }

                    public void onPageStarted(WebView view, String url, Bitmap favicon)
                    {
                        super.onPageStarted(view, url, favicon);
                        // Page starts are reported only during a load begun through loadUrl or
                        // postUrl. Links followed after that load finishes are not reported.
                        if(isLoading)
                            didStartLoad(MyWebView.this.nativeControlPointer);
                    }

                    public void onPageFinished(WebView view, String url)
                    {
                        super.onPageFinished(view, url);
                        if(isLoading)
                        {
                            // Clearing the flag means each load reports its finish at most once.
                            isLoading = false;
                            didFinishLoad(MyWebView.this.nativeControlPointer);
                        }
                    }

                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                    {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        if(isLoading)
                        {
                            isLoading = false;
                            // The blank page goes straight to the WebView rather than through
                            // loadUrl, so isLoading stays false and it is never reported as a
                            // load.
                            clear();
                            didFailLoad(description, false, MyWebView.this.nativeControlPointer);
                        }
                    }
            });

        webView.setDownloadListener(new DownloadListener()
            {
                    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                                String mimetype, long contentLength)
                    {
                        // Downloads are handed to whatever activity can view the URL; if none
                        // exists, the download is only logged.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try
                        {
                            MyWebView.this.parentActivity.startActivity(intent);
                        }
                        catch(ActivityNotFoundException e)
                        {
                            NavigationSystem.LogI("No activity to view URL: " + url);
                        }
                    }
            });

        webView.setListener(new ICustomWebViewListener()
            {

                    // Only vertical edges reach native code, and horizontal ones are ignored.
                    @Override
                    public void onRightEdge()
                    {
                        // do nothing
                    }

                    @Override
                    public void onLeftEdge()
                    {
                        // do nothing
                    }

                    @Override
                    public void onLowerEdge()
                    {
                        // The pointer is read at call time, so after destroy these calls pass 0.
                        MyWebView.this.lowerEdge(MyWebView.this.nativeControlPointer);
                    }

                    @Override
                    public void onUpperEdge()
                    {
                        MyWebView.this.upperEdge(MyWebView.this.nativeControlPointer);
                    }

            });

        // Pages lay out at the view's own width with no zoom controls or scroll bars, and
        // JavaScript may run and open windows.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(false);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.requestFocus();
        // The view starts invisible, and show must be called to display it.
        hide();
    }

    @Override
    public void show()
    {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide()
    {
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        layout.setBounds(x, y, width, height);
    }

    @Override
    public int getLeft()
    {
        return layout.getLeft();
    }

    @Override
    public int getTop()
    {
        return layout.getTop();
    }

    @Override
    public int getWidth()
    {
        return layout.getWidth();
    }

    @Override
    public int getHeight()
    {
        return layout.getHeight();
    }

    public void loadUrl(String url, boolean escape)
    {
        if(!escape && !url.startsWith(JAVASCRIPT_URL_PREFIX))
        {
            try
            {
                URL tmp = new java.net.URL(url);
                URI uri = new URI(tmp.getProtocol(), tmp.getUserInfo(), tmp.getHost(), tmp.getPort(), tmp.getPath(), tmp.getQuery(), tmp.getRef());
                url = uri.toString();
            }
            catch(MalformedURLException e)
            {
                NavigationSystem.LogI("Malformed URL: " + url);
                return;
            }
            catch(URISyntaxException e)
            {
                NavigationSystem.LogI("URI syntax error: " + url);
                return;
            }
        }
        NavigationSystem.LogI("Loading URL: " + url);
        // Set before loading so that the page callbacks that follow report to native code.
        isLoading = true;
        webView.loadUrl(url);
    }

    public void postUrl(String url, byte[] bytesToPost)
    {
        NavigationSystem.LogI("Loading URL with POST: " + url);
        // POST loads set the same flag, so their start, finish and failure are reported too.
        isLoading = true;
        webView.postUrl(url, bytesToPost);
    }

    public void stopLoading()
    {
        webView.stopLoading();
    }

    public boolean canGoBack()
    {
        return webView.canGoBack();
    }

    public boolean canGoForward()
    {
        return webView.canGoForward();
    }

    public void goBack()
    {
        webView.goBack();
    }

    public void goForward()
    {
        webView.goForward();
    }

    public void clear()
    {
        webView.loadUrl(MyWebView.BLANK_PAGE_URL);
    }

    public void setBackgroundColor(int color)
    {
        webView.setBackgroundColor(color);
    }

    public void destroy()
    {
        // Zeroed first so any WebView callback still arriving passes 0 instead of a stale native
        // pointer.
        nativeControlPointer = 0;
        // The view leaves its layout before the WebView is destroyed.
        layout.removeView();
        webView.removeAllViews();
        webView.destroy();
    }

    private static native void nativeInit();

    public native void didStartLoad(long nativeControlPointer);
    public native void didFinishLoad(long nativeControlPointer);
    public native void didFailLoad(String error, boolean willContinueLoading, long nativeControlPointer);
    public native boolean shouldLoadUrl(String url, long nativeControlPointer);
    public native void onTouchPressed(long nativeControlPointer);
    public native void lowerEdge(long nativeControlPointer);
    public native void upperEdge(long nativeControlPointer);

    private static final String BLANK_PAGE_URL = "about:blank";
    private static final String JAVASCRIPT_URL_PREFIX = "javascript:";

    private CustomWebView webView;
    private MyAbsoluteLayout layout;

    /**
     * True from a loadUrl or postUrl call until that load's finish or error callback.
     */
    private boolean isLoading = false;
    private Activity parentActivity;
    /**
     * Native-side object that every callback is addressed to; it is zero after destroy.
     */
    private long nativeControlPointer;
}
