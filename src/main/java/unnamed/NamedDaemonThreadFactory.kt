package unnamed

import java.util.concurrent.ThreadFactory

/**
 * A [ThreadFactory] that gives each thread the configured name and daemon flag.
 */
internal class NamedDaemonThreadFactory(
  private val name: String,
  private val daemon: Boolean,
) : ThreadFactory {
  /**
   * Every thread from this factory gets the same name, so names do not tell threads apart.
   */
  override fun newThread(runnable: Runnable): Thread {
    return Thread(runnable, name).apply {
      isDaemon = daemon
    }
  }
}
