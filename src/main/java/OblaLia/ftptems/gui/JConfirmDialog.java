/*
 * Modal dialog that shows a scrollable read-only message, an optional description and a
 * caller-supplied set of buttons, and records which button closed it. The constructor adds this
 * dialog as the listener of every button. actionPerformed stores the clicked source and disposes,
 * so show blocks until a click or a window close. Afterwards getClickedButton returns the choice,
 * which callers compare against their own button instances. show clears the stored button first,
 * so a window close leaves it null.
 */
package OblaLia.ftptems.gui;

import com.ibm.tivoli.monitoring.install.utils.ras.RAS;
import com.ibm.tivoli.monitoring.install.utils.ras.RASLevel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JConfirmDialog extends JDialog implements ActionListener
{
    private static final long serialVersionUID = 721336775883292566L;

    private JButton clickedButton;

    /**
     * buttons must hold JButton objects: each one is cast both when traced and when added to the
     * panel.
     */
    public JConfirmDialog(JDialog parent, String title, String message, String description, List buttons)
    {
        super(parent, true);
        RAS.entry(RASLevel.LOG_INFO);
        RAS.traceText(RASLevel.LOG_INFO, "title: " + title);
        RAS.traceText(RASLevel.LOG_INFO, "mainMessage: " + message);

        // A null description is traced as the text null, and no description area is built for it
        // below.
        RAS.traceText(RASLevel.LOG_INFO, "bottomMessage: " + (description != null ? description:"null"));

        StringBuffer sb = new StringBuffer("buttons action commands: ");

        for (int i = 0; i < buttons.size(); i++)
            sb.append(((JButton)buttons.get(i)).getActionCommand());

        RAS.traceText(RASLevel.LOG_INFO, new String(sb));


        setTitle(title);

        setSize(500, 300);
        setModal(true);

        // A null argument centres the dialog on the screen rather than over the parent.
        setLocationRelativeTo(null);

        getContentPane().setLayout(new BorderLayout(5, 5));

        JTextArea text = new JTextArea();

        text.setEditable(false);
        text.setText(message);
        text.setMargin(new Insets(5, 5, 5, 5));
        text.setLineWrap(true);
        text.setWrapStyleWord(true);

        JScrollPane scroll = new JScrollPane(text);

        getContentPane().add(scroll, BorderLayout.CENTER);

        // Putting the caret at offset 0 makes the scroll pane show the top of a long message.
        text.setSelectionStart(0);
        text.setSelectionEnd(0);

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        // An empty panel in NORTH serves only as a top spacer.
        getContentPane().add(new JPanel(), BorderLayout.NORTH);


        if (description != null)
        {
            JTextArea descriptionText = new JTextArea(description);

            descriptionText.setLineWrap(true);
            descriptionText.setWrapStyleWord(true);
            descriptionText.setMargin(new Insets(5, 5, 5, 5));
            // With opaque false the black background is not painted, so the description takes on
            // the panel's look.
            descriptionText.setOpaque(false);
            descriptionText.setBackground(Color.black);

            southPanel.add(descriptionText, BorderLayout.CENTER);
        }

        JPanel buttonPanel = new JPanel();
        southPanel.add(buttonPanel, BorderLayout.SOUTH);

        for (int i = 0; i < buttons.size(); i++)
        {
            JButton btn = (JButton)buttons.get(i);
            btn.addActionListener(this);
            buttonPanel.add(btn);
        }

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        RAS.exit(RASLevel.LOG_INFO);
    }

    public JConfirmDialog(JFileSelect parent, String title, String message, String description, JButton okCancelBtn)
    {
        // Wraps the single button in a list and delegates; JFileSelect is a JDialog, so the main
        // constructor accepts it as parent.
        this(parent, title, message, description, new ArrayList(Arrays.asList(new JButton[] {okCancelBtn})));
    }

    public void show()
    {
        // Clearing before each show means a window close reports null instead of the previous
        // click.
        clickedButton = null;
        super.show();
    }

    public JButton getClickedButton()
    {
        return clickedButton;
    }

    public void actionPerformed(ActionEvent e)
    {
        RAS.traceText(RASLevel.LOG_INFO, "User clicked button: " + ((JButton)e.getSource()).getActionCommand());
        clickedButton = (JButton)e.getSource();
        // dispose ends the modal show, returning control to the caller.
        dispose();
    }
}
