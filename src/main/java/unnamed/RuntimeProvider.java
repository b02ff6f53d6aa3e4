/*
 * A Firebase Provider that returns the ComponentRegistrar given at construction. Mode 0 and the
 * default both return that same registrar, so the mode does not change the result.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

/**
 * firebase中与ComponentRegistrar相关的provider，具体逻辑由参数mode指定
 *
 */
public final class RuntimeProvider implements Provider {
  /**
   * Returned as is on each get call, without being wrapped.
   */
  public final ComponentRegistrar registrar;
  public final int mode; //0=>ComponentRuntime.c 其他=>ComponentRuntime.Builder.a

  public RuntimeProvider(ComponentRegistrar registrar, int mode) {
    this.mode = mode;
    this.registrar = registrar;
  }

  @Override
  public final Object get() {
    switch (mode) {
      case 0:
        return registrar;
      default:
        return registrar;
    }
  }
}
