/*
 * Collects Android sensor readings into one shared Motion builder and emits snapshots of it at a
 * fixed rate. Sensor callbacks arrive in onSensorChanged, which writes proximity, gyroscope,
 * quaternion, orientation angles and world-frame acceleration into motionBuilder. Gravity and
 * magnetic readings feed a rotation matrix, and later acceleration samples are rotated with that
 * matrix. startUpdates registers the sensors and schedules SampleTask on its own executor; each
 * run snapshots the builder, stamps it with Clock time, and posts it to the dispatcher thread,
 * where the listener from create records and publishes it. The sensor callback, start, stop and
 * snapshot methods all synchronize on this instance, so a snapshot never sees a half-written
 * update.
 */
package com.gallevo.sdk.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.SensorSettings;
import com.gallevo.sdk.pipeline.MotionSink;
import com.gallevo.sdk.sensors.filters.LowPassFilter;
import com.gallevo.sdk.threading.NamedThreadFactory;
import com.gallevo.sdk.threading.ThreadDispatcher;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.ScheduledExecutor;
import com.gallevo.sdk.utilities.ThreadGuard;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class MotionManager extends SensorBase {
    private LowPassFilter lowPassFilter;
    private MotionListener listener;

    /**
     * gravity and magnetic are the latest inputs to SensorManager.getRotationMatrix.
     * rotationMatrix is the last 3x3 row-major result, and it stays null until both inputs have
     * produced one successfully.
     */
    private float[] gravity = null;
    private float[] magnetic = null;
    private float[] rotationMatrix = null;
    /**
     * Every sensor case writes into this single mutable builder and snapshotMotion reads it, so
     * any field a new reading does not touch keeps its previous value in later snapshots.
     */
    private Motion.MotionBuilder motionBuilder = new Motion.MotionBuilder();

    private int accelerometerFrequency;
    private ScheduledExecutor executor;
    private ScheduledFuture<?> scheduledUpdates;

    public interface MotionListener {
        void onMotion(Motion motion);
    }

    /**
     * Each sample delivered on the dispatcher thread goes to the sink twice: it is recorded, and
     * it is published under the given name after ThreadGuard checks the calling thread. The
     * sampling frequency is read from SensorSettings once, at creation time.
     */
    static MotionManager create(Context context, final MotionSink sink) {
        return new MotionManager(context, new MotionListener() {
            @Override
            public void onMotion(Motion motion) {
                ThreadGuard.verifyThread();
                sink.record(motion);
                sink.publish(motion, "com.gallevo.sdk.Motion");
            }
        }, SensorSettings.getAccelerometerFrequency());
    }

    private MotionManager(Context context, MotionListener listener, int accelerometerFrequency) {
        super(context);
        this.listener = listener;
        this.accelerometerFrequency = accelerometerFrequency;
        this.executor = new ScheduledExecutor(new NamedThreadFactory("ZDExecService2"));
        this.lowPassFilter = new LowPassFilter();
    }

    @Override
    protected synchronized void startUpdates() {
        // This is the period of one sample in microseconds. If microsPerSecond is one million, a
        // frequency of 50 gives 1/50 * 1,000,000 = 20000 us, and the int cast truncates any
        // fraction.
        int delay = (int) (1.0f / accelerometerFrequency * microsPerSecond); //in usec
        // Without a magnetometer, a fixed magnetic vector is used so that updateOrientation can
        // still build a rotation matrix from gravity. stopUpdates clears magnetic, so this check
        // runs again on each start.
        if (!hasSensor(Sensor.TYPE_MAGNETIC_FIELD)) {
            magnetic = new float[]{11f, 54f, -21f};
        }

        // Listen for all these sensors sensors
        registerSensor(Sensor.TYPE_PROXIMITY, delay);
        registerSensor(Sensor.TYPE_LINEAR_ACCELERATION, delay);
        // The raw accelerometer is only a fallback here: onSensorChanged low-pass filters it into
        // gravity and subtracts that gravity to get linear acceleration.
        if (!hasSensor(Sensor.TYPE_LINEAR_ACCELERATION)) {
            registerSensor(Sensor.TYPE_ACCELEROMETER, delay);
        } else {
            registerSensor(Sensor.TYPE_LINEAR_ACCELERATION, delay);
        }
        registerSensor(Sensor.TYPE_GYROSCOPE, delay);
        // Orientation inputs use half the period, so in the 20000 us example they are requested
        // every 10000 us while samples are emitted every 20000 us.
        registerSensor(Sensor.TYPE_MAGNETIC_FIELD, (delay / 2));
        registerSensor(Sensor.TYPE_GRAVITY, (delay / 2));
        registerSensor(Sensor.TYPE_ROTATION_VECTOR, (delay / 2));


        SampleTask sampleTask = new SampleTask();
        // The first sample runs one period after start, and each later one runs a period after the
        // previous one finished. The future is kept so that stopUpdates can cancel it.
        scheduledUpdates = executor.scheduleWithFixedDelay(sampleTask,
                delay, delay, TimeUnit.MICROSECONDS);
        Logger.log("MotionManager", "handleStart", "Started motion updates");
    }

    @Override
    protected synchronized void stopUpdates() {
        unregisterSensors();
        // Clearing gravity and magnetic makes the next start wait for fresh readings.
        // rotationMatrix is kept, so acceleration is rotated with the last matrix until a new one
        // is computed.
        gravity = null;
        magnetic = null;

        // Cancel any pending updates
        scheduledUpdates.cancel(false);
        try {
            scheduledUpdates.get(5, TimeUnit.SECONDS);
        } catch (CancellationException
                | ExecutionException
                | InterruptedException
                | TimeoutException e) {
            // Do nothing
        }
        if (!scheduledUpdates.isDone()) {
            scheduledUpdates.cancel(true);
        }
        Logger.log("MotionManager", "handleStop", "Stopped motion updates");
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null) {
            return;
        }

        float[] values = event.values;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_PROXIMITY:
                // Readings at or below 2.0 count as near; any larger value counts as far.
                motionBuilder.proximity = values[0] <= 2.0;
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                rotateAcceleration(values);
                break;
            case Sensor.TYPE_GYROSCOPE:
                motionBuilder.gyroscopeX = values[0];
                motionBuilder.gyroscopeY = values[1];
                motionBuilder.gyroscopeZ = values[2];
                break;
            case Sensor.TYPE_GRAVITY:
                gravity = values.clone();
                updateOrientation();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magnetic = values.clone();
                updateOrientation();
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                float[] quaternion = new float[4];
                // The scalar part comes as values[3] only when the event supplies it; otherwise it
                // is rebuilt from the unit-length constraint. For example, x=0.6, y=0, z=0 gives 1
                // - 0.36 = 0.64 and w = 0.8. Rounding can make the difference negative, so it is
                // clamped to zero before the square root.
                if (values.length >= 4) {
                    quaternion[0] = values[3];
                } else {
                    quaternion[0] = (float) (1 - values[0] * values[0] - values[1] * values[1] -
                            values[2] * values[2]);
                    if (quaternion[0] > 0) {
                        quaternion[0] = (float) Math.sqrt(quaternion[0]);
                    } else {
                        quaternion[0] = (float) 0;
                    }
                }
                quaternion[1] = values[0];
                quaternion[2] = values[1];
                quaternion[3] = values[2];
                motionBuilder.quaternionX = quaternion[1];
                motionBuilder.quaternionY = quaternion[2];
                motionBuilder.quaternionZ = quaternion[3];
                motionBuilder.quaternionW = quaternion[0];
                break;
            case Sensor.TYPE_ACCELEROMETER:
                if (lowPassFilter == null) {
                    break;
                }
                LowPassFilter filter = lowPassFilter;
                long timestamp = Clock.getTimestamp();
                // Start over after a gap of more than 5 seconds between filtered samples
                if (filter.lastTimestamp != -1L && timestamp - filter.lastTimestamp > 5000L) {
                    filter.reset();
                }
                // filteredGravity stays null until each axis buffer holds at least 29 samples, so
                // the first readings after a start or a reset produce no gravity or acceleration.
                float[] filteredGravity = null;
                if (values.length == 3) {
                    filter.xBuffer.add(values[0]);
                    filter.yBuffer.add(values[1]);
                    filter.zBuffer.add(values[2]);
                    if (filter.xBuffer.asList().size() >= 29) {
                        // Symmetric filter over 29 samples, scaled to the length of standard gravity
                        float x = 0f;
                        float y = 0f;
                        float z = 0f;
                        // The kernel is symmetric, so only 15 coefficients are used: pairs (0,28),
                        // (1,27) through (13,15) share one coefficient each, and index 14 is the
                        // centre tap, the only case where i equals mirror.
                        for (int i = 0; i <= 14; i++) {
                            int mirror = 29 - i - 1;
                            float coefficient = LowPassFilter.COEFFICIENTS[i];
                            if (i == mirror) {
                                x += (Float) filter.xBuffer.asList().get(i) * coefficient;
                                y += (Float) filter.yBuffer.asList().get(i) * coefficient;
                                z += (Float) filter.zBuffer.asList().get(i) * coefficient;
                            } else {
                                x += ((Float) filter.xBuffer.asList().get(i)
                                        + (Float) filter.xBuffer.asList().get(mirror)) * coefficient;
                                y += ((Float) filter.yBuffer.asList().get(i)
                                        + (Float) filter.yBuffer.asList().get(mirror)) * coefficient;
                                z += ((Float) filter.zBuffer.asList().get(i)
                                        + (Float) filter.zBuffer.asList().get(mirror)) * coefficient;
                            }
                        }
                        // Only the direction of the filtered vector is kept: dividing by its
                        // length and multiplying by 9.80665 gives it the magnitude of standard
                        // gravity. For example, a filtered (0, 0, 4.9) becomes (0, 0, 9.80665).
                        float norm = (float) Math.sqrt(x * x + y * y + z * z);
                        // lastTimestamp advances only when a filtered value is produced, so the
                        // gap check above measures from the last filtered sample, not the last raw
                        // one.
                        filter.lastTimestamp = timestamp;
                        filteredGravity = new float[]{
                                x * 9.80665f / norm, y * 9.80665f / norm, z * 9.80665f / norm};
                    }
                }
                if (filteredGravity == null) {
                    break;
                }

                gravity = filteredGravity;
                updateOrientation();
                // Subtracting the filtered gravity from the raw reading yields the linear
                // acceleration, which is then rotated the same way as a linear-acceleration sensor
                // event.
                float[] linearAcceleration = new float[]{
                        values[0] - gravity[0], values[1] - gravity[1], values[2] - gravity[2]};
                rotateAcceleration(linearAcceleration);
                break;
        }
    }

    /**
     * Rotates a device-frame vector into the world frame by multiplying it with the row-major
     * rotation matrix. Before any matrix exists the call changes nothing, and the builder keeps
     * its earlier acceleration.
     */
    private void rotateAcceleration(float[] values) {
        if (values == null) {
            return;
        }

        float[] output = rotationMatrix != null && values != null ? new float[] {
                rotationMatrix[0] * values[0] +
                rotationMatrix[1] * values[1] +
                rotationMatrix[2] * values[2],
                rotationMatrix[3] * values[0] +
                rotationMatrix[4] * values[1] +
                rotationMatrix[5] * values[2],
                rotationMatrix[6] * values[0] +
                rotationMatrix[7] * values[1] +
                rotationMatrix[8] * values[2]
        } : null;

        if (output != null) {
            motionBuilder.accelerationX = output[0];
            motionBuilder.accelerationY = output[1];
            motionBuilder.accelerationZ = output[2];
        }
    }

    private void updateOrientation() {
        if (gravity != null && magnetic != null) {
            float[] mRotation = new float[9];
            // getRotationMatrix returns false when the inputs cannot give a matrix; in that case
            // the previous matrix is kept rather than replaced.
            if (SensorManager.getRotationMatrix(mRotation, null, gravity, magnetic)) {
                rotationMatrix = mRotation;
            }
        }

        // The angles are taken from the current matrix even if this update failed. The asin
        // argument is clamped to [-1, 1] because float rounding can push a matrix entry slightly
        // past that range, which would make asin return NaN.
        if (rotationMatrix != null) {
            motionBuilder.pitch = Math.asin(Math.max(-1f, Math.min(1f, -rotationMatrix[5])));
            motionBuilder.roll = Math.atan2(rotationMatrix[2], rotationMatrix[8]);
            motionBuilder.yaw = Math.atan2(rotationMatrix[3], rotationMatrix[4]);
        }
    }

    /**
     * This uses the same lock as onSensorChanged, so the build reads the builder between sensor
     * updates, never in the middle of one.
     */
    private synchronized Motion snapshotMotion() {
        return this.motionBuilder.build();
    }

    /**
     * Runs on the executor's thread, where the snapshot is taken and stamped with the current
     * Clock time. The listener itself runs in a task posted through ThreadDispatcher for this
     * context.
     */
    private final class SampleTask implements Runnable {
        @Override
        public void run() {
            final Motion motion = snapshotMotion();
            motion.timestamp = Clock.getTimestamp();
            ThreadDispatcher.post(context, new Runnable() {
                @Override
                public void run() {
                    listener.onMotion(motion);
                }
            });
        }
    }
}
