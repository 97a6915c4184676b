/*
 * Keeps one open FTP session in a static cache and offers upload and download of support files
 * through it. getFtpUtils reuses the cached session while the credentials are equal; otherwise it
 * closes that session and opens a new one. The constructor connects, logs in, changes to the dsn
 * and switches to ASCII mode, logging each server reply. SupportFile calls sendFile and
 * getRemoteInputStream on the shared instance, and releaseConnection closes it.
 */
package OblaLia.ftptems;

import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ftpclient.FtpClient;

public class FtpUtils {

  /**
   * Shared by all callers of getFtpUtils; the cache holds at most one session.
   */
  private static FtpUtils cachedConnection = null;

  private final FtpClient ftpClient;
  private final FtpCredentials ftpCredentials;

  public static FtpUtils getFtpUtils(FtpCredentials ftpCredentials) throws IOException {
    // A cached session with different credentials is closed before the new one is made, and if the
    // new connection fails the cache stays null.
    if ((cachedConnection == null) || (!(cachedConnection.ftpCredentials.equals(ftpCredentials)))) {
      if (cachedConnection != null) {
        cachedConnection.release();
        cachedConnection = null;
      }
      cachedConnection = new FtpUtils(ftpCredentials);
    }
    return cachedConnection;
  }

  public static void releaseConnection() {
    if (cachedConnection != null) {
      cachedConnection.release();
      cachedConnection = null;
    }
  }

  protected FtpUtils(FtpCredentials ftpCredentials) throws IOException {
    RAS.traceText(RASLevel.LOG_INFO, "Connecting to FTP: " + ftpCredentials);
    ftpClient = new FtpClient(ftpCredentials.getHostName());
    logFTPResponse();
    RAS.traceText(RASLevel.LOG_INFO, "Connected to FTP: " + ftpCredentials);
    // Set before the login block so release can name the credentials when a failure closes the
    // session.
    this.ftpCredentials = ftpCredentials;

    try {
      ftpClient.login(ftpCredentials.getUserId(), ftpCredentials.getPassword());
      logFTPResponse();
      changeDir(ftpCredentials.getDsn());
      RAS.traceText(RASLevel.LOG_INFO, "Changing FTP transfer mode do ASCII");
      ftpClient.ascii();
      logFTPResponse();
      RAS.traceText(RASLevel.LOG_INFO, "Successfully connected/logged in/directory changed in FTP: " + ftpCredentials);
    } catch (IOException e) {
      release();
      throw e;
    }
  }

  /**
   * A dsn with a dot after its first character is treated as a z/OS dataset: "HLQ.A.B" sends cd
   * 'HLQ' with the first qualifier quoted, then cd A.B for the rest. Any other name gets one cd
   * with the whole name.
   */
  private void changeDir(String dsn) throws IOException {
    int i = dsn.indexOf('.');
    if (i > 0) {
      RAS.traceText(RASLevel.LOG_INFO, "FTP server seems to be z/OS");
      String highPart = "'" + dsn.substring(0, i) + "'";
      String lowPart = dsn.substring(i + 1, dsn.length());
      sendCd(highPart);
      sendCd(lowPart);
    } else {
      RAS.traceText(RASLevel.LOG_INFO, "FTP server seems NOT to be z/OS");
      sendCd(dsn);
    }
  }

  private void sendCd(String dir) throws IOException {
    RAS.traceText(RASLevel.LOG_INFO, "sending FTP cd: [" + dir + "]");
    ftpClient.cd(dir);
    logFTPResponse();
  }

  private void logFTPResponse() {
    RAS.traceText(RASLevel.LOG_INFO, "FTP response string: [" + ftpClient.getResponseString() + "]");
  }

  public void sendFile(SupportFile file) throws IOException {
    sendFile(file.getLocalFile(), file.getShortName());
  }

  /**
   * Reads the local file as text and writes each line followed by "\n", so local line endings are
   * sent as newlines; the bytes come from the platform default charset.
   */
  private void sendFile(File f, String remoteName) throws IOException {

    BufferedReader localFileBuffer = new BufferedReader(new FileReader(f));
    OutputStream remoteFileBuffer = null;

    try {
      remoteFileBuffer = ftpClient.put(remoteName);

      String line = null;
      byte[] lineSepBytes = "\n".getBytes();
      while ((line = localFileBuffer.readLine()) != null) {
        remoteFileBuffer.write(line.getBytes());
        remoteFileBuffer.write(lineSepBytes);
      }
    } finally {
      // Each stream is closed in its own try, so a failure closing one does not skip the other.
      // Closing the remote stream completes the upload, so its failure is passed on.
      try {
        localFileBuffer.close();
      } catch (IOException e) {
        RAS.exception(e);
      }
      try {
        if (remoteFileBuffer != null) {
          remoteFileBuffer.close();
        }
      } catch (IOException e) {
        RAS.exception(e);
        throw e;
      }
    }
  }

  /**
   * The caller must close the returned stream; SupportFile does so after reading the version line.
   */
  public InputStream getRemoteInputStream(String remoteName) throws IOException {
    return ftpClient.get(remoteName);
  }

  private void release() {
    try {
      RAS.traceText(RASLevel.LOG_INFO, "Closing connection to FTP: " + ftpCredentials);
      ftpClient.closeServer();
    } catch (IOException e) {
      RAS.exception(e);
    }
  }
}
