package app.ui.helpers;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import app.accessibility.AccessibilityActions;
import app.accessibility.NodeInfoWrapper;
import app.accessibility.ScrollEventHelper;
import app.view.AccessibilityDelegateBase;

/**
 * Presents a NestedScrollView to accessibility services as a plain ScrollView and serves
 * page-sized scroll actions.
 */
public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateBase {

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {

        super.onPopulateAccessibilityEvent(host, event);

        NestedScrollView scrollView = (NestedScrollView) host;
        event.setClassName(ScrollView.class.getName());

        // Only content taller than the view (a positive range) counts as scrollable.
        boolean scrollable = scrollView.getScrollRange() > 0;
        event.setScrollable(scrollable);

        event.setScrollX(scrollView.getScrollX());
        event.setScrollY(scrollView.getScrollY());

        ScrollEventHelper.setScrollX(event, scrollView.getScrollX());
        ScrollEventHelper.setMaxScrollY(event, scrollView.getScrollRange());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {

        delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        NestedScrollView scrollView = (NestedScrollView) host;

        info.setClassName(ScrollView.class.getName());

        // A disabled or non-scrolling view exposes no scroll actions.
        if (scrollView.isEnabled()) {

            int scrollRange = scrollView.getScrollRange();

            if (scrollRange > 0) {

                info.setScrollable(true);

                // Backward actions are offered only when not at the top, and forward actions only
                // when not at the bottom.
                if (scrollView.getScrollY() > 0) {
                    info.addAction(AccessibilityActions.scrollUp);
                    info.addAction(AccessibilityActions.scrollBackward);
                }

                if (scrollView.getScrollY() < scrollRange) {
                    info.addAction(AccessibilityActions.scrollDown);
                    info.addAction(AccessibilityActions.scrollForward);
                }
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {

        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }

        NestedScrollView scrollView = (NestedScrollView) host;

        if (!scrollView.isEnabled()) {
            return false;
        }

        // A page is the visible height when the view has no transform, otherwise its full height,
        // minus vertical padding. For example, 800 visible with 16 px padding on each side scrolls
        // 768 px.
        int scrollDistance = scrollView.getHeight();
        Rect visibleRect = new Rect();

        if (scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(visibleRect)) {
            scrollDistance = visibleRect.height();
        }

        int delta;

        if (action != AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
                && action != android.R.id.accessibilityActionScrollUp) {

            if (action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD
                    && action != android.R.id.accessibilityActionScrollDown) {

                return false;
            } else {

                // Scroll down
                delta = scrollDistance - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                // Capped at the scroll range. Returning false when already at the end tells the
                // caller nothing moved.
                int newScrollY = Math.min(scrollView.getScrollY() + delta, scrollView.getScrollRange());

                if (newScrollY != scrollView.getScrollY()) {

                    // Offsets are relative to the current position, so horizontal scroll also
                    // returns to 0.
                    scrollView.u(0 - scrollView.getScrollX(), newScrollY - scrollView.getScrollY(), true);
                    return true;
                }

                return false;
            }

        } else {

            // Scroll up
            delta = scrollDistance - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
            // Floored at 0 for the same reason.
            int newScrollY = Math.max(scrollView.getScrollY() - delta, 0);

            if (newScrollY != scrollView.getScrollY()) {
                scrollView.u(0 - scrollView.getScrollX(), newScrollY - scrollView.getScrollY(), true);
                return true;
            }

            return false;
        }
    }
}
