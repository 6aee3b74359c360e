/*
 * Gives a NestedScrollView host the accessibility behaviour of a standard vertical ScrollView.
 * Events and node info report the ScrollView class name, whether the content is larger than the
 * view, and the scroll offsets. Node info also offers up and down actions that match where the
 * view can still move. performAccessibilityAction carries those actions out by smooth-scrolling
 * one visible page, clamped to the scroll range. Each method casts its host to NestedScrollView,
 * so the delegate only works on one.
 */
package androidx.core.widget;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.view.accessibility.AccessibilityRecordCompat;

public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {

        super.onPopulateAccessibilityEvent(host, event);

        NestedScrollView scrollView = (NestedScrollView) host;
        event.setClassName(ScrollView.class.getName());

        // A zero scroll range means the content fits, so the event is reported as not scrollable.
        boolean scrollable = scrollView.getScrollRange() > 0;
        event.setScrollable(scrollable);

        event.setScrollX(scrollView.getScrollX());
        event.setScrollY(scrollView.getScrollY());

        AccessibilityRecordCompat.setMaxScrollX(event, scrollView.getScrollX());
        AccessibilityRecordCompat.setMaxScrollY(event, scrollView.getScrollRange());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {

        super.onInitializeAccessibilityNodeInfo(host, info);
        NestedScrollView scrollView = (NestedScrollView) host;

        info.setClassName(ScrollView.class.getName());

        // A disabled view gets no scrollable flag and no scroll actions.
        if (scrollView.isEnabled()) {

            int scrollRange = scrollView.getScrollRange();

            if (scrollRange > 0) {

                info.setScrollable(true);

                // Example: scrollY 0 with range 300 adds only the down and forward actions, while
                // scrollY 300 adds only up and backward.
                if (scrollView.getScrollY() > 0) {
                    info.addAction(AccessibilityActionCompat.ACTION_SCROLL_UP);
                    info.addAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                }

                if (scrollView.getScrollY() < scrollRange) {
                    info.addAction(AccessibilityActionCompat.ACTION_SCROLL_DOWN);
                    info.addAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                }
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {

        // An action the base delegate handles is reported as done without scrolling.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }

        NestedScrollView scrollView = (NestedScrollView) host;

        if (!scrollView.isEnabled()) {
            return false;
        }

        // The page size starts as the full height. It becomes the on-screen height only when the
        // view has no transform and at least part of it is visible.
        int scrollDistance = scrollView.getHeight();
        Rect visibleRect = new Rect();

        if (scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(visibleRect)) {
            scrollDistance = visibleRect.height();
        }

        int delta;

        // Backward and the scroll-up id share the upward branch, and forward and scroll-down share
        // the downward one; any other action returns false.
        if (action != AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
                && action != android.R.id.accessibilityActionScrollUp) {

            if (action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD
                    && action != android.R.id.accessibilityActionScrollDown) {

                return false;
            } else {

                // Scroll down
                delta = scrollDistance - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                // Example: height 1000 with paddings of 20 and 20 gives delta 960, so from scrollY
                // 500 with range 1200 the target is min(1460, 1200) = 1200.
                int newScrollY = Math.min(scrollView.getScrollY() + delta, scrollView.getScrollRange());

                // Returns false when already at the bottom limit, so the caller sees that nothing
                // moved.
                if (newScrollY != scrollView.getScrollY()) {

                    // Horizontal scroll returns to 0.
                    scrollView.smoothScrollTo(0, newScrollY, true);
                    return true;
                }

                return false;
            }

        } else {

            // Scroll up
            delta = scrollDistance - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
            // Example: scrollY 300 with delta 960 clamps to 0; a view already at 0 returns false.
            int newScrollY = Math.max(scrollView.getScrollY() - delta, 0);

            if (newScrollY != scrollView.getScrollY()) {
                scrollView.smoothScrollTo(0, newScrollY, true);
                return true;
            }

            return false;
        }
    }
}
