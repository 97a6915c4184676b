/*
 * Raw ArrayList of SupportPair elements with the filters and reports used by the file-selection
 * dialog. getTransferable builds a new list, and the all-of and oneKind predicates compare sizes
 * of such filtered lists with each other or with the whole list. statusText sorts this list in
 * place and groups pair descriptions under their check reason. toSuportFileList flattens the pairs
 * into files for transfer.
 */
package OblaLia.ftptems;

import java.util.ArrayList;
import java.util.Collections;

public class SupportPairList extends ArrayList
{
    private static final long serialVersionUID = -8569651010281664994L;
    /**
     * One shared instance that callers return to mean there is nothing to transfer.
     */
    public static final SupportPairList EMPTY = new SupportPairList();

    public SupportPairList getTransferable(boolean onlyNew)
    {
        final SupportPairList res = new SupportPairList();

        for (int i = 0; i < size(); i++)
        {
            // Every element is cast, so a non-SupportPair element raises ClassCastException.
            final SupportPair pair = (SupportPair)get(i);

            // With onlyNew false every transferable pair passes; with onlyNew true a pair must
            // also be new.
            if (pair.isTransferable() && (pair.isNew() || !onlyNew))
            {
                res.add(pair);
            }
        }

        return res;
    }

    public SupportPairList getTransferable()
    {
        return getTransferable(false);
    }

    public boolean isAllTransferable()
    {
        // An empty list gives true here and also true from isAllNoTranferable, since both sizes
        // are 0.
        return getTransferable().size() == size();
    }

    public boolean isAllNoTranferable()
    {
        return getTransferable().size() == 0;
    }

    public boolean isAllTransferaleAreNew()
    {
        // A new pair is always transferable, so this is true exactly when every transferable pair
        // is new.
        return getTransferable(true).size() == getTransferable(false).size();
    }

    public String statusText()
    {
        // Sorts this list itself, so callers see the new order afterwards.
        Collections.sort(this, new CmpTransferableReason());

        final StringBuffer sb  = new StringBuffer();
        String prevStatus = "";

        for (int i = 0; i < size(); i++)
        {
            final SupportPair pair = (SupportPair)get(i);

            // A header is written only when the reason changes from the previous pair: reasons A,
            // A, B give header A with four lines, a blank line, then header B with two lines.
            if (!prevStatus.equals(pair.getCheckResult().getReason()))
            {
                if (i != 0)
                    sb.append('\n');

                prevStatus = pair.getCheckResult().getReason();

                sb.append(prevStatus + '\n');
            }

            sb.append("  "+pair.getFirst().getDescription() + '\n');
            sb.append("  "+pair.getSecond().getDescription() + '\n');
        }
        return new String(sb);
    }

    /**
     * Transform  pair list to list of support files.
     * First element in pair  will be preceding that second.
     *
     * @return - list of support files
     */
    public SupportFileList toSuportFileList()
    {
        // Capacity is twice the pair count because each pair adds two files.
        SupportFileList res = new SupportFileList(2 * this.size());

        for (int i = 0; i < this.size(); i++)
        {
            SupportPair pair = (SupportPair)get(i);

            res.add(pair.getFirst());
            res.add(pair.getSecond());
        }
        return res;
    }

    /**
     *
     * @return - Indicates that all transferable elements have the same update status: upgrades or new.
     */
    public boolean oneKind()
    {
        int transferable    = this.getTransferable().size();
        int transferableNew = this.getTransferable(true).size();

        // Example: 5 transferable with 2 new gives false; 0 new or 5 new gives true, and an empty
        // list gives true.
        return transferableNew == transferable || transferableNew == 0;
    }


    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < this.size(); i++)
            sb.append(get(i)).append('\n');

        return new String(sb);
    }
}
