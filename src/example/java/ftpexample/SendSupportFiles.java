package ftpexample;

import OblaLia.ftptems.Const;
import OblaLia.ftptems.gui.JFileSelect;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Example: opens JFileSelect, with no owner frame, for the *.atr files in
 * <itmHome>/tables/cicatrsq/ATTRLIB and the *.cat files in <itmHome>/tables/cicatrsq/RKDSCATL.
 * The only argument is itmHome.
 */
public class SendSupportFiles {

  public static void main(String[] args) {
    String itmHome = args[0];
    String[] attrFiles = list(itmHome + "/tables/cicatrsq/ATTRLIB", ".atr");
    String[] catFiles = list(itmHome + "/tables/cicatrsq/RKDSCATL", ".cat");
    new JFileSelect(null, Const.DEFAULT_TITLE, attrFiles, catFiles, itmHome).show();
    System.exit(0);
  }

  private static String[] list(String dir, final String extension) {
    String[] names = new File(dir).list(new FilenameFilter() {
      public boolean accept(File d, String name) {
        return name.endsWith(extension);
      }
    });
    return (names == null) ? new String[0] : names;
  }
}
