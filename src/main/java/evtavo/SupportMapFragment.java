/*
 * Hosts the map on a SurfaceView for the androidx Fragment class: the view made in onCreateView is
 * passed with the host's control to MapViewHelper on start, stop and resume. The host activity
 * must implement MapFragmentContainer; it is stored in onAttach and cleared in onDetach, so the
 * control is fetched through it on each callback.
 */
package evtavo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import mivono.android.navigationsystem.MapViewHelper;

public final class SupportMapFragment extends Fragment
{
    private SurfaceView surfaceView;
    private MapFragmentContainer container = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A new surface is made each time the view is created, and the field then holds the newest
        // one.
        surfaceView = new SurfaceView(getActivity());
        return surfaceView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // A host lacking the interface is rejected here, with the activity named in the
            // message.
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
        // From here on getValsarenControl yields null.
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
        // Null while the fragment is detached.
        return container != null ? container.getValsarenControl() : null;
    }
}
