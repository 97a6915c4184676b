/*
 * Bundles the FTP host, user, password and the dataset or directory name to change into after
 * login. FtpUtils compares credentials with equals to decide whether its cached connection can be
 * reused, so all four fields, nulls included, take part in equals and hashCode.
 */
package OblaLia.ftptems;

public class FtpCredentials {
  private String hostName;
  private String userId;
  private String password;
  private String dsn;

  /**
   * Values are stored as given, with no null checks; changeDir in FtpUtils calls indexOf on the
   * dsn, so it must not be null there.
   */
  public FtpCredentials(String hostName, String userId, String password, String dsn) {
    this.hostName = hostName;
    this.userId = userId;
    this.password = password;
    this.dsn = dsn;
  }

  public String getHostName() {
    return hostName;
  }

  public String getUserId() {
    return userId;
  }

  public String getPassword() {
    return password;
  }

  public String getDsn() {
    return dsn;
  }

  /**
   * The password is written as "***" so the connection trace lines in FtpUtils do not show it.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("FtpCredentials [hostName=");
    sb.append(hostName);
    sb.append(", userId=");
    sb.append(userId);
    sb.append(", password=");
    sb.append("***");
    sb.append(", dsn=");
    sb.append(dsn);
    sb.append("]");
    return sb.toString();
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + ((dsn == null) ? 0 : dsn.hashCode());
    result = 31 * result + ((hostName == null) ? 0 : hostName.hashCode());
    result = 31 * result + ((password == null) ? 0 : password.hashCode());
    result = 31 * result + ((userId == null) ? 0 : userId.hashCode());
    return result;
  }

  /**
   * Two nulls in a field count as equal, and a null on one side only makes the credentials differ;
   * any changed field makes FtpUtils open a new connection.
   */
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
    FtpCredentials other = (FtpCredentials) obj;
    if (dsn == null) {
      if (other.dsn != null) {
        return false;
      }
    }
    else if (!dsn.equals(other.dsn)) {
      return false;
    }
    if (hostName == null) {
      if (other.hostName != null) {
        return false;
      }
    }
    else if (!hostName.equals(other.hostName)) {
      return false;
    }
    if (password == null) {
      if (other.password != null) {
        return false;
      }
    }
    else if (!password.equals(other.password)) {
      return false;
    }
    if (userId == null) {
      if (other.userId != null) {
        return false;
      }
    }
    else if (!userId.equals(other.userId)) {
      return false;
    }
    return true;
  }
}
