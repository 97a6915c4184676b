/*
 * Holds a transferable flag and an optional reason text for a support pair check. The reason stays
 * null when the one-argument constructor is used and setReason is never called, and
 * CmpTransferableReason orders results by that text.
 */
package OblaLia.ftptems;

public class CheckResult {
  private boolean transferable;
  private String reason;

  public CheckResult(boolean transferable) {
    this.transferable = transferable;
  }

  public CheckResult(boolean transferable, String reason) {
    this.transferable = transferable;
    this.reason = reason;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public boolean isTransferable() {
    return transferable;
  }

  public String getReason() {
    return reason;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("CheckResult [transferable=");
    sb.append(transferable);
    sb.append(", reason=");
    sb.append(reason);
    sb.append("]");
    return sb.toString();
  }
}
