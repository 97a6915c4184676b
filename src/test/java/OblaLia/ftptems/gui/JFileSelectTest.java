/*
 * Tests JFileSelect end to end through its real buttons and text fields, with a local FTP server
 * behind it. setUp places older kux copies on the server and newer klz and kux files in the
 * install home. It then shows the dialog on the event thread, where show() returns only after the
 * whole flow ends and sets closed. Each test polls from the test thread for the next window with
 * waitFor. It fills fields and clicks buttons on the event thread, then checks the dialog texts
 * and the files on the server. tearDown disposes every window and stops the server.
 */
package OblaLia.ftptems.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import OblaLia.ftptems.Const;
import ftpserverstub.FtpServerStandIn;
import testutil.TestFiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives JFileSelect as its caller does, against the FTP server stand-in, under a display.
 */
public class JFileSelectTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private FtpServer server;
  private File itmHome;
  private File remoteDir;
  /**
   * Written on the event thread once show() returns and polled from the test thread, hence
   * volatile.
   */
  private volatile boolean closed;

  private static final String KLZ_ATR = "// 2 klz/1.2 = klz/1.0\nattribute lines\n";
  private static final String KLZ_CAT = "@ klz cat 2 1.2 1.0\ncatalog lines\n";
  /**
   * Local kux is 1.3 against 1.2 on the server, so it is an upgrade pair; klz has no server copy,
   * so it is a new pair.
   */
  private static final String KUX_ATR = "// 2 kux/1.3 = kux/1.0\nattribute lines\n";
  private static final String KUX_CAT = "@ kux cat 2 1.3 1.0\ncatalog lines\n";

  @Before
  public void setUp() throws Exception {
    File root = tmp.newFolder("ftproot");
    // The DSN "HLQ.SUPPORT" is entered as cd 'HLQ' then cd SUPPORT.
    remoteDir = new File(root, "'HLQ'/SUPPORT");
    remoteDir.mkdirs();
    TestFiles.write(new File(remoteDir, "kuxatr"), "// 1 kux/1.2 = kux/1.0\nold\n");
    TestFiles.write(new File(remoteDir, "kuxcat"), "@ kux cat 1 1.2 1.0\nold\n");
    server = FtpServerStandIn.start(root.getPath());

    itmHome = tmp.newFolder("itm");
    TestFiles.write(new File(itmHome, "tables/cicatrsq/ATTRLIB/klz.atr"), KLZ_ATR);
    TestFiles.write(new File(itmHome, "tables/cicatrsq/RKDSCATL/klz.cat"), KLZ_CAT);
    TestFiles.write(new File(itmHome, "tables/cicatrsq/ATTRLIB/kux.atr"), KUX_ATR);
    TestFiles.write(new File(itmHome, "tables/cicatrsq/RKDSCATL/kux.cat"), KUX_CAT);

    // Posted with invokeLater because show() blocks until the flow ends; closed records that it
    // has returned.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new JFileSelect(null, Const.DEFAULT_TITLE, new String[] {"klz.atr", "kux.atr"}, new String[] {"klz.cat", "kux.cat"}, itmHome.getPath()).show();
        closed = true;
      }
    });
  }

  @After
  public void tearDown() throws Exception {
    // Disposed on the event thread: a dispose posted from here is dropped when the window
    // disposes itself first, and would then wait for ever.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // Disposes the credentials dialog and the message windows as well as the file list.
        for (Window w : Window.getWindows())
          w.dispose();
      }
    });
    server.stop();
  }

  @Test
  public void sendsNewAndUpgradedPairs() throws Exception {
    // Select All then OK selects both full pairs, so no unpaired-file error appears.
    Window select = waitFor(JFileSelect.class, null);
    click(select, Const.SELECT_ALL);
    click(select, Const.OK);

    enterCredentials(FtpServerStandIn.PASSWORD);

    // One pair is new and one an upgrade, so the user chooses between all and only new.
    Window status = waitFor(JConfirmDialog.class, null);
    assertTrue(text(status).contains(Const.LOCAL_NEW_TRANSFERABLE_YES));
    assertTrue(text(status).contains(Const.LOCAL_NEWER_OR_EQUALS_TRANSFERABLE_YES));
    click(status, Const.TRANSFER_ALL);

    // The status window is passed as old, so the poll skips it while it is still closing and waits
    // for the results window.
    Window results = waitFor(JConfirmDialog.class, status);
    String report = text(results);
    // With limit -1, split keeps trailing empty pieces, so the piece count minus one is the number
    // of occurrences: two pairs of two files give 4.
    assertEquals(4, report.split(Const.TRANSFER_SUCCESSFUL, -1).length - 1);
    // The report names the files by their server short names in parentheses.
    assertTrue(report.contains("(kuxatr)"));
    click(results, Const.OK);

    waitUntilClosed();
    // Every server copy now equals the local text, including the kux copies that held older
    // versions.
    assertEquals(KLZ_ATR, TestFiles.read(new File(remoteDir, "klzatr")));
    assertEquals(KLZ_CAT, TestFiles.read(new File(remoteDir, "klzcat")));
    assertEquals(KUX_ATR, TestFiles.read(new File(remoteDir, "kuxatr")));
    assertEquals(KUX_CAT, TestFiles.read(new File(remoteDir, "kuxcat")));
  }

  @Test
  public void badSelectionsAndFailedConnectionKeepTheDialogOpen() throws Exception {
    final Window select = waitFor(JFileSelect.class, null);

    click(select, Const.OK);
    Window error = waitFor(JOptionPane.class, null);
    assertTrue(text(error).contains(Const.PLEASE_SELECT_ONE_PAIR));
    click(error, "OK");

    // Rows are sorted by file name: klz.atr, klz.cat, kux.atr, kux.cat.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        ((JTable) find(select, JTable.class).get(0)).setRowSelectionInterval(0, 2);
      }
    });
    click(select, Const.OK);
    // The earlier error window is passed as old, so a window still closing is not mistaken for the
    // new one.
    error = waitFor(JOptionPane.class, error);
    assertTrue(text(error).contains(Const.UNPAIRED));
    assertTrue(text(error).contains("kux.atr"));
    assertFalse(text(error).contains("klz.atr"));
    click(error, "OK");

    click(select, Const.SELECT_ALL);
    click(select, Const.OK);
    // The wrong password makes the login fail and brings up the connection error.
    Window credentials = enterCredentials("wrong");
    error = waitFor(JOptionPane.class, error);
    assertTrue(text(error).contains(Const.UNABLE_TO_CONNECT));
    click(error, "OK");

    // The credentials are asked again; Cancel goes back to the file list.
    waitFor(JFtpCredentials.class, null);
    // The credentials dialog is shown again, and this is the same window object that
    // enterCredentials returned.
    click(credentials, Const.CANCEL);
    long deadline = System.currentTimeMillis() + 10000;
    while (credentials.isShowing() && System.currentTimeMillis() < deadline)
      Thread.sleep(20);
    assertFalse(credentials.isShowing());
    assertTrue(select.isShowing());
    // show() has not returned, so the whole flow is still open.
    assertFalse(closed);
    // Only the two kux copies from setUp are on the server, so nothing was uploaded.
    assertEquals(2, remoteDir.list().length);
  }

  private Window enterCredentials(final String password) throws Exception {
    final Window credentials = waitFor(JFtpCredentials.class, null);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        List fields = find(credentials, JTextComponent.class);
        // Values go to the text fields in component order: host, user, password, DSN.
        String[] values = {"localhost", FtpServerStandIn.USER, password, "HLQ.SUPPORT"};
        for (int i = 0; i < values.length; i++)
          ((JTextComponent) fields.get(i)).setText(values[i]);
      }
    });
    click(credentials, Const.OK);
    return credentials;
  }

  /**
   * Polls, for ten seconds at most, for a showing window that holds a component of the given
   * type (or is one) and is not the window given as old.
   */
  private Window waitFor(Class type, Window old) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < deadline) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && w != old && (type.isInstance(w) || !find(w, type).isEmpty()))
          return w;
      }
      Thread.sleep(20);
    }
    throw new AssertionError("No window with " + type.getName());
  }

  private void waitUntilClosed() throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10000;
    while (!closed && System.currentTimeMillis() < deadline)
      Thread.sleep(20);
    assertTrue(closed);
  }

  /**
   * Searches depth first, so components inside nested panels are found too, in layout order.
   */
  private static List find(Container c, Class type) {
    List found = new ArrayList();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child))
        found.add(child);
      if (child instanceof Container)
        found.addAll(find((Container) child, type));
    }
    return found;
  }

  private static String text(Window w) {
    StringBuffer sb = new StringBuffer();
    for (Object c : find(w, JTextComponent.class))
      sb.append(((JTextComponent) c).getText()).append('\n');
    // getMessage returns an Object, which the StringBuffer appends through String.valueOf.
    for (Object c : find(w, JOptionPane.class))
      sb.append(((JOptionPane) c).getMessage());
    return sb.toString();
  }

  /** Clicks later on the event thread, since the click may open a modal dialog. */
  private static void click(Window w, String label) {
    for (Object c : find(w, AbstractButton.class)) {
      final AbstractButton button = (AbstractButton) c;
      // Takes the first button whose text equals the label exactly.
      if (label.equals(button.getText())) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            button.doClick();
          }
        });
        return;
      }
    }
    throw new AssertionError("No button " + label);
  }
}
