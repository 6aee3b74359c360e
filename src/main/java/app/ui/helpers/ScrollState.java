package app.ui.helpers;

import android.view.animation.AnimationUtils;

/**
 * Auto-scroll state of ListAutoScrollListener: the speed (deltaX/deltaY, px/ms) ramps up over
 * rampUpMillis from startTime and, once stopped at stopTime, ramps down over rampDownMillis.
 */
public final class ScrollState {

    public long startTime;
    public long stopTime;
    public long frameTime;
    public int rampUpMillis;
    public int maxRampDownMillis;
    public int rampDownMillis;
    public float deltaX;
    public float deltaY;
    public float stopValue;
    public int pixelsX;
    public int pixelsY;

    private static float clamp(float value) {
        return value > 1.0f ? 1.0f : value < 0.0f ? 0.0f : value;
    }

    /** Starts the ramp now. */
    public void start() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        stopTime = -1L;
        frameTime = startTime;
        stopValue = 0.5f;
    }

    /** Ramp position at time: 0 to 0.5 while ramping up, then 0.5 to 1 after a stop. */
    public float getRampValue(long time) {
        if (time < startTime) {
            return 0.0f;
        }
        if (stopTime < 0 || time < stopTime) {
            return 0.5f * clamp((time - startTime) / (float) rampUpMillis);
        }
        return (1.0f - stopValue) + stopValue * clamp((time - stopTime) / (float) rampDownMillis);
    }

    /** True once a stop's ramp-down is over. */
    public boolean isFinished() {
        return stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > stopTime + rampDownMillis;
    }

    /** Pixels to scroll since the last frame, at the speed scaled by the ramp (0 at both ends, 1 at its middle). */
    public void computeScrollDelta() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        float value = getRampValue(now);
        float scale = -4.0f * value * value + 4.0f * value;
        long sinceLast = now - frameTime;
        frameTime = now;
        pixelsX = (int) (sinceLast * scale * deltaX);
        pixelsY = (int) (sinceLast * scale * deltaY);
    }
}
