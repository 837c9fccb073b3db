/*
 * Detects a flip gesture from accelerometer readings. Each reading is low-pass filtered, then
 * classed as lying screen up, screen down or neither, and the time since the class last changed is
 * tracked. A state is accepted only after it has held long enough, and each accepted change calls
 * OrientationStateEvents.onStateChanged. Once "neither" has been accepted, settling screen down
 * and then screen up reports a shake and resets to "neither".
 */
package app;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ShakeSensorListener implements SensorEventListener {
    private static final float MIN = 7.8f;
    private static final float MAX = 11.8f;
    /**
     * Each reading moves the smoothed value 70% of the way toward it: from 0, readings of 10 give
     * 7 and then 9.1.
     */
    private static final float FILTERING_FACTOR = 0.7f;

    private final float[] smoothedValues;

    private final OnShakeListener listener;

    /**
     * The last accepted state, which uses the same codes as currentState. The start value -1
     * matches no accepted transition, so "neither" held for one second must be accepted first.
     */
    private int lastState = -1;
    // -1: lying screen up, 1: lying screen down, 0: neither or not at rest
    private int currentState = 0;
    /**
     * SensorEvent timestamps are nanoseconds, so the thresholds below are 250 ms and 1 s.
     */
    private long stateChangeTime = -1;

    public ShakeSensorListener(final OnShakeListener shakeListener) {
        listener = shakeListener;
        smoothedValues = new float[3];
    }

    @Override
    public final void onSensorChanged(final SensorEvent event) {
        final float[] values = event.values;

        // Filter the smoothedValues.
        for (int i = 0; i < smoothedValues.length; i++)
            smoothedValues[i] = smoothedValues[i] + (values[i] - smoothedValues[i]) * FILTERING_FACTOR;

        final float[] filteredValues = smoothedValues;

        // The local shadows the field and holds the previous raw class, not the accepted one.
        final int lastState = currentState;

        final float x = filteredValues[0];
        final float y = filteredValues[1];
        final float z = filteredValues[2];

        final float p2 = x * x + y * y + z * z;

        currentState = 0;
        if (z > MIN && z < MAX)
            currentState = -1;
        if (z < -MIN && z > -MAX)
            currentState = 1;
        // A total acceleration far from gravity means the device is moving, so it counts as
        // neither, even if z alone is in range.
        if (p2 < 60.840004f || p2 > 139.24f)
            currentState = 0;

        // Any raw change restarts the hold timer, so a brief wobble resets the wait.
        if (lastState != currentState)
            stateChangeTime = event.timestamp;

        final long deltaTime = event.timestamp - stateChangeTime;
        switch (currentState) {
            // upside down
            case 1: {
                if (deltaTime > 250000000) {
                    // Screen down is accepted only coming from "neither", which arms the shake.
                    if (0 == this.lastState) {
                        OrientationStateEvents.onStateChanged();

                        this.lastState = 1;
                        break;
                    }
                }
                break;
            }

            case 0: {
                if (deltaTime > 1000000000) {
                    // Holding "neither" for a second also disarms a pending screen-down state.
                    if (0 != this.lastState) {
                        OrientationStateEvents.onStateChanged();
                        this.lastState = 0;
                        break;
                    }
                }
                break;
            }
            case -1:
                if (deltaTime > 250000000)
                    if (1 == this.lastState) {
                        OrientationStateEvents.onStateChanged();

                        // The state resets to "neither", so another shake needs a new screen-down
                        // phase.
                        this.lastState = 0;
                        listener.onShake();
                    }
        }
    }

    @Override
    public final void onAccuracyChanged(final Sensor accelerometer, final int accuracy) {
    }

    public interface OnShakeListener {

        void onShake();
    }
}
