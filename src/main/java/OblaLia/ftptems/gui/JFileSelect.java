/*
 * Modal dialog that lists attribute and catalog support files under the install home, lets the
 * user pick them, and drives their FTP transfer. The constructor builds one SupportFileList sorted
 * by file name and shows it in a table. OK runs onOk, which checks the selection and asks for
 * credentials until a connection opens or the user cancels. It then pairs the files, lets
 * selectFileToTransfer narrow the pairs, and hands them to transfer, which reports each file's
 * result in a JConfirmDialog. dispose is overridden so every close path releases the FTP
 * connection through FtpUtils.
 */
package OblaLia.ftptems.gui;

import OblaLia.ftptems.AttrFile;
import OblaLia.ftptems.CatFile;
import OblaLia.ftptems.Const;
import OblaLia.ftptems.FtpCredentials;
import OblaLia.ftptems.FtpUtils;
import OblaLia.ftptems.SupportFile;
import OblaLia.ftptems.SupportFileList;
import OblaLia.ftptems.SupportPair;
import OblaLia.ftptems.SupportPairList;
import OblaLia.ftptems.TransferResult;

import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class JFileSelect extends JDialog implements ActionListener
{
    private static final long serialVersionUID = -6249321139979778740L;

    /**
     * The same list backs the table model, so table rows follow its order after sortByFilename.
     */
    private SupportFileList allFiles;

    private JButton btOk;
    private JButton btSelectAll;
    private JButton btCancel;

    private JFtpCredentials jFtpCredentials;
    private JTable fileListTable;

    public JFileSelect(Frame owner, String title, String[] attrFileNameList, String[] catFileNameList, String itmHome)
    {
        super(owner, true);
        RAS.entry(RASLevel.LOG_INFO);
        RAS.traceText(RASLevel.LOG_INFO, "itmHome: ", itmHome);
        RAS.traceText(RASLevel.LOG_INFO, "attrFileNameList: ", attrFileNameList);
        RAS.traceText(RASLevel.LOG_INFO, "catFileNameList: ", catFileNameList);

        // The flag picks AttrFile or CatFile for each name; both kinds are built against the same
        // itmHome.
        List lAttrFile = buildFileList(attrFileNameList, itmHome, true);
        List lCatfile  = buildFileList(catFileNameList,  itmHome, false);

        allFiles = new SupportFileList(lAttrFile.size() + lCatfile.size());
        allFiles.addAll(lAttrFile);
        allFiles.addAll(lCatfile);
        allFiles.sortByFilename();



        setSize(500, 200);
        setTitle(title);
        setLayout(new BorderLayout());
        setModal(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        SetupFileModel model = new SetupFileModel(allFiles, new String[] {Const.FILE_NAME, Const.DESCR});

        fileListTable = new JTable(model);
        fileListTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The minimum widths keep both columns visible under auto-resize; pack below replaces the
        // 500x200 size with the contents' preferred size.
        fileListTable.getColumnModel().getColumn(0).setMinWidth(80);
        fileListTable.getColumnModel().getColumn(1).setMinWidth(80);

        fileListTable.getColumnModel().getColumn(0).setPreferredWidth(80);
        fileListTable.getColumnModel().getColumn(1).setPreferredWidth(420);






        JScrollPane scrollTable = new JScrollPane(fileListTable);

        JPanel btPanel = new JPanel();

        btOk = new JButton(Const.OK);
        btPanel.add(btOk);
        btOk.addActionListener(this);

        btSelectAll = new JButton(Const.SELECT_ALL);
        btPanel.add(btSelectAll);
        btSelectAll.addActionListener(this);

        btCancel = new JButton(Const.CANCEL);
        btPanel.add(btCancel);
        btCancel.addActionListener(this);

        getContentPane().add(scrollTable, BorderLayout.CENTER);
        getContentPane().add(btPanel, BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(null);
        RAS.exit(RASLevel.LOG_INFO);
    }

    private List buildFileList(String[] fileNameList, String itmHome, boolean isAttr)
    {
        // Keeps the input order; an empty array gives an empty list.
        List fileList = new ArrayList(fileNameList.length);

        for (int i = 0; i < fileNameList.length; i++)
        {
            SupportFile supportFile;

            if (isAttr)
                supportFile = new AttrFile(fileNameList[i], itmHome);
            else
                supportFile = new CatFile(fileNameList[i], itmHome);

            fileList.add(supportFile);
        }

        return fileList;
    }

    private SupportFileList getSelected()
    {
        SetupFileModel model = (SetupFileModel)fileListTable.getModel();
        int[] selectedRow = fileListTable.getSelectedRows();
        SupportFileList selectedFiles = new SupportFileList(selectedRow.length);


        for (int i = 0; i < selectedRow.length; i++)
            selectedFiles.add(model.getValue(selectedRow[i]));

        return selectedFiles;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object button = e.getSource();

        if (button == btOk)
            onOk();
        else if (button == btSelectAll)
            fileListTable.selectAll();
        else if (button == btCancel)
            dispose();
    }

    private void onOk()
    {
        RAS.entry(RASLevel.LOG_INFO);


        SupportFileList sourceSupportFiles = getSelected();

        StringBuffer sb = new StringBuffer("User selection: ");

        for (int i = 0; i < sourceSupportFiles.size(); i++)
        {
            SupportFile f = (SupportFile)sourceSupportFiles.get(i);
            sb.append(f.getFileName()).append(", ");
        }

        RAS.traceText(RASLevel.LOG_INFO, new String(sb));

        // An empty selection shows an error and keeps this dialog open.
        if (sourceSupportFiles.size() == 0)
        {
            RAS.traceText(RASLevel.LOG_INFO, "No files selected");
            JOptionPane.showMessageDialog(this, Const.PLEASE_SELECT_ONE_PAIR, Const.ERROR, JOptionPane.ERROR_MESSAGE);
            RAS.exit(RASLevel.LOG_INFO);
            return;
        }

        // Any file returned by getUnpaired stops the transfer, and its local path is listed in the
        // error.
        Set unpairedFiles = sourceSupportFiles.getUnpaired();
        if (unpairedFiles.size() > 0)
        {
            RAS.traceText(RASLevel.LOG_INFO, "Unpaired files selected");

            String msg = Const.UNPAIRED;
            for (Iterator iter = unpairedFiles.iterator();  iter.hasNext(); )
                msg = msg + "\n\t" + ((SupportFile)iter.next()).getLocalFile();

            JOptionPane.showMessageDialog(this, msg, Const.ERROR, JOptionPane.ERROR_MESSAGE);
            RAS.exit(RASLevel.LOG_INFO);
            return;
        }

        FtpUtils ftpUtil = null;

        // The credentials dialog is created once and reused, so the fields other than the password
        // keep their values between attempts.
        if (jFtpCredentials == null)
            jFtpCredentials = new JFtpCredentials(this);

        // Each pass shows the credentials dialog. A failed connection leaves ftpUtil null, and
        // continue jumps to the condition, which repeats unless the user pressed Cancel or closed
        // the window.
        do
        {
            jFtpCredentials.show();

            if (jFtpCredentials.getCloseReason() == JFtpCredentials.CLICK_OK)
            {
                FtpCredentials ftpCredentials = jFtpCredentials.getCredentials();

                RAS.traceText(RASLevel.LOG_INFO, "Provided credentials: " + ftpCredentials);

                try
                {
                    // An IOException leaves ftpUtil null, so after the message the loop asks for
                    // credentials again.
                    ftpUtil = FtpUtils.getFtpUtils(ftpCredentials);
                }
                catch(IOException e)
                {
                    RAS.exception(e);
                    JOptionPane.showMessageDialog(this, Const.UNABLE_TO_CONNECT);
                }

                if (ftpUtil == null)
                    continue;

                sourceSupportFiles.setFtpUtils(ftpUtil);

                sb = new StringBuffer("Full information about selected files:\n");
                for (int i = 0; i < sourceSupportFiles.size(); i++)
                    sb.append(sourceSupportFiles.get(i)).append(",\n");
                RAS.traceText(RASLevel.LOG_INFO, new String(sb));



                SupportPairList sourceSupportFilePairs = sourceSupportFiles.toPairsList();
                SupportPairList pairsSelectedForTransfer = this.selectFileToTransfer(sourceSupportFilePairs);

                sb = new StringBuffer("Files selected to transfer via FTP: ");
                for (int i = 0; i < pairsSelectedForTransfer.size(); i++)
                {
                    SupportPair pair = (SupportPair)pairsSelectedForTransfer.get(i);
                    sb.append(pair.getFirst().getFileName()).append(", ");
                    sb.append(pair.getSecond().getFileName()).append(", ");
                }
                RAS.traceText(RASLevel.LOG_INFO, new String(sb));


                // When nothing is chosen, this dialog stays open for a new selection; after a
                // transfer it is disposed.
                if (pairsSelectedForTransfer.size() > 0)
                {
                    transfer(pairsSelectedForTransfer);
                    dispose();
                }
                RAS.exit(RASLevel.LOG_INFO);
                // Returns after any connected attempt, whether or not anything was transferred.
                return;
            }


        }while((ftpUtil == null) && (jFtpCredentials.getCloseReason() != JFtpCredentials.CLICK_CANCEL));

        RAS.exit(RASLevel.LOG_INFO);
        return;
    }


    private void transfer(final SupportPairList pairs)
    {
        // Flattened with the first file of each pair before the second.
        List transferResults = pairs.toSuportFileList().transferFiles();

        //
        // Sort transfer results in the following order - transferred successfully must be shown only in the end.
        //

        Collections.sort(transferResults,
                new Comparator(){
                    // Failures rank before successes, and equal outcomes compare as 0.
                    // Collections.sort is stable, so [ok, fail, ok, fail] becomes [fail, fail, ok,
                    // ok] with the original order kept within each group.
                    public int compare(Object o1, Object o2)
                    {
                        TransferResult left  = (TransferResult)o1;
                        TransferResult right = (TransferResult)o2;

                        if (left.transferredSuccessfully() == right.transferredSuccessfully())
                            return 0;

                        return (left.transferredSuccessfully() ? 1 : -1);
                    }
        });

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < transferResults.size(); i++)
        {
            TransferResult transferResult = (TransferResult) transferResults.get(i);

            sb.append(Const.TRANSFERING_FILE + '\n');
            sb.append(transferResult.getFile().getLocalFile().getAbsolutePath() + ' ' + '(' + transferResult.getFile().getShortName() + ')' + '\n');
            // For a failure, getLocalizedMessage also traces the exception.
            sb.append(transferResult.getLocalizedMessage() + '\n');
            sb.append('\n');
        }

        //
        // Show information about transfer.
        //

        JButton okBtn = new JButton(Const.OK);
        okBtn.setActionCommand("Ok");

        // show blocks until OK is pressed or the window is closed.
        new JConfirmDialog(this, Const.DEFAULT_TITLE, new String(sb), null, okBtn).show();
    }

    private SupportPairList selectFileToTransfer(SupportPairList listFromUser)
    {

        String title = Const.DEFAULT_TITLE;
        JButton okBtn = new JButton(Const.OK);
        okBtn.setActionCommand("Ok");

        JButton cancelBtn = new JButton(Const.CANCEL);
        cancelBtn.setActionCommand("Cancel");

        JButton transferAllBtn = new JButton(Const.TRANSFER_ALL);
        transferAllBtn.setActionCommand("Transfer All");

        JButton onlyNewBtn     = new JButton(Const.TRANSFER_NEW);
        onlyNewBtn.setActionCommand("Transfer New");


        //
        // If no one element from selected list transferable show information about that and exit.
        //
        if (listFromUser.isAllNoTranferable())
        {
            new JConfirmDialog(this, title, listFromUser.statusText(), Const.NO_TRANSFERABLE, okBtn).show();

            return SupportPairList.EMPTY;
        }

        //
        // If all elements from select list can be trasferable - return it and don't show any information,
        // because in this case we should not give any choice to user.
        //
        if (listFromUser.isAllTransferable() && listFromUser.isAllTransferaleAreNew())
        {
            return listFromUser;
        }

        final SupportPairList res;

        //
        // Show info and allow the user to choice.
        //

        List buttonList = new ArrayList();

        JConfirmDialog confirmDialog;

        SupportPairList transferableAll = listFromUser.getTransferable();

        // oneKind means the transferable pairs are all new or all upgrades, so only OK and Cancel
        // are offered; a mix also offers a choice between all pairs and new pairs only.
        if (transferableAll.oneKind())
        {
            buttonList.add(okBtn);
            buttonList.add(cancelBtn);

            confirmDialog = new JConfirmDialog(this, title, listFromUser.statusText(), Const.TRANSFERABLE_ONEKIND, buttonList);
        }
        else
        {
            buttonList.add(transferAllBtn);
            buttonList.add(onlyNewBtn);
            buttonList.add(cancelBtn);

            confirmDialog = new JConfirmDialog(this, title, listFromUser.statusText(), Const.TRANSFERABLE, buttonList);
        }

        confirmDialog.show();

        JButton clickedButton = confirmDialog.getClickedButton();

        // A window close leaves clickedButton null, which matches neither check and so falls to
        // the last branch, as the new-only button does.
        if (clickedButton == cancelBtn)
            res = SupportPairList.EMPTY;
        else
            if (clickedButton == okBtn || clickedButton == transferAllBtn)
                res = transferableAll;
            else
                res = transferableAll.getTransferable(true);


        return res;
    }
    public void dispose()
    {
        RAS.entry(RASLevel.LOG_INFO);

        // Every close path ends here, including Cancel and a window close under DISPOSE_ON_CLOSE,
        // so the FtpUtils connection is always released.
        FtpUtils.releaseConnection();
        super.dispose();

        RAS.exit(RASLevel.LOG_INFO);
    }
}
