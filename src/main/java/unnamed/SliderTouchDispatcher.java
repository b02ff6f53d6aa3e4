package unnamed;

import com.google.android.material.slider.Slider;

/**
 * Dispatches slider touch events (start and stop tracking) to listeners.
 */
public abstract class SliderTouchDispatcher {

    /**
     * Dispatches a touch start event to a Slider.OnSliderTouchListener.
     *
     * @param listener The listener to receive the event
     * @param slider The slider that is touched
     */
    public static void dispatchSliderTouchStart(Slider.OnSliderTouchListener listener, Object slider) {
        // The slider is cast from Object, so passing something that is not a Slider throws
        // ClassCastException.
        listener.onStartTrackingTouch((Slider) slider);
    }

    /**
     * Dispatches a touch stop event to a Slider.OnSliderTouchListener.
     *
     * @param listener The listener to receive the event
     * @param slider The slider that is touched
     */
    public static void dispatchSliderTouchStop(Slider.OnSliderTouchListener listener, Object slider) {
        // Same cast rule as the start event.
        listener.onStopTrackingTouch((Slider) slider);
    }
}
