/*
 * Routes three-argument cancel, pause and resume calls to a transition listener's one-argument
 * callbacks, passing on only the transition.
 */
package unnamed;

import androidx.transition.Transition;

public abstract class TransitionListenerDispatch {
  public static void dispatchTransitionCancel(
      Transition.TransitionListener listener, Transition transition, boolean isReverse) {
    listener.onTransitionCancel(transition);
  }

  public static void dispatchTransitionPause(
      Transition.TransitionListener listener, Transition transition, boolean isReverse) {
    listener.onTransitionPause(transition);
  }

  public static void dispatchTransitionResume(
      Transition.TransitionListener listener, Transition transition, boolean isReverse) {
    listener.onTransitionResume(transition);
  }
}
