/*
 * Reads the version of an attribute support file kept under the tables/cicatrsq/ATTRLIB
 * subdirectory of the given L1Dir. SupportFile scans the file line by line and calls
 * parseVersionLine until one line yields a FileVersion.
 */
package OblaLia.ftptems;

import com.ibm.icu.text.MessageFormat;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttrFile extends SupportFile {

  private static final Pattern VERSION_PATTERN = Pattern.compile("^\\s*/{2,}\\s*(\\d*)\\s+\\w+/([\\d\\.]+)\\s*=\\s*\\w+/([\\d\\.]+)");
  private static final Pattern VERSION_PATTERN_SHORT = Pattern.compile("^\\s*/{2,}\\s*(\\d*)\\s+\\w+/([\\d\\.]+)");

  private static final String ITM_ATTR_DIR = "/tables/cicatrsq/ATTRLIB/";

  public AttrFile(String fileName, String L1Dir) {
    super(fileName, L1Dir, ITM_ATTR_DIR);
  }

  /**
   * The full pattern is tried first because the short one also matches full lines and would drop
   * the backlevel. For example, "// 123 abc/1.2 = abc/1.0" gives version 1.2, backlevel 1.0 and
   * timestamp 123.
   */
  protected FileVersion parseVersionLine(String line) {
    Matcher versionMatcher = VERSION_PATTERN.matcher(line);
    if (versionMatcher.find()) {
      String version = versionMatcher.group(2);
      String backlevel = versionMatcher.group(3);
      String timestamp = versionMatcher.group(1);
      return new FileVersion(version, backlevel, timestamp);
    }

    versionMatcher = VERSION_PATTERN_SHORT.matcher(line);
    if (versionMatcher.find()) {
      String version = versionMatcher.group(2);
      String backlevel = null;
      String timestamp = versionMatcher.group(1);
      return new FileVersion(version, backlevel, timestamp);
    }

    return null;
  }

  @Override
  public String getDescription() {
    return MessageFormat.format(Messages.getString("LKCIIN0620"), new String[] { getProductName() });
  }
}
