/*
 * Tracks GPS location, speed and visible satellite count while stepping the location request rate
 * down over time. changeTo applies one row of loc_vals by posting a requestLocationUpdates call to
 * the main thread and, when asked, schedules a one-shot Timer whose rampDown moves to the next
 * row. From row 0, updates slow from every second to every 5 s, then every 15 s, and finally every
 * 100 m of movement. A fix implying speed at or above SPEED_THRESH restarts at row 0. Timer
 * threads and the main thread share loc_vals_ndx and timer, so the methods touching them are
 * synchronized.
 */
package com.jallatec.DataCollector.sensors;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallatec.DataCollector.Callback;

import java.util.Timer;
import java.util.TimerTask;

public class DefaultGPSListener implements GPSListener, LocationListener {
  private static final float SPEED_THRESH = 2.23520f; // m/s
  /**
   * Each row is {minimum time in ms, minimum distance in m, ms before stepping to the next row}.
   * The last row's timer fires a rampDown that changeTo ignores because the index runs past the
   * end, so updates stay at that row.
   */
  private static final long loc_vals[][] = {
    // { min time, min distance, timer }
    { 1000L, 0, 30000L },
    { 5000L, 0, 90000L },
    { 15000L, 0, 300000L },
    { 0, 100, 300000L }
  };
  private int loc_vals_ndx;
  private Timer timer;

  private LocationManager locationManager;
  /**
   * Written by the GNSS callback on the main thread and read by any caller, hence volatile.
   */
  private volatile int satCount;
  /**
   * Previous fix, kept only to estimate speed between consecutive fixes.
   */
  private Location lastLocation = null;
  private volatile Location location = null;

  public DefaultGPSListener(Context context) throws NoGPSDeviceException {
    PackageManager pm = context.getPackageManager();
    if (!pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
      throw new NoGPSDeviceException();
    }

    locationManager =
        (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    // A main-looper Handler delivers satellite status on the main thread whichever thread builds
    // this object.
    locationManager.registerGnssStatusCallback(gnssCallback, new Handler(Looper.getMainLooper()));

    // Let's get our satellite count started.
    satCount = 0;

    // Start at the fastest sampling rate and ramp down over time.
    startSubSampling();
  }

  @Override
  public void finalize() throws Throwable {
    // Releases the location and GNSS registrations and the ramp timer when the object is
    // finalized.
    locationManager.removeUpdates(this);
    locationManager.unregisterGnssStatusCallback(gnssCallback);

    cancelTimer();
    super.finalize();
  }

  private synchronized void changeTo(int ndx, boolean withTimer) {
    changeTo(ndx, withTimer, null);
  }

  private synchronized void changeTo(final int ndx, boolean withTimer, final Callback<Void> onRequestLocationUpdates) {
    // Out-of-range indexes are ignored without touching the current timer or request; this is what
    // stops the ramp after the last row.
    if (ndx < 0 || ndx >= loc_vals.length) {
      return;
    }

    // Drops any pending ramp step so an earlier schedule cannot fire after this change.
    cancelTimer();

    loc_vals_ndx = ndx;
    Runnable r = new Runnable() {

      @Override
      public void run() {
        try {
          // Reads loc_vals_ndx when the runnable runs rather than ndx, so if another changeTo
          // happens first, the newer row is used. Re-requesting with the same listener replaces
          // its earlier request.
          locationManager.requestLocationUpdates(
              LocationManager.GPS_PROVIDER,
              loc_vals[loc_vals_ndx][0], loc_vals[loc_vals_ndx][1], DefaultGPSListener.this);
          
          // Runs only after the request is made, so stopLocationUpdates removes updates after this
          // re-request, on the same thread.
          if (onRequestLocationUpdates != null) {
            onRequestLocationUpdates.callback(null);
          }
        } catch (IllegalArgumentException e) {
          Log.d("ERROR", "Unable to connect to GPS provider");
        }
      }
    };
    // Timer threads have no Looper, and this requestLocationUpdates overload delivers fixes on the
    // calling thread's Looper, so the request is always run on the main thread.
    new Handler(Looper.getMainLooper()).post(r);

    if (withTimer) {
      // A new Timer for each step; cancelTimer discards it at the next change.
      timer = new Timer();
      timer.schedule( 
        new TimerTask() {
          public void run() {
            rampDown();
          }
        }, loc_vals[loc_vals_ndx][2]);
    }
  }

  private synchronized void rampDown() {
    // Called from the Timer thread; moves one row slower and schedules the next step.
    changeTo(loc_vals_ndx + 1, true);
  }

  private synchronized void cancelTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  @Override
  public synchronized void startSubSampling() {
    changeTo(0, true);
  }

  @Override
  public synchronized void stopSubSampling() {
    // Pins requests at the fastest row with no timer, so the rate no longer ramps down.
    changeTo(0, false);
  }

  @Override
  public Location getLocation() {
    return location;
  }

  @Override
  public int getSatelliteCount() {
    return satCount;
  }

  @Override
  public Float getSpeed() {
    // null when no fix has arrived yet or the provider was disabled.
    return (location != null ? location.getSpeed() : null);
  }

  /**
   * Listen for GPS Status changes. This will tell us how many satellites the
   * phone can currently see.
   */
  private final GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
    @Override
    public void onSatelliteStatusChanged(GnssStatus status) {
      satCount = status.getSatelliteCount();
    }
  };

  @Override
  public void onLocationChanged(Location location) {
    // If we are going faster than our threshold, go back to the fastest
    // sampling rate and restart the ramp down.
    lastLocation = this.location;
    this.location = location;

    // Speed in m/s is distance in metres over the gap between fix times in ms, times 1000; for
    // example, 50 m in 10000 ms gives 5 m/s, which meets the threshold. Equal fix times divide by
    // zero in float: a moved fix gives Infinity and restarts, while an unmoved one gives NaN and
    // does not.
    if (location != null && lastLocation != null && 1000 * lastLocation.distanceTo(location) /
        (location.getTime() - lastLocation.getTime()) >= SPEED_THRESH) {
      changeTo(0, true);
    }
  }

  @Override
  public void onProviderDisabled(String provider) {
    // We don't have a location when our provider is turned off.
    location = null;
  }

  @Override
  public void onProviderEnabled(String provider) {
    // Do Nothing...
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
    // Do Nothing...
  }

  @Override
  public synchronized void stopLocationUpdates() {
    // Switches to the slowest row without a timer, then, inside the same main-thread runnable,
    // removes all location updates and the satellite status callback.
    changeTo(loc_vals.length-1, false, new Callback<Void>() {
      @Override
      public void callback(Void object) {
        locationManager.removeUpdates(DefaultGPSListener.this);
        locationManager.unregisterGnssStatusCallback(gnssCallback);
      }
    });
  }

  @Override
  public synchronized void resumeLocationUpdates() {
    // Re-requests at the fastest row with the ramp timer; the satellite callback is re-registered
    // on the main thread.
    this.startSubSampling();
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        locationManager.registerGnssStatusCallback(gnssCallback, new Handler(Looper.getMainLooper()));
      }
    });
  }
}
