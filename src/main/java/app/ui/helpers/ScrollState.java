package app.ui.helpers;

import android.view.animation.AnimationUtils;

/**
 * Auto-scroll state of ListAutoScrollListener: the speed (deltaX/deltaY, px/ms) ramps up over
 * rampUpMillis from startTime and, once stopped at lastTime, ramps down over elapsed.
 */
public final class ScrollState {

    public long startTime;
    public long lastTime;
    public long deltaTime;
    public int rampUpMillis;
    public int durationLimit;
    public int elapsed;
    public float deltaX;
    public float deltaY;
    public float scrollDelta;
    public int pixelsX;
    public int pixelsY;

    private static float clamp(float value) {
        return value > 1.0f ? 1.0f : value < 0.0f ? 0.0f : value;
    }

    /** Starts the ramp now. */
    public void start() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        lastTime = -1L;
        deltaTime = startTime;
        scrollDelta = 0.5f;
    }

    /** Ramp position at time: 0 to 0.5 while ramping up, then 0.5 to 1 after a stop. */
    public float computeDelta(long time) {
        if (time < startTime) {
            return 0.0f;
        }
        if (lastTime < 0 || time < lastTime) {
            return 0.5f * clamp((time - startTime) / (float) rampUpMillis);
        }
        return (1.0f - scrollDelta) + scrollDelta * clamp((time - lastTime) / (float) elapsed);
    }

    /** True once a stop's ramp-down is over. */
    public boolean isFinished() {
        return lastTime > 0 && AnimationUtils.currentAnimationTimeMillis() > lastTime + elapsed;
    }

    /** Pixels to scroll since the last frame, at the speed scaled by the ramp (0 at both ends, 1 at its middle). */
    public void computeScrollDelta() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        float value = computeDelta(now);
        float scale = -4.0f * value * value + 4.0f * value;
        long sinceLast = now - deltaTime;
        deltaTime = now;
        pixelsX = (int) (sinceLast * scale * deltaX);
        pixelsY = (int) (sinceLast * scale * deltaY);
    }
}
