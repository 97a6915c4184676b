package OblaLia;

import java.util.Vector;

/**
 * Run-time facts about a product's install.
 */
public class RunTimeChecks {

  private final String binArch;

  public RunTimeChecks(String candleHome, String platformArch, String product) {
    this.binArch = platformArch;
  }

  /**
   * Returns the value of the line "key = value", with blanks allowed around "=", or null.
   */
  public static String getStrgFromVerFile(Vector lines, String key) {
    for (int i = 0; i < lines.size(); i++) {
      String line = (String) lines.get(i);
      int j = line.indexOf('=');
      if ((j > 0) && line.substring(0, j).trim().equals(key)) {
        return line.substring(j + 1).trim();
      }
    }
    return null;
  }

  /**
   * The binary architecture of the product: the platform architecture it runs on.
   */
  public String getBinArch() {
    return binArch;
  }
}
