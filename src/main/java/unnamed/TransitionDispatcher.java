/*
 * Static forwarders that pass transition start and end events to a Transition.TransitionListener.
 */
package unnamed;

import androidx.transition.Transition;

public abstract class TransitionDispatcher {

  public static void dispatchTransitionStart(
      Transition.TransitionListener listener, Transition transition, boolean isReverse) {
    // isReverse is dropped; the one-argument callback is called for both directions.
    listener.onTransitionStart(transition);
  }

  public static void dispatchTransitionEnd(
      Transition.TransitionListener listener, Transition transition, boolean isReverse) {
    listener.onTransitionEnd(transition);
  }
}
