/*
 * Tests ProductExclusion, which reads config/excluded<feature>.properties as an INI file with BASE
 * and CUSTOM sections. It decides whether an installed version, described by a registry .ver file,
 * is excluded. Each test gets its instances through getExclusionFor after setUp has cleared the
 * static cache, and writes its own property and .ver files under a fresh candle home. The update
 * test also checks how a product's .update file is merged into the properties and then deleted.
 */
package com.ibm.tivoli.monitoring.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import testutil.TestFiles;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utilities.INI;

public class ProductExclusionTest {

  /**
   * The binary architecture passed to getExclusionFor; entries keyed "<product><arch>", such as
   * "lzlx8266", use it.
   */
  private static final String ARCH = "lx8266";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File candleHome;

  @Before
  public void setUp() throws Exception {
    // Instances are cached per feature in static state; each test starts without them.
    Field cache = ProductExclusion.class.getDeclaredField("knownExclusions");
    cache.setAccessible(true);
    // Clears the static field, so the next getExclusionFor builds fresh instances from this test's
    // files.
    cache.set(null, null);
    candleHome = tmp.newFolder("candle");
  }

  private ProductExclusion exclusion(String feature) {
    // The arguments are the candle home followed by the architecture; with only one element,
    // getExclusionFor returns null.
    return ProductExclusion.getExclusionFor(new Object[] {candleHome.getPath(), ARCH}, feature);
  }

  private String verFile(String name, String runArch, String ver, String rel, String vrmf) throws Exception {
    return TestFiles.write(new File(candleHome, "registry/" + name + ".ver"),
        "runArch = " + runArch + "\nver = " + ver + "\nrel = " + rel + "\nVRMF = " + vrmf + "\n").getPath();
  }

  @Test
  public void checksWhetherAVersionIsExcluded() throws Exception {
    TestFiles.write(new File(candleHome, "config/excludedLocalGSKit.properties"),
        "[BASE]\nlz=06300000\nux=06300000\n[CUSTOM]\nux=06100000\n");

    ProductExclusion exclusion = exclusion(ProductExclusion.LOCAL_GSKIT);

    // An entry excludes versions at or below it: installed 06300000 against lz=06300000 is
    // excluded, and 06300100 is above the entry and is not.
    assertTrue(exclusion.isProductExcluded("lz", verFile("lz", ARCH, "06", "30", "06300000")));
    assertFalse(exclusion.isProductExcluded("lz", verFile("lz2", ARCH, "06", "30", "06300100")));
  }

  @Test
  public void appliesUpdateFiles() throws Exception {
    File exclusions = TestFiles.write(new File(candleHome, "config/excludedLocalGSKit.properties"),
        "[BASE]\nlz=06300000\nlzlx8266=06300000\n[CUSTOM]\nux=06100000\n");
    File update = TestFiles.write(new File(candleHome, "config/lz_excludedLocalGSKit.update"),
        "lz=06400000\nlzlx8266=\n");

    // In the update file, "lz=06400000" replaces the BASE value and the empty "lzlx8266=" removes
    // that key.
    assertTrue(ProductExclusion.updateAllExclusionsForProduct(candleHome.getPath(), "lz"));

    assertFalse(update.exists());
    INI ini = new INI();
    ini.load(new FileInputStream(exclusions));
    assertEquals("06400000", ini.getValue("BASE", "lz"));
    assertFalse(ini.contains("BASE", "lzlx8266"));
    assertEquals("06100000", ini.getValue("CUSTOM", "ux"));
    // Only the named feature's file is touched; no file is created for the seed feature.
    assertFalse(new File(candleHome, "config/excludedRemoteTEMSSeed.properties").exists());
  }

  @Test
  public void choosesTheMostSpecificEntry() throws Exception {
    // 09000000 excludes the installed 06300000, 01000000 does not. BASE product alone is the
    // job test's case.
    TestFiles.write(new File(candleHome, "config/excludedLocalGSKit.properties"),
        "[BASE]\np2=09000000\np2lx8266=01000000\np3=01000000\np3lx8266=01000000\n"
        + "p4=09000000\np4lx8266=09000000\nt1tms=09000000\nv1=06300000\nv2=6:30\nv3=6:29\n"
        + "[CUSTOM]\np3=09000000\np4=09000000\np4lx8266=01000000\n");
    // The run architecture li6263 is replaced by lx8266, and the seven-digit VRMF pads to
    // 06300000.
    String ver = verFile("p", "li6263", "06", "30", "6300000");
    ProductExclusion exclusion = exclusion(ProductExclusion.LOCAL_GSKIT);

    // p2's architecture entry (01000000) wins over p2 (09000000), so 06300000 is not excluded.
    assertFalse(exclusion.isProductExcluded("p2", ver));
    // p3's CUSTOM entry (09000000) outranks both BASE entries. For p4, the CUSTOM architecture
    // entry (01000000) outranks everything.
    assertTrue(exclusion.isProductExcluded("p3", ver));
    assertFalse(exclusion.isProductExcluded("p4", ver));

    // The VRMF is padded to eight digits; "version:release" compares with ver and rel.
    assertTrue(exclusion.isProductExcluded("v1", ver));
    // v2=6:30 equals ver 06 and rel 30, so the version is excluded; v3=6:29 is below release 30,
    // so it is not.
    assertTrue(exclusion.isProductExcluded("v2", ver));
    assertFalse(exclusion.isProductExcluded("v3", ver));
    // Release 4 is below release 30 whatever the digit counts.
    assertTrue(exclusion.isProductExcluded("v2", verFile("p4", "li6263", "06", "04", "6040000")));

    // A run architecture "tms" is kept; any other is replaced by the binary architecture.
    assertTrue(exclusion.isProductExcluded("t1", verFile("t", "tms", "06", "30", "06300000")));
    // li6263 becomes lx8266, and neither t1 nor t1lx8266 has an entry, so t1 is not excluded.
    assertFalse(exclusion.isProductExcluded("t1", ver));

    // A missing .ver file answers false.
    assertFalse(exclusion.isProductExcluded("p3", new File(candleHome, "none.ver").getPath()));
  }

  @Test
  public void answersNothingForMissingOrUnknownInput() throws Exception {
    String ver = verFile("p", ARCH, "06", "30", "06300000");
    // The seed feature has no properties file, so nothing is excluded.
    assertFalse(exclusion(ProductExclusion.REMOTE_TEMS_SEED).isProductExcluded("p1", ver));
    // An unknown feature name gives no instance.
    assertNull(exclusion("NoSuchFeature"));
    assertNull(ProductExclusion.getExclusionFor(new Object[] {candleHome.getPath()}, ProductExclusion.LOCAL_GSKIT));
  }
}
