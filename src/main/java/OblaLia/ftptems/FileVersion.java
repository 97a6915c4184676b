/*
 * Holds a parsed version, an optional backlevel and a timestamp, and orders them as dotted
 * numbers. compareTo checks areComparable first, then compares the version, then the backlevel
 * when both have one, then the timestamp. equals is compareTo returning 0, and hashCode normalizes
 * the same strings. Two versions where only one has a backlevel are incomparable: compareTo throws
 * and equals answers false.
 */
package OblaLia.ftptems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileVersion implements Comparable {

  private String version;
  private String backlevel;
  private String timestamp;

  /**
   * Version and timestamp are required, but backlevel may be null, as it is for lines that match
   * only the short attribute pattern.
   */
  public FileVersion(String version, String backlevel, String timestamp) {
    if (version == null) {
      throw new IllegalArgumentException("Versions can't be null");
    }
    if (timestamp == null) {
      throw new IllegalArgumentException("Timestamp can't be null");
    }
    this.version = version;
    this.backlevel = backlevel;
    this.timestamp = timestamp;
  }

  /**
   * Comparable only when other is not null and both or neither have a backlevel; SupportFile
   * treats a false answer as an unknown state.
   */
  public boolean areComparable(FileVersion other) {
    if ((other == null) || ((this.backlevel == null) && (other.backlevel != null)) || ((this.backlevel != null) && (other.backlevel == null))) {
      return false;
    }
    return true;
  }

  public int compareTo(Object obj) {
    FileVersion other = (FileVersion) obj;
    if (!areComparable(other)) {
      throw new IllegalArgumentException("Version are incompatible");
    }

    int diff = compareDottedString(version, other.version);
    if (diff != 0) {
      return diff;
    }
    if ((backlevel != null) && (other.backlevel != null)) {
      diff = compareDottedString(backlevel, other.backlevel);
    }
    if (diff != 0) {
      return diff;
    }
    return compareDottedString(timestamp, other.timestamp);
  }

  /**
   * Splits on dots and pads the shorter list with "0" parts, so "1.2" equals "1.2.0"; the first
   * unequal part decides.
   */
  private int compareDottedString(String s1, String s2) {
    List ver1Parts = new ArrayList(Arrays.asList(s1.split("\\.")));
    List ver2Parts = new ArrayList(Arrays.asList(s2.split("\\.")));
    if (ver1Parts.size() != ver2Parts.size()) {
      while (ver1Parts.size() > ver2Parts.size()) {
        ver2Parts.add("0");
      }
      while (ver1Parts.size() < ver2Parts.size()) {
        ver1Parts.add("0");
      }
    }
    for (int i = 0; i < ver1Parts.size(); i++) {
      int diff = compareString((String) ver1Parts.get(i), (String) ver2Parts.get(i));
      if (diff != 0) {
        return diff;
      }
    }
    return 0;
  }

  /**
   * Left-pads the shorter part with zeros and compares as text, so digit parts order numerically:
   * "9" vs "10" becomes "09" vs "10", which sorts lower.
   */
  private int compareString(String s1, String s2) {
    if (s1.length() == s2.length()) {
      return s1.compareTo(s2);
    }
    if (s1.length() < s2.length()) {
      return leftPadding(s1, s2.length()).compareTo(s2);
    }
    return s1.compareTo(leftPadding(s2, s1.length()));
  }

  /**
   * Returns s unchanged when it is null or already at least length characters long.
   */
  private String leftPadding(String s, int length) {
    if ((s != null) && (s.length() < length)) {
      StringBuffer sb = new StringBuffer(s);
      char[] zeroes = new char[length - s.length()];
      Arrays.fill(zeroes, '0');
      sb.insert(0, zeroes);
      return sb.toString();
    }
    return s;
  }

  /**
   * Hashes the dotted strings as compareTo sees them, so versions that are equal hash alike.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + ((backlevel == null) ? 0 : normalize(backlevel).hashCode());
    result = 31 * result + ((timestamp == null) ? 0 : normalize(timestamp).hashCode());
    result = 31 * result + ((version == null) ? 0 : normalize(version).hashCode());
    return result;
  }

  /**
   * Drops leading zeros of each part and trailing zero parts: "01.2.0" gives "1.2".
   */
  private String normalize(String s) {
    return s.replaceAll("(^|\\.)0+", "$1").replaceAll("\\.+$", "");
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    FileVersion other = (FileVersion) obj;
    boolean result = false;
    // compareTo throws for incomparable versions, and that case is mapped to not equal.
    try {
      result = compareTo(other) == 0;
    } catch (IllegalArgumentException e) {
      result = false;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("FileVersion [version=");
    sb.append(version);
    sb.append(", backlevel=");
    sb.append(backlevel);
    sb.append(", timestamp=");
    sb.append(timestamp);
    sb.append("]");
    return sb.toString();
  }
}
