/*
 * Whole-file text helpers for test fixtures, using the platform default charset both ways so
 * written and read text match.
 */
package testutil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class TestFiles {

  /** Writes text to the file, creating its folders. */
  public static File write(File file, String text) throws IOException {
    // The file must have a parent path; an existing folder is fine, since mkdirs' result is
    // ignored.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes());
    return file;
  }

  public static String read(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()));
  }
}
