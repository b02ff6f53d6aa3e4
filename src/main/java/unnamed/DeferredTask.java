package unnamed;

import com.pelbelia.pelbelia.common.LoadingDialogManager;

public final class DeferredTask implements Runnable {
  public final int mode;

  public DeferredTask(int mode) {
    this.mode = mode;
  }

  @Override
  public final void run() {
    // Modes 0 and 1 served Firebase internals that are not in this build.
    switch (mode){
      case 0:
      case 1:
        break;
      default:
        LoadingDialogManager.runPendingTask();
        break;
    }
  }
}
