/*
 * Scrolls a ListView automatically while a finger stays near its top or bottom edge. On each down
 * or move event it turns the touch position into a signed speed per axis and stores it in
 * scrollState. That speed depends on how deep the touch lies inside an edge band 20% of the view's
 * size. If the list can still move that way vertically, an AutoScrollRunnable starts, the first
 * time only after the tap timeout, and an up or cancel event calls stopScrolling. Nothing happens
 * until enabled is set true, and onTouch returns false so the list still gets every event.
 */
package app.ui.helpers;

import androidx.core.view.ViewCompat;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

public final class ListAutoScrollListener implements View.OnTouchListener {

    /**
     * Activation waits this long so that a plain tap near an edge does not start scrolling.
     */
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();

    private static final int EDGE_MODE_INSET = 0;
    private static final int EDGE_MODE_OFFSET = 1;
    private static final int EDGE_MODE_OUTSET = 2;

    public final ScrollState scrollState = new ScrollState();
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    public final ListView listView;
    public final View view;

    /**
     * Each per-axis array uses index 0 for horizontal and index 1 for vertical.
     */
    public final float[] normalizedEdge = new float[]{0.0F, 0.0F};
    /**
     * Caps the edge band width in pixels; Float.MAX_VALUE leaves it uncapped.
     */
    public final float[] maxVelocityRatio = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
    public final float[] acceleration = new float[]{0.0F, 0.0F};
    public final float[] minVelocity = new float[]{0.0F, 0.0F};
    public final float[] maxVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};

    public final int edgeMode;
    public final int activationDelay;

    public AutoScrollRunnable scrollRunnable;
    public boolean enabled, touchDown, runScheduled, animationStarted, scrollActive;

    public ListAutoScrollListener(ListView owner) {

        super();

        scrollState.startTime = Long.MIN_VALUE;
        scrollState.stopTime = -1L;
        scrollState.frameTime = 0L;

        this.view = owner;

        float density = Resources.getSystem().getDisplayMetrics().density;
        // Speeds are given in dp per second and stored as pixels per millisecond. Example: density
        // 2 gives (int) 3150.5 = 3150, so the maximum is 3.15, and the minimum below becomes 0.63.
        int pixelVelocity = (int) (1575.0F * density + 0.5F);

        maxVelocity[0] = (float) pixelVelocity / 1000.0F;
        maxVelocity[1] = maxVelocity[0];

        pixelVelocity = (int) (density * 315.0F + 0.5F);

        minVelocity[0] = (float) pixelVelocity / 1000.0F;
        minVelocity[1] = minVelocity[0];

        edgeMode = EDGE_MODE_OFFSET;
        maxVelocityRatio[0] = Float.MAX_VALUE;
        maxVelocityRatio[1] = Float.MAX_VALUE;
        normalizedEdge[0] = 0.2f;
        normalizedEdge[1] = 0.2f;
        acceleration[0] = 0.001f;
        acceleration[1] = 0.001f;
        activationDelay = tapTimeout;
        scrollState.rampUpMillis = 500;
        scrollState.maxRampDownMillis = 500;
        this.listView = owner;
    }

    public static float clamp(float value, float min, float max) {

        if (value > max) return max;
        if (value < min) return min;

        return value;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        handleTouch(view, event);
        return false;
    }

    /**
     * Example with density 2, size and viewSize 1000, position 50: the band is 200, the start
     * ratio is 1 - 50/200 = 0.75 and the end ratio is 0, so the difference is -0.75. The
     * interpolator (t squared) gives -0.5625 and the base is 0.001 * 1000 = 1. Clamping raises the
     * size to the 0.63 minimum, so the result is -0.63, a scroll toward the start.
     */
    public final float computeScrollDelta(float position, float size, float viewSize, int index) {

        float threshold = normalizedEdge[index];
        float velocityRatio = maxVelocityRatio[index];
        float maxEdge = clamp(threshold * size, 0.0F, velocityRatio);
        float topFade = computeEdgeRatio(position, maxEdge);
        // Taking the start-edge ratio from the end-edge ratio makes the sign give the direction:
        // negative near the start, positive near the end, zero in between.
        float bottomFade = computeEdgeRatio(size - position, maxEdge) - topFade;

        float relativeValue;

        if (bottomFade < 0.0F) {
            relativeValue = -interpolator.getInterpolation(-bottomFade);
            relativeValue = clamp(relativeValue, -1.0F, 1.0F);
        } else if (bottomFade > 0.0F) {
            relativeValue = interpolator.getInterpolation(bottomFade);
            relativeValue = clamp(relativeValue, -1.0F, 1.0F);
        } else {
            relativeValue = 0.0F;
        }

        if (relativeValue == 0.0F) {
            return 0.0F;
        }

        float targetVelocity = acceleration[index];
        float minVelocity = this.minVelocity[index];
        float maxVelocity = this.maxVelocity[index];
        float baseVelocity = targetVelocity * viewSize;

        return relativeValue > 0.0F
                ? clamp(relativeValue * baseVelocity, minVelocity, maxVelocity)
                : -clamp(-relativeValue * baseVelocity, minVelocity, maxVelocity);
    }

    // Returns how deep the position lies inside the edge band of the given size (0..1).
    public final float computeEdgeRatio(float position, float margin) {
        // A zero band would mean dividing by zero, so it counts as outside.
        if (margin == 0.0f) {
            return 0.0F;
        }

        if (edgeMode == EDGE_MODE_INSET || edgeMode == EDGE_MODE_OFFSET) {

            if (position < margin) {
                if (position >= 0.0F) {
                    return 1.0f - position / margin;
                }

                // In offset mode a finger dragged past the start edge keeps full speed, but only
                // while scrolling is already active.
                if (scrollActive && edgeMode == EDGE_MODE_OFFSET) {
                    return 1.0f;
                }
            }

            return 0.0F;
        }

        // Outset mode counts only positions before the edge, and the ratio grows with distance:
        // -100 with margin 200 gives 0.5. It is not clamped here, only after interpolation.
        if (edgeMode == EDGE_MODE_OUTSET) {
            if (position < 0.0f) {
                return position / -margin;
            }
        }

        return 0.0F;
    }

    public final boolean handleTouch(View view, MotionEvent event) {

        if (!enabled) {
            return false;
        }

        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                // A new press clears runScheduled, so the first start waits for activationDelay
                // again.
                touchDown = true;
                runScheduled = false;
                // falls through

            case MotionEvent.ACTION_MOVE:

                float x = event.getX();
                int width = view.getWidth();
                float y = event.getY();
                int height = view.getHeight();
                View owner = this.view;
                // Position is measured against the touched view's size, while speed scales with
                // the owner view's size.
                float deltaX = computeScrollDelta(x, width, owner.getWidth(), 0);
                float deltaY = computeScrollDelta(y, height, owner.getHeight(), 1);

                scrollState.deltaX = deltaX;
                scrollState.deltaY = deltaY;

                // Starts only when not already active and the list can move in the direction of
                // deltaY; the runnable is created once and reused.
                if (!scrollActive && canScrollInDirection()) {

                    if (scrollRunnable == null) {
                        scrollRunnable = new AutoScrollRunnable(5, this);
                    }

                    scrollActive = true;
                    animationStarted = true;

                    // Later starts in the same press run at once, since runScheduled is already
                    // true.
                    if (!runScheduled && activationDelay > 0) {
                        ViewCompat.postOnAnimationDelayed(owner, scrollRunnable, activationDelay);
                    } else {
                        scrollRunnable.run();
                    }

                    runScheduled = true;
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                stopScrolling();
                break;
        }

        return false;
    }

    /**
     * If an animation has started, only the active flag is cleared. Otherwise the ramp-down takes
     * the time since the start, capped to [0, maxRampDownMillis], from the ramp value now.
     */
    public final void stopScrolling() {

        if (animationStarted) {
            scrollActive = false;
            return;
        }

        ScrollState scrollState = this.scrollState;

        long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        int elapsed = (int) (currentTimeMillis - scrollState.startTime);
        int maxRampDownMillis = scrollState.maxRampDownMillis;

        // Example: a start 800 ms ago with a 500 ms cap gives a 500 ms ramp-down, and a negative
        // elapsed time gives 0.
        scrollState.rampDownMillis = elapsed > maxRampDownMillis ? maxRampDownMillis : (Math.max(0, elapsed));
        scrollState.stopValue = scrollState.getRampValue(currentTimeMillis);
        scrollState.stopTime = currentTimeMillis;
    }

    public final boolean canScrollInDirection() {

        ScrollState scrollState = this.scrollState;
        // A zero deltaY gives 0/0 = NaN, which casts to 0, so a touch with no vertical speed
        // returns false.
        int sign = (int) (scrollState.deltaY / Math.abs(scrollState.deltaY));

        if (sign != 0) {

            ListView listView = this.listView;
            int itemCount = listView.getCount();

            if (itemCount == 0) {
                return false;
            }

            int childCount = listView.getChildCount();
            int firstVisiblePosition = listView.getFirstVisiblePosition();

            if (sign > 0) {

                // Downward is possible while items lie past the last visible row or the last child
                // reaches below the list's bottom.
                return (firstVisiblePosition + childCount < itemCount
                        || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight());

            } else if (sign < 0) {

                // Upward is possible while items come before the first visible row or the first
                // child is cut off at the top.
                return firstVisiblePosition > 0 || listView.getChildAt(0).getTop() < 0;
            }
        }

        return false;
    }
}
