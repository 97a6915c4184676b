/*
 * Compares a local support file with its copy on the FTP server and uploads it. The first query
 * after construction, setFtpUtils or sendFile runs check, which reads both copies through
 * parseVersionLine and caches their versions and existence until the next reset. isNew, isUpgrade,
 * isBacklevel and isUnknown classify the file from those cached values, and isTransferable
 * combines them. getShortName maps the local name to the remote name, and isPairFor links an
 * attribute file with the catalog file of the same name.
 */
package OblaLia.ftptems;

import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class SupportFile implements ISupportFile {

  protected final File localFile;
  protected FtpUtils ftpUtils;

  /**
   * A version stays null when its copy is missing, has no matching line or could not be read. The
   * exists flags are set only when an open succeeds (true) or fails with FileNotFoundException
   * (false); any other IOException leaves them as they were, which is null before the first check.
   */
  private FileVersion localVersion;
  private FileVersion remoteVersion;
  private Boolean localExists;
  private Boolean remoteExists;

  private boolean checked = false;

  protected SupportFile(String fileName, String L1Dir, String ITMSubDir) {
    this.localFile = new File(L1Dir + '/' + ITMSubDir + '/' + fileName);
  }

  protected abstract FileVersion parseVersionLine(String line);

  /**
   * A new connection invalidates the cached check, so the next query reads the server again.
   */
  public void setFtpUtils(FtpUtils ftpUtils) {
    this.ftpUtils = ftpUtils;
    checked = false;
  }

  /**
   * Resets the cache before uploading, so the next query rereads the server copy even when the
   * upload fails.
   */
  public void sendFile() throws IOException {
    RAS.traceText(RASLevel.LOG_INFO, "Transfering file: " + getFileName() + "/" + getShortName());
    checked = false;
    ftpUtils.sendFile(this);
    RAS.traceText(RASLevel.LOG_INFO, "File transfered successfully: " + getFileName() + "/" + getShortName());
  }

  public boolean isNew() {
    check();
    return (remoteExists != null) && (!remoteExists.booleanValue());
  }

  public boolean isUpgrade() {
    check();
    try {
      // When the remote copy has no version line, compareTo throws because the versions are not
      // comparable, and the answer is false; equal versions count as an upgrade.
      return ((remoteExists != null) && remoteExists.booleanValue() && (localVersion != null) && (localVersion.compareTo(remoteVersion) >= 0));
    } catch (IllegalArgumentException e) {
      RAS.exception(e);
      return false;
    }
  }

  public boolean isBacklevel() {
    check();
    try {
      return ((remoteExists != null) && remoteExists.booleanValue() && (localVersion != null) && (localVersion.compareTo(remoteVersion) < 0));
    } catch (IllegalArgumentException e) {
      RAS.exception(e);
      return false;
    }
  }

  public boolean isUnknown() {
    check();
    // Unknown when the remote copy could not be read at all, or it exists but either copy has no
    // version line or the two versions are not comparable.
    return ((remoteExists == null) || (remoteExists.booleanValue() && ((remoteVersion == null) || (localVersion == null) || (!localVersion.areComparable(remoteVersion)))));
  }

  // non-transferable are backlevels or unknown
  public boolean isTransferable() {
    // A file missing on the server counts as transferable, since it is neither backlevel nor
    // unknown.
    return !isBacklevel() && !isUnknown();
  }

  public FileVersion getRemoteVersion() {
    check();
    return remoteVersion;
  }

  /**
   * Builds a remote name with no dot. Underscores are dropped; then a name without an extension
   * keeps its first 8 characters, while one with an extension keeps its last 5 plus the extension,
   * so "my_file_name.cat" gives "enamecat". A leading dot does not count as an extension.
   */
  public String getShortName() {
    String localName = getLocalFile().getName();
    String ext = null;
    String name;
    int j = localName.lastIndexOf('.');
    if (j > 0) {
      name = localName.substring(0, j);
      ext = localName.substring(j + 1, localName.length());
    } else {
      name = localName;
    }
    name = name.replaceAll("_", "");
    if (ext == null) {
      if (name.length() > 8) {
        name = name.substring(0, 8);
      }
    } else {
      if (name.length() > 5) {
        name = name.substring(name.length() - 5, name.length());
      }
      name = name + ext;
    }
    RAS.traceText(RASLevel.DEBUG_MAX, localName + "->" + name);
    return name;
  }

  public File getLocalFile() {
    return localFile;
  }

  public String getFileName() {
    return localFile.getName();
  }

  public String getDescription() {
    return localFile.getName();
  }

  /**
   * Throws IllegalStateException until setFtpUtils has been called, and this also applies when it
   * is reached from toString.
   */
  private void check() {
    if (!checked) {
      RAS.traceText(RASLevel.LOG_INFO, "checking file: " + getFileName());
      if (ftpUtils == null) {
        throw new IllegalStateException("FtpUtils must be provided for this operation");
      }
      localVersion = getVersion(true);
      remoteVersion = getVersion(false);
      checked = true;
    }
  }

  /**
   * Returns the first line that parseVersionLine accepts, or null when none does; the caller
   * closes the stream.
   */
  private FileVersion getVersion(InputStream is) throws IOException {
    BufferedReader inputBuffer = new BufferedReader(new InputStreamReader(is));
    String line = null;
    while ((line = inputBuffer.readLine()) != null) {
      FileVersion fileVersion = parseVersionLine(line);
      if (fileVersion != null) {
        return fileVersion;
      }
    }
    return null;
  }

  private InputStream getRemoteInputStream() throws IOException {
    return ftpUtils.getRemoteInputStream(getShortName());
  }

  protected String getProductName() {
    return getFileName();
  }

  /**
   * Files of the same class never pair. On the attribute side, any case of "atr" in its own name
   * becomes "cat" and "cat" in the other name is lowercased; otherwise the reverse applies. So
   * "x.ATR" and "x.CAT" pair, and the rest of the names must match exactly.
   */
  public boolean isPairFor(SupportFile other) {
    if (this.getClass().equals(other.getClass())) {
      return false;
    }
    String thisName = this.getFileName();
    String otherName = other.getFileName();
    String thisTranslatedName;
    String otherTranslatedName;
    if (this instanceof AttrFile) {
      thisTranslatedName = thisName.replaceAll("(?i)atr", "cat");
      otherTranslatedName = otherName.replaceAll("(?i)cat", "cat");
    } else {
      thisTranslatedName = thisName.replaceAll("(?i)cat", "atr");
      otherTranslatedName = otherName.replaceAll("(?i)atr", "atr");
    }
    return thisTranslatedName.equals(otherTranslatedName);
  }

  private FileVersion getVersion(boolean local) {
    FileVersion version = null;
    InputStream is = null;
    try {
      if (local) {
        try {
          is = new FileInputStream(localFile);
          localExists = new Boolean(true);
        } catch (FileNotFoundException e1) {
          localExists = new Boolean(false);
          return null;
        }
      } else {
        try {
          is = getRemoteInputStream();
          remoteExists = new Boolean(true);
        } catch (FileNotFoundException e1) {
          remoteExists = new Boolean(false);
          return null;
        }
      }
      version = getVersion(is);
    } catch (IOException e) {
      RAS.exception(e);
      return null;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          RAS.exception(e);
        }
      }
    }
    return version;
  }

  @Override
  public String toString() {
    check();
    StringBuffer sb = new StringBuffer();
    sb.append("SupportFile [fileName=");
    sb.append(getFileName());
    sb.append(", localExists=");
    sb.append(localExists);
    sb.append(", localVersion=");
    sb.append(localVersion);
    sb.append(", remoteName=");
    sb.append(getShortName());
    sb.append(", remoteExists=");
    sb.append(remoteExists);
    sb.append(", remoteVersion=");
    sb.append(remoteVersion);
    sb.append("]");
    return sb.toString();
  }
}
