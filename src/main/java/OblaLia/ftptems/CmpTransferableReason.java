/*
 * Orders support pairs with transferable ones first, then orders pairs of equal transferability by
 * their check result reason text in natural string order.
 */
package OblaLia.ftptems;

import java.util.Comparator;

class CmpTransferableReason implements Comparator {
  public int compare(Object o1, Object o2) {
    SupportPair pair1 = (SupportPair) o1;
    SupportPair pair2 = (SupportPair) o2;
    if (pair1.isTransferable() != pair2.isTransferable()) {
      return pair1.isTransferable() ? -1 : 1;
    }
    return pair1.getCheckResult().getReason().compareTo(pair2.getCheckResult().getReason());
  }
}
