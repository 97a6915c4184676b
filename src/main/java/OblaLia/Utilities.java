package OblaLia;

import com.ibm.tivoli.monitoring.install.utils.FileCopyUtil;
import com.ibm.tivoli.monitoring.install.utils.ras.RAS;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * General helpers of the installer.
 */
public class Utilities {

  public static boolean isDefined(String value) {
    return (value != null) && (value.trim().length() > 0);
  }

  public static void copyFile(String from, String to) throws IOException {
    FileCopyUtil.copyFiles(new File(from), new File(to), true);
  }

  /**
   * Returns null for an empty list.
   */
  public static String[] listToStringArray(List list) {
    if (list.isEmpty()) {
      return null;
    }
    return (String[]) list.toArray(new String[list.size()]);
  }

  /**
   * Returns null when the file cannot be read.
   */
  public static Properties readProperties(String path) {
    Properties props = new Properties();
    try {
      InputStream is = new FileInputStream(path);
      try {
        props.load(is);
      } finally {
        is.close();
      }
    } catch (IOException e) {
      RAS.exception(e);
      return null;
    }
    return props;
  }

  /**
   * Returns the file's lines; on a read error, those read before it.
   */
  public static Vector readFileIntoVector(String path) {
    Vector lines = new Vector();
    try {
      BufferedReader br = new BufferedReader(new FileReader(path));
      try {
        String line;
        while ((line = br.readLine()) != null) {
          lines.add(line);
        }
      } finally {
        br.close();
      }
    } catch (IOException e) {
      RAS.exception(e);
    }
    return lines;
  }

  /**
   * Returns the value of the line "key = value" in the ver file as an int, 0 when there is none.
   */
  public static int GetVersionFromVerFile(String verFile, String key) {
    String value = RunTimeChecks.getStrgFromVerFile(readFileIntoVector(verFile), key);
    return (value == null) ? 0 : Integer.parseInt(value);
  }
}
