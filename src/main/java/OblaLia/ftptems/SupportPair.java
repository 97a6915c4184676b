/*
 * Combines two support files of different concrete classes into one unit whose transfer status is
 * derived from both halves. New needs both halves new, while unknown or backlevel needs only one
 * half. An upgrade needs at least one half upgrading, with neither half backlevel nor unknown.
 * getCheckResult turns these flags into a CheckResult whose reason is picked by priority, and
 * toString reports every flag for logging.
 */
package OblaLia.ftptems;

public class SupportPair implements ISupportFile
{
    private SupportFile first;
    private SupportFile second;

    public SupportPair(final SupportFile first, final SupportFile second)
    {
        // Comparing runtime classes rejects two files of the same kind; a null argument fails here
        // with a NullPointerException before any field is set.
        if (first.getClass().equals(second.getClass()))
            throw new IllegalArgumentException("Elements class must be different");

        this.first = first;
        this.second = second;
    }

    public CheckResult getCheckResult()
    {
        boolean transferable = isTransferable();

        // The order of the checks sets the priority: a pair that is both backlevel and unknown
        // reports the backlevel reason.
        if (isBacklevel())
            return new CheckResult(transferable, Const.LOCAL_OLDER_TRANSFERABLE_NO);

        if (isUnknown())
            return new CheckResult(transferable, Const.REMOTE_UNKNOWN_TRANSFERABLE_NO);

        if (isUpgrade())
            return new CheckResult(transferable, Const.LOCAL_NEWER_OR_EQUALS_TRANSFERABLE_YES);

        // Reached when none of backlevel, unknown or upgrade holds; the transferable flag computed
        // above is passed as it is.
        return new CheckResult(transferable, Const.LOCAL_NEW_TRANSFERABLE_YES);

    }

    public boolean isNew()
    {
        return first.isNew() && second.isNew();
    }

    public boolean isUnknown()
    {
        return first.isUnknown() || second.isUnknown();
    }

    public boolean isBacklevel()
    {
        return first.isBacklevel() || second.isBacklevel();
    }

    public boolean isUpgrade()
    {
        // Excluding backlevel and unknown first means one half upgrading with the other half
        // backlevel gives false.
        return !isBacklevel() && !isUnknown() && (first.isUpgrade() || second.isUpgrade());
    }

    public boolean isTransferable()
    {
        // Example: both halves new gives true; one half new and the other half neither new nor
        // upgrading gives false.
        return isNew() || isUpgrade();
    }

    public SupportFile getFirst() { return first; }
    public SupportFile getSecond() { return second; }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("SupportPair [getFirst()=");
        sb.append(getFirst());
        sb.append(", getSecond()=");
        sb.append(getSecond());

        sb.append(", isTransferable()=");
        sb.append(isTransferable());

        sb.append(", isNew()=");
        sb.append(isNew());

        sb.append(", isUnknown()=");
        sb.append(isUnknown());

        sb.append(", isBacklevel()=");
        sb.append(isBacklevel());

        sb.append(", isUpgrade()=");
        sb.append(isUpgrade());

        sb.append("]");

        return sb.toString();
    }
}
