package unnamed

import android.adservices.topics.TopicsManager
import android.content.res.Configuration
import android.view.View
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.datatransport.TransportScheduleCallback
import com.google.common.base.Function
import com.google.common.base.Predicate
import `j$`.util.stream.IntStream

class MultiInterfaceAdapter(
private val type: Int
) : Interpolator, TransportScheduleCallback, Function<Any?, Any?>, Predicate<Any?>,
  OnApplyWindowInsetsListener {


  companion object {

    @JvmStatic
    fun getFontWeightAdjustment(configuration: Configuration): Int {
      return configuration.fontWeightAdjustment
    }

    @JvmStatic
    fun asTopicsManager(it: Any): TopicsManager {
      return it as TopicsManager
    }

    // j$.util.stream.IntStream java.lang.CharSequence.codePoints()
    @JvmStatic
    fun codePointsStream(sequence: CharSequence): IntStream {
      return IntStream.VivifiedWrapper.convert(sequence.codePoints())
    }

    // j$.util.stream.IntStream java.lang.CharSequence.chars()
    @JvmStatic
    fun charsStream(sequence: CharSequence): IntStream {
      return IntStream.VivifiedWrapper.convert(sequence.chars())
    }
  }

  override fun onSchedule(error: Exception?) {
  }

  override fun apply_2(it: Any?): Boolean {
    return (it as Class<*>).isInterface
  }

  override fun getInterpolation(f: Float): Float {
    return when (type) {
      3 -> Transition.a(f)
      4 -> Transition.h(f)
      5 -> Transition.f(f)
      6 -> Transition.e(f)
      7 -> Transition.c(f)
      8 -> Transition.g(f)
      else -> Transition.b(f)
    }
  }

  override fun onApplyWindowInsets(
    view: View,
    windowInsets: WindowInsetsCompat,
  ): WindowInsetsCompat {
    val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
    view.setPadding(0, 0, 0, insets.bottom)
    return windowInsets
  }

  // java.util.Map.keySet().iterator()
  override fun apply(it: Any?): Any? {
    return (it as Map<*, *>).keys.iterator()
  }

}
