/*
 * Hosts the drawing surface and forwards its lifecycle to NavigationSystem. Creation initializes
 * OpenGL, resumes with the new Surface and redraws. A size change passes the new width and height
 * and redraws, and destruction pauses. Each measure pass also estimates the on-screen keyboard
 * height as the gap between the display bottom and the visible window frame. It converts that gap
 * to density-independent units and reports it with the hardware keyboard state.
 */
package mivono.android.navigationsystem;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback
{
    public MainView(Context context, NavigationSystem navigationSystem)
    {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);

        SurfaceHolder holder = getHolder();
        holder.addCallback(this);

        this.navigationSystem = navigationSystem;
    }

    // SurfaceHolder.Callback implementation
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        NavigationSystem.LogI("MainView.surfaceCreated");
        // OpenGL is initialized before the resume call hands over the Surface, and only after both
        // is the first frame drawn.
        navigationSystem.initializeOpenGL();

        navigationSystem.onActivityResume(getHolder().getSurface());

        navigationSystem.redraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        NavigationSystem.LogI("MainView.surfaceDestroyed");
        navigationSystem.onActivityPause();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        NavigationSystem.LogI("MainView.surfaceChanged " + w + "x" + h);
        navigationSystem.setMainWindowSize(w, h);
        navigationSystem.redraw();
    }

    @Override protected void onDetachedFromWindow()
    {
        NavigationSystem.LogI("MainView.onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("deprecation")
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        NavigationSystem.LogI("MainView.onMeasure");

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        getWindowVisibleDisplayFrame(visibleFrameRect);
        navigationSystem.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pixels hidden below the visible frame are taken as the keyboard height; a 1920-pixel
        // display with the frame ending at 1200 gives 720.
        int keyboardSize = displayMetrics.heightPixels - visibleFrameRect.bottom;

        NavigationSystem.LogI("onMeasure, rect " + visibleFrameRect.left + ", " + visibleFrameRect.top + ", "
                +  visibleFrameRect.right + ", " +  visibleFrameRect.bottom +
                ", display " + displayMetrics.widthPixels + "x" + displayMetrics.heightPixels +
                ", keyboard size " + keyboardSize);

        // Dividing by density gives dp, so 720 pixels at density 2.0 reports 360.
        navigationSystem.updateKeyboardSize(keyboardSize / displayMetrics.density, navigationSystem.IsHardwareKeyboardOpened());

        NavigationSystem.LogI("setKeyboardSize: " + keyboardSize / displayMetrics.density);
    }

    /**
     * Reused on every measure pass instead of allocating new objects each time.
     */
    private Rect visibleFrameRect = new Rect();
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    private NavigationSystem navigationSystem;
}
