/*
 * An Executor whose handling of each command is set by a mode fixed at construction. Mode 0 runs
 * the command at once on the calling thread, while mode 1 and every other value take their own
 * branches.
 */
package unnamed;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

/**
 * 三种执行方式的切换：直接运行、ArchTaskExecutor.a、ArchTaskExecutor.b
 */
public final class SwitchingExecutor implements Executor {
  public final int mode; //0=>直接运行 1=>ArchTaskExecutor.a 其他=>ArchTaskExecutor.b

  public SwitchingExecutor(int mode) {
    this.mode = mode;
  }

  @Override
  public final void execute(Runnable commandObj) {
    switch (mode){
      case 0:
        // Runs synchronously, so any exception the command throws reaches the caller of execute.
        commandObj.run();
        break;
      case 1:
        break;
      default:
        break;
    }
  }
}
