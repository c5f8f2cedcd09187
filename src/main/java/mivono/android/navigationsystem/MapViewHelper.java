package mivono.android.navigationsystem;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Map;
import java.util.WeakHashMap;

import evtavo.ValsarenControl;

/**
 * Hands a map fragment's surface to the engine's control, as MainView does for the main screen:
 * the surface is attached while the fragment is started and exists, and a resume redraws.
 */
public final class MapViewHelper {
    static {
        System.loadLibrary("NavigationSystem");
    }

    private static final Map<SurfaceView, SurfaceHolder.Callback> callbacks = new WeakHashMap<SurfaceView, SurfaceHolder.Callback>();

    public static void onStart(final ValsarenControl control, SurfaceView surfaceView) {
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                attachSurface(control, holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                setSurfaceSize(control, width, height);
                redraw(control);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                detachSurface(control);
            }
        };
        callbacks.put(surfaceView, callback);
        surfaceView.getHolder().addCallback(callback);
        // After a stop the surface may still exist, and no surfaceCreated follows.
        Surface surface = surfaceView.getHolder().getSurface();
        if (surface != null && surface.isValid()) {
            attachSurface(control, surface);
        }
    }

    public static void onStop(ValsarenControl control, SurfaceView surfaceView) {
        SurfaceHolder.Callback callback = callbacks.remove(surfaceView);
        if (callback != null) {
            surfaceView.getHolder().removeCallback(callback);
        }
        detachSurface(control);
    }

    public static void onResume(ValsarenControl control, SurfaceView surfaceView) {
        redraw(control);
    }

    // Engine calls (implemented by libNavigationSystem).
    private static native void attachSurface(ValsarenControl control, Surface surface);
    private static native void setSurfaceSize(ValsarenControl control, int width, int height);
    private static native void detachSurface(ValsarenControl control);
    private static native void redraw(ValsarenControl control);
}
