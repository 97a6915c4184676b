package ftpclient;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Stand-in for the FTP client that the JDK dropped in Java 7 (sun.net.ftp.FtpClient of Java 6),
 * with just the members FtpUtils calls. It hands on to Apache Commons Net's FTPClient. A refused
 * command throws IOException, and a file the server does not have throws FileNotFoundException.
 * Closing a get or put stream completes that transfer.
 */
public class FtpClient {

  private final FTPClient client = new FTPClient();

  public FtpClient(String host) throws IOException {
    client.connect(host);
    if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
      String reply = client.getReplyString();
      client.disconnect();
      throw new IOException(reply);
    }
    client.enterLocalPassiveMode();
  }

  public void login(String user, String password) throws IOException {
    check(client.login(user, password));
  }

  public void cd(String dir) throws IOException {
    check(client.changeWorkingDirectory(dir));
  }

  public void ascii() throws IOException {
    check(client.setFileType(FTP.ASCII_FILE_TYPE));
  }

  public OutputStream put(String name) throws IOException {
    OutputStream os = client.storeFileStream(name);
    check(os != null);
    return new FilterOutputStream(os) {
      public void close() throws IOException {
        super.close();
        check(client.completePendingCommand());
      }
    };
  }

  public InputStream get(String name) throws IOException {
    InputStream is = client.retrieveFileStream(name);
    if (is == null) {
      if (client.getReplyCode() == FTPReply.FILE_UNAVAILABLE) {
        throw new FileNotFoundException(name + ": " + client.getReplyString());
      }
      check(false);
    }
    return new FilterInputStream(is) {
      public void close() throws IOException {
        super.close();
        check(client.completePendingCommand());
      }
    };
  }

  public String getResponseString() {
    return client.getReplyString();
  }

  public void closeServer() throws IOException {
    client.disconnect();
  }

  private void check(boolean done) throws IOException {
    if (!done) {
      throw new IOException(client.getReplyString());
    }
  }
}
