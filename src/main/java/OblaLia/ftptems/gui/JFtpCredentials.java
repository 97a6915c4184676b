/*
 * Modal dialog that collects an FTP host, user id, password and DSN, and reports how it was
 * closed. The instance is reused: closing hides it rather than disposing it. show resets the close
 * reason to CLICK_CANCEL and clears only the password. actionPerformed sets the reason and hides
 * the dialog, which lets the blocking show return. Callers read getCloseReason and then
 * getCredentials, which builds a new FtpCredentials from the current field text.
 */
package OblaLia.ftptems.gui;

import OblaLia.ftptems.Const;
import OblaLia.ftptems.FtpCredentials;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class JFtpCredentials extends JDialog implements ActionListener
{
    private static final long serialVersionUID = -5760097079538422781L;
    /**
     * These are plain static ints, and callers compare them with == against getCloseReason.
     */
    public static int CLICK_OK = 1;
    public static int CLICK_CANCEL = 2;

    private int closeReason;

    private JTextField jtHostName;
    private JTextField jtUserId;
    /**
     * Declared as JTextField but holds a JPasswordField, so getText returns the typed password.
     */
    private JTextField jtPassword;
    private JTextField jtDsn;

    private JButton btOk;
    private JButton btCancel;


    public JFtpCredentials(JDialog owner)
    {
        super(owner, true);
        setTitle(Const.FTP_CREDENTIALS_TITLE);
        setModal(true);
        setResizable(true);
        setLocationRelativeTo(null);
        // Hiding instead of disposing lets the same instance be shown again with its fields kept.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        getContentPane().setLayout(new BorderLayout());

        JPanel inputDataPanel = new JPanel();

        // Four rows of label plus field, with a 5-pixel vertical gap.
        inputDataPanel.setLayout(new GridLayout(4, 2, 0, 5));
        getContentPane().add(inputDataPanel, BorderLayout.CENTER);


        inputDataPanel.add(new JLabel(Const.FTP_HOSTNAME));
        jtHostName = new JTextField();
        inputDataPanel.add(jtHostName);

        inputDataPanel.add(new JLabel(Const.FTP_USERID));
        jtUserId = new JTextField();
        inputDataPanel.add(jtUserId);

        inputDataPanel.add(new JLabel(Const.FTP_PASSWORD));
        jtPassword = new JPasswordField();
        inputDataPanel.add(jtPassword);

        inputDataPanel.add(new JLabel(Const.FTP_DSN));
        jtDsn = new JTextField();
        inputDataPanel.add(jtDsn);

        getContentPane().add(new JPanel(), BorderLayout.NORTH);

        JPanel btPanel = new JPanel();
        getContentPane().add(btPanel, BorderLayout.SOUTH);

        btOk = new JButton(Const.OK);
        btOk.addActionListener(this);
        btPanel.add(btOk);

        btCancel = new JButton(Const.CANCEL);
        btCancel.addActionListener(this);
        btPanel.add(btCancel);
    }


    public FtpCredentials getCredentials()
    {
        // Empty fields give empty strings; no field is checked here.
        return new FtpCredentials(jtHostName.getText(), jtUserId.getText(), jtPassword.getText(), jtDsn.getText());
    }

    public int getCloseReason()
    {
        return closeReason;
    }

    public void show()
    {
        // Defaulting to cancel makes a window close count as cancel.
        closeReason = CLICK_CANCEL;
        jtPassword.setText("");

        super.pack();
        // Enforces a width of at least 380 pixels.
        setSize(new Dimension(Math.max(getPreferredSize().width, 380), getPreferredSize().height));

        if (getTitle() != null)
        {
            // Widens the dialog so the title fits: a title 250 pixels wide gives at least 350
            // pixels.
            int width = Math.max(getFontMetrics(getFont()).stringWidth(getTitle()) + 100, getWidth());
            setSize(new Dimension(width, getPreferredSize().height));
        }

        super.show();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object button = e.getSource();

        if (button == btOk)
            closeReason = CLICK_OK;
        else if (button == btCancel)
            closeReason = CLICK_CANCEL;

        setVisible(false);
    }

}
