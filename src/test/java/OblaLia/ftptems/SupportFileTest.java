/*
 * Tests the rules behind sending support files to an FTP server. Version lines of attribute and
 * catalog files are parsed into FileVersion and ordered. Names are shortened, files are paired,
 * and each pair's check result and transfer grouping are computed against a real local FTP server.
 * Tests that need a server set the server field, and tearDown releases the statically cached
 * FtpUtils connection before stopping that server. This keeps a connection made in one test out of
 * the next.
 */
package OblaLia.ftptems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ftpserverstub.FtpServerStandIn;
import testutil.TestFiles;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules that sending support files rests on: version lines and their order, short names,
 * pairing, check results, and the FTP connection cache.
 */
public class SupportFileTest {

  /**
   * Gives each test a fresh install home and FTP root; both are deleted after the test.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Set only by the tests that start a server, and otherwise left null, which is why tearDown
   * checks it.
   */
  private FtpServer server;

  @After
  public void tearDown() {
    // getFtpUtils hands back the same instance for equal credentials (see
    // reusesOrReplacesTheConnection), so the cached connection is released here and not left for
    // the next test.
    FtpUtils.releaseConnection();
    if (server != null)
      server.stop();
  }

  @Test
  public void parsesVersionLines() {
    AttrFile attr = new AttrFile("klz.atr", "home");
    // Attribute form "// <timestamp> <name>/<version> = <name>/<backlevel>" maps to
    // FileVersion(version, backlevel, timestamp): "// 42 klz/1.2 = klz/1.0" gives ("1.2", "1.0",
    // "42").
    assertEquals(new FileVersion("1.2", "1.0", "42"), attr.parseVersionLine("// 42 klz/1.2 = klz/1.0"));
    // The short form has no backlevel, and the timestamp may be empty.
    FileVersion shortForm = attr.parseVersionLine("/// klz/1.2");
    assertEquals(new FileVersion("1.2", null, ""), shortForm);
    // A version without a backlevel is not comparable with one that has a backlevel; compareTo
    // throws for such a pair, as ordersVersions shows.
    assertFalse(shortForm.areComparable(new FileVersion("1.2", "1.0", "")));
    // A line without the leading slashes is not a version line, and the result is null rather than
    // an exception.
    assertNull(attr.parseVersionLine("klz/1.2 = klz/1.0"));

    CatFile cat = new CatFile("klz.cat", "home");
    // Catalog form "@ <name> cat <timestamp> <version> <backlevel>". Without the timestamp, as on
    // the next line, the line is rejected.
    assertEquals(new FileVersion("1.2", "1.0", "42"), cat.parseVersionLine("@ klz cat 42 1.2 1.0"));
    assertNull(cat.parseVersionLine("@ klz cat 1.2 1.0"));
  }

  @Test
  public void ordersVersions() {
    // Components compare as numbers and missing trailing parts count as zero, so "1.2" equals
    // "1.2.0" and "1" equals "1.0".
    assertEquals(0, new FileVersion("1.2", "1", "5").compareTo(new FileVersion("1.2.0", "1.0", "5")));
    // The comparison is numeric, not textual: 1.9 is below 1.10, although "1.9" sorts after "1.10"
    // as a string.
    assertTrue(new FileVersion("1.9", "1", "5").compareTo(new FileVersion("1.10", "1", "5")) < 0);
    // Version first, then backlevel, then timestamp.
    assertTrue(new FileVersion("2", "1", "1").compareTo(new FileVersion("1", "9", "9")) > 0);
    assertTrue(new FileVersion("1", "2", "1").compareTo(new FileVersion("1", "1", "9")) > 0);
    // Timestamps compare as numbers too: 10 is above 9.
    assertTrue(new FileVersion("1", "1", "10").compareTo(new FileVersion("1", "1", "9")) > 0);
    try {
      new FileVersion("1", null, "1").compareTo(new FileVersion("1", "1", "1"));
      fail("incomparable versions compared");
    } catch (IllegalArgumentException expected) {
    }
    // equals answers false for the same pair of versions instead of throwing.
    assertFalse(new FileVersion("1", null, "1").equals(new FileVersion("1", "1", "1")));
  }

  @Test
  public void buildsShortNames() {
    // Short names are the file names used on the server, as the remote files "knwatr" and "kuxatr"
    // elsewhere show. Both results here are eight characters long.
    assertEquals("defghatr", new AttrFile("abc_defgh.atr", "home").getShortName());
    assertEquals("abcdefgh", new CatFile("abc_defghij", "home").getShortName());
  }

  @Test
  public void pairsAttributeAndCatalogFiles() {
    AttrFile klzAtr = new AttrFile("klz.atr", "home");
    CatFile klzCat = new CatFile("KLZ.CAT", "home");
    AttrFile kuxAtr = new AttrFile("kux.atr", "home");
    // The base names must match in case, so "klz" and "KLZ" do not pair. The extension's case does
    // not matter: "KLZ.atr" pairs with "KLZ.CAT".
    assertFalse(klzAtr.isPairFor(klzCat));
    assertTrue(new AttrFile("KLZ.ATR", "home").isPairFor(klzCat));
    assertTrue(klzCat.isPairFor(new AttrFile("KLZ.atr", "home")));
    // Two attribute files never pair, even with equal names.
    assertFalse(klzAtr.isPairFor(new AttrFile("klz.atr", "home")));

    SupportFileList list = new SupportFileList(Arrays.asList(new SupportFile[] {kuxAtr, new CatFile("klz.cat", "home"), klzAtr}));
    // Only kux.atr lacks a partner; klz.cat and klz.atr pair although they are not adjacent in the
    // input.
    assertEquals(1, list.getUnpaired().size());
    assertTrue(list.getUnpaired().contains(kuxAtr));
    SupportPairList pairs = list.toPairsList();
    assertEquals(1, pairs.size());
    // The catalog file is first and the attribute file second, whatever order the list holds them
    // in.
    assertSame(klzAtr, ((SupportPair) pairs.get(0)).getSecond());
    // Building the pairs leaves the list itself at its three files.
    assertEquals(3, list.size());
  }

  @Test
  public void checksPairsAgainstTheServer() throws Exception {
    File itmHome = tmp.newFolder("itm");
    File remote = tmp.newFolder("root", "support");
    // The server root is the parent of "support", so the DSN "support" names the directory the
    // remote copies are written to.
    server = FtpServerStandIn.start(remote.getParent());
    // new: no remote copy; upgrade: older remote copies; back: newer remote attribute file and
    // unknown remote catalog file; unknown: remote attribute file without a version line.
    SupportPair newPair = pair(itmHome, remote, "knw", null, null);
    SupportPair upgrade = pair(itmHome, remote, "kup", "// 1 kup/1.1 = kup/1.0", "@ kup cat 1 1.1 1.0");
    SupportPair back = pair(itmHome, remote, "kbk", "// 1 kbk/1.3 = kbk/1.0", "no version");
    SupportPair unknown = pair(itmHome, remote, "kun", "no version", "@ kun cat 1 1.1 1.0");
    // A local attribute file without a version line, against versioned remote copies.
    SupportPair noLocalVersion = pair(itmHome, remote, "knl", "// 1 knl/1.1 = knl/1.0", "@ knl cat 1 1.1 1.0");
    // Overwrites the versioned local knl.atr written by pair(), leaving the local attribute file
    // with no version line.
    TestFiles.write(new File(itmHome, "tables/cicatrsq/ATTRLIB/knl.atr"), "no version\n");

    SupportFileList files = new SupportFileList(Arrays.asList(new SupportFile[] {back.getFirst(), back.getSecond(), upgrade.getFirst(), upgrade.getSecond(), newPair.getFirst(), newPair.getSecond(), unknown.getFirst(), unknown.getSecond()}));
    FtpUtils ftpUtils = FtpUtils.getFtpUtils(new FtpCredentials("localhost", FtpServerStandIn.USER, FtpServerStandIn.PASSWORD, "support"));
    files.setFtpUtils(ftpUtils);
    // The knl files are not in the list above, so they get the connection one by one.
    noLocalVersion.getFirst().setFtpUtils(ftpUtils);
    noLocalVersion.getSecond().setFtpUtils(ftpUtils);

    assertResult(newPair, true, Const.LOCAL_NEW_TRANSFERABLE_YES);
    assertResult(upgrade, true, Const.LOCAL_NEWER_OR_EQUALS_TRANSFERABLE_YES);
    // The remote catalog here has no version line, yet the reason is LOCAL_OLDER: the attribute
    // copy, remote 1.3 against local 1.2, decides it.
    assertResult(back, false, Const.LOCAL_OLDER_TRANSFERABLE_NO);
    assertResult(unknown, false, Const.REMOTE_UNKNOWN_TRANSFERABLE_NO);
    // A missing local version yields the same reason as a missing remote one.
    assertResult(noLocalVersion, false, Const.REMOTE_UNKNOWN_TRANSFERABLE_NO);

    SupportPairList pairs = files.toPairsList();
    // Two pairs are transferable (knw and kup); passing true keeps only the new one, knw.
    assertEquals(2, pairs.getTransferable().size());
    assertEquals(1, pairs.getTransferable(true).size());
    assertSame(newPair.getFirst(), ((SupportPair) pairs.getTransferable(true).get(0)).getFirst());
    // New and upgrade reasons differ, so the full transferable set is of two kinds and the
    // new-only set is of one.
    assertFalse(pairs.getTransferable().oneKind());
    assertTrue(pairs.getTransferable(true).oneKind());
    // Two pairs can be sent and two cannot, so neither "all" answer holds.
    assertFalse(pairs.isAllTransferable());
    assertFalse(pairs.isAllNoTranferable());

    // Transferable pairs first, then by reason text; each reason once as a heading over its files.
    String expected = Const.LOCAL_NEW_TRANSFERABLE_YES + "\n  Catalog file knw.cat\n  Attribute file knw.atr\n\n"
        + Const.LOCAL_NEWER_OR_EQUALS_TRANSFERABLE_YES + "\n  Catalog file kup.cat\n  Attribute file kup.atr\n\n"
        + Const.LOCAL_OLDER_TRANSFERABLE_NO + "\n  Catalog file kbk.cat\n  Attribute file kbk.atr\n\n"
        + Const.REMOTE_UNKNOWN_TRANSFERABLE_NO + "\n  Catalog file kun.cat\n  Attribute file kun.atr\n";
    assertEquals(expected, pairs.statusText());

    // A server that cannot store the file (here its disk is full) fails the upload.
    Files.createSymbolicLink(new File(remote, "knwatr").toPath(), new File("/dev/full").toPath());
    // The new pair's attribute file uploads under the short name knwatr, which now points at a
    // device that rejects writes.
    List results = new SupportFileList(Arrays.asList(new SupportFile[] {newPair.getSecond()})).transferFiles();
    assertFalse(((TransferResult) results.get(0)).transferredSuccessfully());
  }

  @Test
  public void reusesOrReplacesTheConnection() throws Exception {
    File root = tmp.newFolder("root");
    new File(root, "a").mkdir();
    new File(root, "b").mkdir();
    server = FtpServerStandIn.start(root.getPath());
    FtpUtils first = FtpUtils.getFtpUtils(new FtpCredentials("localhost", FtpServerStandIn.USER, FtpServerStandIn.PASSWORD, "a"));
    // Equal credentials return the cached instance without a new login.
    assertSame(first, FtpUtils.getFtpUtils(new FtpCredentials("localhost", FtpServerStandIn.USER, FtpServerStandIn.PASSWORD, "a")));
    FtpUtils second = FtpUtils.getFtpUtils(new FtpCredentials("localhost", FtpServerStandIn.USER, FtpServerStandIn.PASSWORD, "b"));
    // A different DSN replaces the cached instance.
    assertNotSame(first, second);

    try {
      // A refused login throws IOException instead of returning a cached or unconnected instance.
      FtpUtils.getFtpUtils(new FtpCredentials("localhost", FtpServerStandIn.USER, "wrong", "a"));
      fail("a refused login connected");
    } catch (IOException expected) {
    }
  }

  /**
   * Writes both local files at version 1.2, backlevel 1.0, timestamp 2. A remote copy is written
   * under its short name only when its text is given.
   */
  private SupportPair pair(File itmHome, File remote, String name, String remoteAttr, String remoteCat) throws IOException {
    TestFiles.write(new File(itmHome, "tables/cicatrsq/ATTRLIB/" + name + ".atr"), "// 2 " + name + "/1.2 = " + name + "/1.0\n");
    TestFiles.write(new File(itmHome, "tables/cicatrsq/RKDSCATL/" + name + ".cat"), "@ " + name + " cat 2 1.2 1.0\n");
    if (remoteAttr != null)
      TestFiles.write(new File(remote, name + "atr"), remoteAttr + "\n");
    if (remoteCat != null)
      TestFiles.write(new File(remote, name + "cat"), remoteCat + "\n");
    return new SupportPair(new CatFile(name + ".cat", itmHome.getPath()), new AttrFile(name + ".atr", itmHome.getPath()));
  }

  private static void assertResult(SupportPair pair, boolean transferable, String reason) {
    CheckResult result = pair.getCheckResult();
    assertEquals(transferable, result.isTransferable());
    assertEquals(reason, result.getReason());
  }
}
