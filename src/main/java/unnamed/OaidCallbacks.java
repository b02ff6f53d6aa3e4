package unnamed;

import com.github.gzuliyujiang.oaid.IRegisterCallback;

/** OAID callback utilities. */
public abstract class OaidCallbacks {

  /** Completes the callback with an empty id and no error. */
  public static void completeWithEmptyId(IRegisterCallback callback) {
    // Reports success with an empty id and a null error.
    callback.onComplete("", null);
  }

  /** Ignores the error. */
  public static void ignoreRegisterError(IRegisterCallback callback, String key, Exception error) {}
}
