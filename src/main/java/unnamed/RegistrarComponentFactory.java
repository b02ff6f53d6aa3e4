package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

/**
 * Firebase 初始化注册所需要的注册方法工厂，具体逻辑由mode参数决定。
 */
public final class RegistrarComponentFactory implements ComponentFactory {
  public final int mode;

  public RegistrarComponentFactory(int mode) {
    this.mode = mode;
  }

  @Override
  public final Object create(ComponentContainer container) {
    // Each mode maps to exactly one registrar factory; values of 14 and above all reach
    // TransportRegistrar.a.
    switch (mode) {
      case 0:
        return DefaultUserAgentPublisher.a(container);
      case 1:
        return ExecutorsRegistrar.g(container);
      case 2:
        return ExecutorsRegistrar.e(container);
      case 3:
        return ExecutorsRegistrar.a(container);
      case 4:
        return ExecutorsRegistrar.d(container);
      case 5:
        return FirebaseInstallationsRegistrar.a(container);
      case 6:
        return FirebaseSessionsRegistrar.f(container);
      case 7:
        return FirebaseSessionsRegistrar.e(container);
      case 8:
        return FirebaseSessionsRegistrar.d(container);
      case 9:
        return FirebaseSessionsRegistrar.c(container);
      case 10:
        return FirebaseSessionsRegistrar.a(container);
      case 11:
        return FirebaseSessionsRegistrar.b(container);
      case 12:
        return TransportRegistrar.c(container);
      case 13:
        return TransportRegistrar.b(container);
      default:
        return TransportRegistrar.a(container);
    }
  }
}
