/*
 * Reads the version of a catalog support file kept under the tables/cicatrsq/RKDSCATL subdirectory
 * of the given L1Dir, so SupportFile can compare it with the copy on the FTP server.
 */
package OblaLia.ftptems;

import com.ibm.icu.text.MessageFormat;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CatFile extends SupportFile {

  /**
   * Matches '@', two words, a digit run for the timestamp, then the version and backlevel as
   * dotted numbers. For example, "@ a b 123 1.2 1.0" gives version 1.2, backlevel 1.0 and
   * timestamp 123.
   */
  private static final Pattern VERSION_PATTERN = Pattern.compile("^\\s*@\\s*\\w+\\s+\\w+\\s*(\\d+)\\s+([\\d\\.]+)\\s+([\\d\\.]+)");

  private static final String ITM_CAT_DIR = "/tables/cicatrsq/RKDSCATL/";

  public CatFile(String fileName, String L1Dir) {
    super(fileName, L1Dir, ITM_CAT_DIR);
  }

  protected FileVersion parseVersionLine(String line) {
    Matcher versionMatcher = VERSION_PATTERN.matcher(line);
    if (versionMatcher.find()) {
      String version = versionMatcher.group(2);
      String backlevel = versionMatcher.group(3);
      String timestamp = versionMatcher.group(1);
      return new FileVersion(version, backlevel, timestamp);
    }
    return null;
  }

  public String getDescription() {
    return MessageFormat.format(Messages.getString("LKCIIN0621"), new String[] { getProductName() });
  }
}
