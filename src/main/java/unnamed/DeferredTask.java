package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.pelbelia.pelbelia.common.LoadingDialogManager;

public final class DeferredTask implements Runnable {
  public final int mode;

  public DeferredTask(int mode) {
    this.mode = mode;
  }

  @Override
  public final void run() {
    // Mode 0 only reads the static field, which has no effect beyond reading it.
    switch (mode){
      case 0:
        {
          // 仅读取静态字段
          int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
          break;
        }
      case 1:
        CrashlyticsWorker.c();
        break;
      default:
        LoadingDialogManager.runPendingTask();
        break;
    }
  }
}
