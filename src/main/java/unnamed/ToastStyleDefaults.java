/*
 * Fixed fallback values for an IToastStyle: centred gravity and zero margins and offsets, whatever
 * style is passed.
 */
package unnamed;

import android.view.Gravity;

import com.hjq.toast.config.IToastStyle;

/**
 * Default values for toast style settings of IToastStyle.
 */
public abstract class ToastStyleDefaults {

    // Gravity: Default is Gravity.CENTER
    public static int getGravity(IToastStyle style) {
        return Gravity.CENTER;
    }

    public static float getHorizontalMargin(IToastStyle style) {
        // Margins are floats and offsets are ints; zero in each means no shift from the gravity
        // position.
        return 0;
    }

    public static float getVerticalMargin(IToastStyle style) {
        return 0;
    }

    public static int getXOffset(IToastStyle style) {
        return 0;
    }

    public static int getYOffset(IToastStyle style) {
        return 0;
    }

}
