/*
 * Groups small helpers in one class. Static wrappers read a Configuration's font weight
 * adjustment, cast a value to TopicsManager, and stream a CharSequence's chars or code points.
 * Instance methods provide an identity interpolator and a window-insets listener.
 */
package unnamed

import android.adservices.topics.TopicsManager
import android.content.res.Configuration
import android.view.View
import androidx.constraintlayout.core.state.Interpolator
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import java.util.stream.IntStream

class MultiInterfaceAdapter(
private val type: Int
) : Interpolator, OnApplyWindowInsetsListener {


  companion object {

    @JvmStatic
    fun getFontWeightAdjustment(configuration: Configuration): Int {
      return configuration.fontWeightAdjustment
    }

    @JvmStatic
    fun asTopicsManager(it: Any): TopicsManager {
      return it as TopicsManager
    }

    // java.util.stream.IntStream java.lang.CharSequence.codePoints()
    @JvmStatic
    fun codePointsStream(sequence: CharSequence): IntStream {
      // codePoints joins a surrogate pair into one value, so a character outside the Basic
      // Multilingual Plane gives one element here but two from chars.
      return sequence.codePoints()
    }

    // java.util.stream.IntStream java.lang.CharSequence.chars()
    @JvmStatic
    fun charsStream(sequence: CharSequence): IntStream {
      return sequence.chars()
    }
  }

  fun onSchedule(error: Exception?) {
  }

  fun isInterface(it: Any?): Boolean {
    // Fails the cast for null or for anything that is not a Class.
    return (it as Class<*>).isInterface
  }

  /**
   * Identity curve: an input of 0.25 returns 0.25.
   */
  override fun getInterpolation(f: Float): Float {
    // The easing curves of types 3 to 8 were private lambdas of Transition; none is used here.
    return f
  }

  override fun onApplyWindowInsets(
    view: View,
    windowInsets: WindowInsetsCompat,
  ): WindowInsetsCompat {
    val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
    // Only the bottom system-bar inset is applied, and any existing padding on the other sides is
    // replaced with 0.
    view.setPadding(0, 0, 0, insets.bottom)
    // The insets are returned unconsumed, so child views can still react to them.
    return windowInsets
  }

  // java.util.Map.keySet().iterator()
  fun apply(it: Any?): Any? {
    // Fails the cast for anything that is not a Map.
    return (it as Map<*, *>).keys.iterator()
  }

}
