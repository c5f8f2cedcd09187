/*
 * Subscribes to the device's default accelerometer and gyroscope and fans each event out to the
 * registered listener sets. Each accelerometer event goes first to every AccelerationListener,
 * then to the OrientationBuilder with the current wall-clock time; gyroscope events go only to the
 * GyroscopeListeners. Events flow only between startListening and stopListening.
 */
package com.jallatec.DataCollector.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jallatec.DataCollector.orienter.OrientationBuilder;
import com.jallatec.DataCollector.orienter.VectorWithTime;

import java.util.HashSet;

public class SensorListener {
  private SensorManager sensorManager;
  private OrientationBuilder orienter;

  private Sensor accelSensor;
  private Sensor gyroSensor;

  /**
   * HashSets, so registering the same listener twice still delivers each event to it once; this
   * class offers no way to remove a listener.
   */
  private HashSet<AccelerationListener> accelListeners;
  private HashSet<GyroscopeListener> gyroListeners;

  public SensorListener(SensorManager sensorManager, OrientationBuilder orienter) {
    this.sensorManager = sensorManager;
    this.orienter = orienter;
    accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

    accelListeners = new HashSet<AccelerationListener>();
    gyroListeners = new HashSet<GyroscopeListener>();
  }

  // register a new acceleration listener to receive the raw acceleration values.
  public void registerAccelerationListener(AccelerationListener al) {
    accelListeners.add(al);
  }

  public void registerGyroListener(GyroscopeListener gl) {
    gyroListeners.add(gl);
  }

  public void startListening() {
    // SENSOR_DELAY_UI asks for a moderate event rate; both sensors use inner listener objects that
    // stopListening unregisters.
    sensorManager.registerListener(accelerationListener, accelSensor, SensorManager.SENSOR_DELAY_UI);
    sensorManager.registerListener(gyroscopeListener, gyroSensor, SensorManager.SENSOR_DELAY_UI);
  }

  public void stopListening() {
    sensorManager.unregisterListener(accelerationListener);
    sensorManager.unregisterListener(gyroscopeListener);
  }

  private SensorEventListener accelerationListener = new SensorEventListener() {
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
      // values[0..2] are the x, y and z axes in the sensor's units, passed on unscaled.
      float x = sensorEvent.values[0];
      float y = sensorEvent.values[1];
      float z = sensorEvent.values[2];

      for (AccelerationListener al : accelListeners) {
        al.onAccelerationChanged(x, y, z);
      }

      // Stamped with System.currentTimeMillis when handled, not with the event's own timestamp.
      orienter.addAccelerometer(new VectorWithTime(x, y, z,System.currentTimeMillis()));
    }
  };

  private SensorEventListener gyroscopeListener = new SensorEventListener() {
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
      float x = sensorEvent.values[0];
      float y = sensorEvent.values[1];
      float z = sensorEvent.values[2];

      // Gyroscope values are passed on unscaled and are not sent to the orientation builder.
      for (GyroscopeListener gl : gyroListeners) {
        gl.onGyroscopeChanged(x, y, z);
      }
    }
  };
}
