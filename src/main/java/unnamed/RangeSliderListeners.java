/*
 * Forwards a slider value change to a RangeSlider listener, casting the untyped slider; anything
 * that is not a RangeSlider throws ClassCastException.
 */
package unnamed;

import com.google.android.material.slider.RangeSlider;

public abstract class RangeSliderListeners {
    public static void dispatchValueChange(
            RangeSlider.OnChangeListener listener, Object slider,
            float value, boolean fromUser) {
        listener.onValueChange((RangeSlider) slider, value, fromUser);
    }
}
