/*
 * Tests copying an agent's support files from a media folder into the candle home's
 * lx8266/ux/support folder, driven by the KUXMSMAN.txt manifest of package names. Each test gets a
 * fresh temporary media and candle home from setUp, runs one copy, and compares whole file texts.
 * The cases cover a full copy with the ini variable appended and a .bak kept, a listed jar missing
 * (error printed, nothing copied, ini untouched), no manifest (variable removed), and replacing an
 * older support folder.
 */
package com.ibm.tivoli.monitoring.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.icu.text.MessageFormat;
import com.ibm.tivoli.monitoring.install.nls.in.Messages;
import testutil.TestFiles;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SelfDescribeAgentUtilTest {

  /**
   * The exact ini line expected to appear or vanish; its $...$ tokens stay literal in the file.
   */
  private static final String MANIFEST_PATH = "ITM_MANIFEST_PATH=$CANDLEHOME$/$BINARCH$/$PRODUCTCODE$/support";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File media;
  private File candleHome;
  private File ini;
  private File support;

  @Before
  public void setUp() throws Exception {
    media = tmp.newFolder("media");
    candleHome = tmp.newFolder("candle");
    // Makes the product folder but not support, so tests can check whether support gets created.
    new File(candleHome, "lx8266/ux").mkdirs();
    support = new File(candleHome, "lx8266/ux/support");
    // The ini ends with a newline, so expected texts add MANIFEST_PATH directly after "B=2\n".
    ini = TestFiles.write(new File(candleHome, "config/ux.ini"), "A=1\nB=2\n");
  }

  /**
   * "UNIX OS" is the name that shows up in the error message, and "lx8266" picks the architecture
   * subfolder.
   */
  private void copy() {
    SelfDescribeAgentUtil.copySupportIfAvailable(candleHome.getPath(), media.getPath(), "ux", "UNIX OS", "lx8266");
  }

  @Test
  public void copiesSupportAndSetsTheIniVariable() throws Exception {
    TestFiles.write(new File(media, "KUXMSMAN.txt"), "tms_package_name=kux_tms.jar\ntpd_package_name=kux_tpd.jar\n");
    TestFiles.write(new File(media, "kux_tms.jar"), "tms");
    TestFiles.write(new File(media, "kux_tpd.jar"), "tpd");

    copy();

    String[] copied = support.list();
    Arrays.sort(copied);
    // Sorted because File.list order is unspecified; the manifest is copied along with both jars
    // it names.
    assertEquals(Arrays.asList(new String[] {"KUXMSMAN.txt", "kux_tms.jar", "kux_tpd.jar"}), Arrays.asList(copied));
    assertEquals("tpd", TestFiles.read(new File(support, "kux_tpd.jar")));
    assertEquals("A=1\nB=2\n" + MANIFEST_PATH + "\n", TestFiles.read(ini));
    assertEquals("A=1\nB=2\n", TestFiles.read(new File(ini.getPath() + ".bak")));
  }

  @Test
  public void missingListedFileCopiesNothingAndLeavesTheIni() throws Exception {
    // The variable sits mid-file here, so the later equality shows the ini was left as it was.
    TestFiles.write(ini, "A=1\n" + MANIFEST_PATH + "\nB=2\n");
    TestFiles.write(new File(support, "old.jar"), "old");
    TestFiles.write(new File(media, "KUXMSMAN.txt"), "tms_package_name=kux_tms.jar\ntpd_package_name=kux_tpd.jar\n");
    TestFiles.write(new File(media, "kux_tms.jar"), "tms");

    // System.out is restored in finally so a failing copy cannot leave later tests writing into
    // this buffer.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed));
    try {
      copy();
    } finally {
      System.setOut(out);
    }

    assertTrue(printed.toString().contains(MessageFormat.format(Messages.getString("KCIIN2712E"), new Object[] {"UNIX OS"})));
    // The old support folder and its old.jar are gone too.
    assertFalse(support.exists());
    assertEquals("A=1\n" + MANIFEST_PATH + "\nB=2\n", TestFiles.read(ini));
    assertFalse(new File(ini.getPath() + ".bak").exists());
  }

  @Test
  public void noManifestRemovesTheVariable() throws Exception {
    // No manifest is written to media, so only the variable line is dropped and A=1 stays.
    TestFiles.write(ini, MANIFEST_PATH + "\nA=1\n");

    copy();

    assertEquals("A=1\n", TestFiles.read(ini));
    assertFalse(support.exists());
  }

  @Test
  public void replacesAnExistingSupportFolder() throws Exception {
    // The list check after the copy has no "sub" entry, showing the folder is replaced rather than
    // merged.
    TestFiles.write(new File(support, "sub/old.jar"), "old");
    TestFiles.write(new File(media, "KUXMSMAN.txt"), "tms_package_name=kux_tms.jar\n");
    TestFiles.write(new File(media, "kux_tms.jar"), "new");

    copy();

    String[] copied = support.list();
    Arrays.sort(copied);
    assertEquals(Arrays.asList(new String[] {"KUXMSMAN.txt", "kux_tms.jar"}), Arrays.asList(copied));
    assertEquals("A=1\nB=2\n" + MANIFEST_PATH + "\n", TestFiles.read(ini));
  }
}
