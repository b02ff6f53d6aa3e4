/*
 * Builds, but does not throw, a FileSystemException whose message sends the reader to suppressed
 * exceptions for the delete failures.
 */
package unnamed;

import java.nio.file.FileSystemException;

public abstract class FileExceptionFactory {

  public static FileSystemException createDeleteFailedException() {
    return new FileSystemException(
        "Failed to delete one or more files. See suppressed exceptions for details.");
  }
}
