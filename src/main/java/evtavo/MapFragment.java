/*
 * The host activity is kept as a MapFragmentContainer only between attach and detach, and each of
 * start, stop and resume asks it for the control again instead of storing the control. The surface
 * is built in onCreateView, which the framework runs before onStart, so the helper gets a real
 * view from that point on.
 */
package evtavo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import mivono.android.navigationsystem.MapViewHelper;

/**
 * Shows the map on a plain SurfaceView and forwards start, stop and resume to MapViewHelper with
 * the host's ValsarenControl.
 */
public final class MapFragment extends Fragment
{
    private SurfaceView surfaceView;
    private MapFragmentContainer container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        surfaceView = new SurfaceView(getActivity());
        return surfaceView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // A host without the interface fails here, at attach time, with the activity named in
            // the message rather than later inside a lifecycle callback.
            container = (MapFragmentContainer) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement MapFragmentContainer");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropping the reference stops the fragment from holding the activity after detach;
        // getValsarenControl then returns null.
        container = null;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        MapViewHelper.onStart(getValsarenControl(), surfaceView);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        MapViewHelper.onStop(getValsarenControl(), surfaceView);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MapViewHelper.onResume(getValsarenControl(), surfaceView);
    }

    private ValsarenControl getValsarenControl()
    {
        // While detached this is null, and MapViewHelper receives that null unchanged.
        return container != null ? container.getValsarenControl() : null;
    }
}
