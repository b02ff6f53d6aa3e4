/*
 * A Callable that holds a heartbeat controller and a mode fixed at construction; call switches on
 * the mode, and case 0 and the default both return null.
 */
package unnamed;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.util.concurrent.Callable;

/**
 * 心跳控制器的callable，具体逻辑由mode决定
 */
public final class HeartBeatCallable implements Callable {
  /**
   * Fixed at construction and held for as long as this callable lives.
   */
  public final DefaultHeartBeatController controller;
  public final int mode; //0=>DefaultHeartBeatController.a 其他=>DefaultHeartBeatController.d

  public HeartBeatCallable(DefaultHeartBeatController controller, int mode) {
    this.mode = mode;
    this.controller = controller;
  }

  @Override
  public final Object call() {
    switch (mode) {
      case 0:
        return null;
      default:
        return null;
    }
  }
}
