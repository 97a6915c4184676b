/*
 * A raw list of SupportFile objects that groups them into attribute/catalog pairs and acts on all
 * of them at once. Pairing uses SupportFile.isPairFor and takes the first match found in list
 * order. setFtpUtils must be called before transferFiles so every file has a connection.
 */
package OblaLia.ftptems;

import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SupportFileList extends ArrayList {

  private static final long serialVersionUID = -4644406994439043363L;

  public static final SupportFileList EMPTY = new SupportFileList(0);

  public SupportFileList(int size) {
    super(size);
  }

  public SupportFileList(List list) {
    super(list);
  }

  /**
   * A file counts as unpaired when no other entry in the whole list pairs with it, even if that
   * partner is also paired with another file.
   */
  public Set getUnpaired() {
    Set unpaired = new HashSet();
    for (int i = 0; i < size(); i++) {
      SupportFile file = (SupportFile) get(i);
      SupportFile other = getPairFor(file);
      if (other == null) {
        unpaired.add(file);
      }
    }
    return unpaired;
  }

  /**
   * Works on a copy, taking the first file and its first partner among the rest; files with no
   * partner are dropped. For example, [a.atr, b.atr, a.cat] gives one pair of a.atr and a.cat.
   */
  public SupportPairList toPairsList() {
    SupportFileList work = new SupportFileList(this);
    SupportPairList pairList = new SupportPairList();
    while (work.size() > 0) {
      SupportFile file = (SupportFile) work.get(0);
      work.remove(file);
      SupportFile other = work.getPairFor(file);
      if (other != null) {
        work.remove(other);
        pairList.add(new SupportPair(file, other));
      }
    }
    return pairList;
  }

  public void sortByFilename() {
    Collections.sort(this, new Comparator() {
      public int compare(Object o1, Object o2) {
        SupportFile f1 = (SupportFile) o1;
        SupportFile f2 = (SupportFile) o2;
        return f1.getFileName().compareTo(f2.getFileName());
      }
    });
  }

  /**
   * An IOException from one file is kept in its TransferResult and the loop goes on, so the
   * returned list has one result per file in list order.
   */
  public List transferFiles() {
    List transfers = new ArrayList(size());
    for (int i = 0; i < size(); i++) {
      SupportFile file = (SupportFile) get(i);
      TransferResult transferResult = null;
      try {
        RAS.traceText(RASLevel.LOG_INFO, "Transfering file: " + file.getFileName());
        file.sendFile();
        transferResult = new TransferResult(file);
      } catch (IOException e) {
        transferResult = new TransferResult(file, e);
        RAS.exception(e);
      }
      RAS.traceText(RASLevel.LOG_INFO, "Transfer result: " + transferResult);
      transfers.add(transferResult);
    }
    return transfers;
  }

  public void setFtpUtils(FtpUtils ftpUtils) {
    for (int i = 0; i < size(); i++) {
      SupportFile file = (SupportFile) get(i);
      file.setFtpUtils(ftpUtils);
    }
  }

  private SupportFile getPairFor(SupportFile file) {
    for (int i = 0; i < size(); i++) {
      SupportFile other = (SupportFile) get(i);
      if (file.isPairFor(other)) {
        return other;
      }
    }
    return null;
  }
}
