/*
 * Holds the fixed English texts of the support-file dialogs as public constants. The tests match
 * dialog buttons by these labels and compare dialog text and check reasons against them, so
 * changing a text here changes what the tests find.
 */
package OblaLia.ftptems;

/**
 * Texts shown by the dialogs: labels, buttons, messages and the status headings of pairs.
 */
public class Const {
  public static final String OK = "OK";
  public static final String CANCEL = "Cancel";
  public static final String SELECT_ALL = "Select All";
  public static final String ERROR = "Error";

  public static final String FILE_NAME = "File name";
  public static final String DESCR = "Description";
  public static final String DEFAULT_TITLE = "Transfer support files to the FTP server";

  /**
   * Error texts that JFileSelectTest expects to see while the file list stays open: for an empty
   * selection, for a file without its partner, and for a refused login.
   */
  public static final String PLEASE_SELECT_ONE_PAIR = "Please select at least one pair of attribute and catalog files.";
  public static final String UNPAIRED = "These files were selected without their attribute or catalog partner:";
  public static final String UNABLE_TO_CONNECT = "Unable to connect to the FTP server. Check the host name, user ID, password and DSN.";

  public static final String FTP_CREDENTIALS_TITLE = "FTP server credentials";
  public static final String FTP_HOSTNAME = "Host name:";
  public static final String FTP_USERID = "User ID:";
  public static final String FTP_PASSWORD = "Password:";
  public static final String FTP_DSN = "DSN:";

  /**
   * Transfer All and Transfer New are the choices the status dialog offers when both a new pair
   * and an upgrade pair are transferable, as JFileSelectTest exercises.
   */
  public static final String TRANSFER_ALL = "Transfer All";
  public static final String TRANSFER_NEW = "Transfer New";
  public static final String TRANSFERING_FILE = "Transferring file:";
  public static final String TRANSFER_SUCCESSFUL = "Transferred successfully.";
  public static final String TRANSFER_COMPLETED_WITH_ERROR = "Transfer failed.";

  public static final String NO_TRANSFERABLE = "None of the selected files can be transferred.";
  public static final String TRANSFERABLE = "Press Transfer All to send every transferable pair, or Transfer New to send only the pairs that are new on the server.";
  public static final String TRANSFERABLE_ONEKIND = "Press OK to send the transferable pairs.";

  /**
   * These four are the reasons that CheckResult.getReason returns. statusText prints each one
   * once, as a heading over its files, with the two transferable reasons first.
   */
  public static final String LOCAL_NEW_TRANSFERABLE_YES = "New on the server, will be transferred:";
  public static final String LOCAL_NEWER_OR_EQUALS_TRANSFERABLE_YES = "Newer than or equal to the server copy, will be transferred:";
  public static final String LOCAL_OLDER_TRANSFERABLE_NO = "Older than the server copy, will not be transferred:";
  public static final String REMOTE_UNKNOWN_TRANSFERABLE_NO = "Server copy version unknown, will not be transferred:";
}
