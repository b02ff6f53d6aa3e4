/*
 * Supplies a fling velocity limit from a ViewConfiguration on each get call: the scaled maximum
 * when mode is 0, and the scaled minimum for any other value.
 */
package unnamed;

import android.view.ViewConfiguration;

import androidx.core.util.Supplier;

/**
 * 需要速度的fling动画的最大速度或最小速度的获取
 */
public final class FlingVelocitySupplier implements Supplier {
  public final ViewConfiguration viewConfiguration;

  public final int mode; // 0=>max 其他=>min

  public FlingVelocitySupplier(ViewConfiguration viewConfiguration, int mode) {
    this.mode = mode;
    this.viewConfiguration = viewConfiguration;
  }

  @Override
  public final Object get() {
    switch (mode) {
      case 0:
        // The int is autoboxed to Integer; both values are in pixels per second, scaled for the
        // display density.
        return viewConfiguration.getScaledMaximumFlingVelocity();
      default:
        return viewConfiguration.getScaledMinimumFlingVelocity();
    }
  }
}
