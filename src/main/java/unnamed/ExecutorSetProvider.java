/*
 * A Firebase Provider whose get result depends on a mode fixed at construction: mode 0 yields an
 * empty set, and modes 1 to 3 and any other value yield null.
 */
package unnamed;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.inject.Provider;

import java.util.Collections;

/**
 * Firebase 注册辅助
 */

public final class ExecutorSetProvider implements Provider {
  public final int mode; //0=>空集合，其他由ExecutorsRegistrar提供

  public ExecutorSetProvider(int mode) {
    this.mode = mode;
  }

  @Override
  public final Object get() {
    switch (mode) {
      case 0:
        // Collections.EMPTY_SET is a shared immutable raw set, so adding to it throws
        // UnsupportedOperationException.
        return Collections.EMPTY_SET;
      case 1:
        return null;
      case 2:
        return null;
      case 3:
        return null;
      default:
        return null;
    }
  }
}
