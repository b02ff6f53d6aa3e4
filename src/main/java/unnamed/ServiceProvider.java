/*
 * A Firebase Provider holding an Object value and a mode fixed at construction; get switches on
 * the mode, and case 0 and the default both return null.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.inject.Provider;

/**
 * Firebase组件的provider，具体逻辑由参数实现
 *
 */
public final class ServiceProvider implements Provider {
  public final Object value;
  public final int mode;

  public ServiceProvider(Object value, int mode) {
    this.mode = mode;
    this.value = value;
  }

  @Override
  public final Object get() {
    switch (mode) {
      case 0:
        return null;
      default:
        return null;
    }
  }
}
