/*
 * Moves a view above the system bars by setting its bottom margin to a base value plus the bottom
 * bar height. It then passes on the insets with the bottom system-bar inset set to zero.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class BottomInsetsListener(val baseMargin: Int) : OnApplyWindowInsetsListener{
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The margin is rebuilt from baseMargin on every call, so repeated inset passes never
            // add up; with baseMargin 16 and a 48-pixel navigation bar the margin becomes 64.
            bottomMargin = baseMargin + bars.bottom
        }.let { v.layoutParams = it }
        // The returned copy has a bottom system-bar inset of 0, so any view that gets these insets
        // later does not add the bar height a second time.
        return WindowInsetsCompat.Builder(insets)
            .setInsets(
                WindowInsetsCompat.Type.systemBars(),
                Insets.of(bars.left, bars.top, bars.right, 0)
            )
            .build()
    }
}
