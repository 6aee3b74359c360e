package app.ui.helpers;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;

/**
 * Kind 5: ListAutoScrollListener's frame runnable. While scrolling is active it scrolls the list
 * by the ramped speed and posts itself for the next animation frame.
 */
public final class AutoScrollRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public AutoScrollRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind != 5) {
            return;
        }
        ListAutoScrollListener listener = (ListAutoScrollListener) target;
        if (!listener.scrollActive) {
            return;
        }
        ScrollState state = listener.scrollState;
        if (listener.animationStarted) {
            listener.animationStarted = false;
            state.start();
        }
        if (state.isFinished() || !listener.canScrollInDirection()) {
            listener.scrollActive = false;
            return;
        }
        if (listener.touchDown) {
            // The finger now scrolls the list, so the list's own touch handling (a tap) is cancelled.
            listener.touchDown = false;
            long now = SystemClock.uptimeMillis();
            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            listener.view.onTouchEvent(cancel);
            cancel.recycle();
        }
        state.computeScrollDelta();
        listener.listView.scrollListBy(state.pixelsY);
        ViewCompat.postOnAnimation(listener.view, this);
    }
}
