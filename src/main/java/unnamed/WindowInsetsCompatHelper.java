/*
 * Static factories that wrap the platform constructors for window insets animation bounds, window
 * insets animations and accessibility events, plus an empty method.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;

/**
 * Factory methods for window insets animations and accessibility events.
 */
public abstract class WindowInsetsCompatHelper {

    /**
     * lowerBound and upperBound are the insets the animation runs between, passed in constructor
     * order.
     */
    public static WindowInsetsAnimation.Bounds createInsetsBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createWindowInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        // typeMask selects which WindowInsets types are animated, and durationMillis is the
        // expected length in milliseconds.
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static AccessibilityEvent createAccessibilityEvent() {
        return new AccessibilityEvent();
    }

    public static void doNothing() {
    }

}
