/*
 * A Firebase ComponentFactory whose create call switches on a mode fixed at construction. It casts
 * the stored value to a Component for mode 0, or to a LibraryVersionComponent.VersionExtractor for
 * any other mode, and both branches return null.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

/**
 * firebase的注册辅助的委托，具体逻辑由参数实现
 *
 */
public final class ComponentFactoryDelegate implements ComponentFactory {
  public final Object value;
  public final String name;
  public final int mode;

  public ComponentFactoryDelegate(Object value, int mode, String name) {
    this.mode = mode;
    this.name = name;
    this.value = value;
  }

  @Override
  public final Object create(ComponentContainer container) {
    switch (mode) {
      case 0:
        {
          // The cast throws ClassCastException if value holds another type, before anything is
          // returned.
          Component component = (Component) this.value;
          return null;
        }
      default:
        {
          LibraryVersionComponent.VersionExtractor extractor =
              (LibraryVersionComponent.VersionExtractor) this.value;
          return null;
        }
    }
  }
}
