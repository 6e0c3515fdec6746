/*
 * direction is static and volatile, so all instances write one value from the sensor callbacks and
 * getDirection reads it on any thread; it stays 1 until a reading arrives. started stops start
 * from registering twice and stop from unregistering when nothing is registered.
 */
package syvavan.senseme.com.effects.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows how the device is held, from the accelerometer, between start and stop: getDirection
 * gives 0, 1, 2 or 3 quarter turns (1 upright), which face detection needs.
 */
public class Accelerometer implements SensorEventListener {
    private static volatile int direction = 1;
    private final SensorManager sensorManager;
    private boolean started;

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static int getDirection() {
        return direction;
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (!started && sensor != null) {
            // started takes registerListener's result, so a failed registration leaves it false
            // and start can try again.
            started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // The axis with more gravity wins: x 9.8, y 0.5 gives 0; y -9.8 gives 3; equal sizes go to
        // y.
        if (Math.abs(x) > Math.abs(y)) {
            direction = x > 0 ? 0 : 2;
        } else {
            direction = y > 0 ? 1 : 3;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
