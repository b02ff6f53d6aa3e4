package unnamed;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public final class EventDispatchRunnable implements Runnable {
  public final Object target;
  public final int mode;

  public final Object arg1;

  public final Object arg2;

  public final Object arg3;

  public EventDispatchRunnable(int mode, Object target, Object arg1, Object arg2, Object arg3) {
    this.mode = mode;
    this.target = target;
    this.arg1 = arg1;
    this.arg2 = arg2;
    this.arg3 = arg3;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        {
          // target 为 DefaultScheduler，arg1 为 TransportContext，
          // arg2 为 TransportScheduleCallback，arg3 为 EventInternal
          DefaultScheduler scheduler = (DefaultScheduler) target;
          TransportContext context = (TransportContext) arg1;
          TransportScheduleCallback callback = (TransportScheduleCallback) arg2;
          EventInternal eventInternal = (EventInternal) arg3;
          Logger log = DefaultScheduler.LOG;
          try {
            // The backend is looked up by the context's backend name; a name that is not
            // registered yields null.
            TransportBackend backend = scheduler.backendRegistry.get(context.getBackendName());
            if (backend == null) {
              String message =
                  "Transport backend '" + context.getBackendName() + "' is not registered";
              log.warning(message);
              // The callback gets an IllegalArgumentException instead of the event being dropped
              // without notice.
              callback.onSchedule(new IllegalArgumentException(message));
            } else {
              // The backend decorates the event first, and the decorated copy is the one stored.
              EventInternal decoratedEvent = backend.decorate(eventInternal);
              SynchronizationGuard guard = scheduler.guard;
              // 在事件存储的临界区内执行
              ((SQLiteEventStore) guard)
                  .runCriticalSection(
                      new ScheduleCriticalSection(scheduler, context, decoratedEvent));
              // Success is reported only after the critical section returns without throwing.
              callback.onSchedule(null);
            }
          } catch (Exception e) {
            log.warning("Error scheduling event " + e.getMessage());
            // Any failure, including a failure in the store, reaches the callback exactly once.
            callback.onSchedule(e);
          }
          break;
        }
      default:
        {
          // In this mode the args are used in the order String, Map, List.
          UserMetadata.c((UserMetadata) target, (String) arg1, (Map) arg2, (List) arg3);
          break;
        }
    }
  }
}
