package unnamed;

import com.google.android.material.slider.Slider;

/**
 * Dispatches slider value change events to listeners.
 */
public abstract class SliderChangeDispatcher {

    /**
     * Dispatches a value change event to a Slider.OnChangeListener.
     *
     * @param listener The listener to receive the event
     * @param slider The slider that changed
     * @param value The new value
     * @param fromUser Whether the change was initiated by the user
     */
    public static void dispatchSliderValueChange(
            Slider.OnChangeListener listener,
            Object slider,
            float value,
            boolean fromUser
    ) {
        // The slider arrives as Object and is cast here, so a non-Slider throws
        // ClassCastException.
        listener.onValueChange((Slider) slider, value, fromUser);
    }
}
