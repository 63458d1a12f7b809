/*
 * Shows a small wait dialog that tells the user to turn on the ignition, with a wait icon and a
 * second message label that starts hidden. jbInit places the labels at fixed VGA-sized bounds on a
 * null-layout panel. The no-arg constructor then adds the icon and a focus listener, and on an
 * XVGA display it rescales those bounds and enlarges the fonts. Callers bracket the wait with
 * showDialog and hideDialog, which also switch the cursor between wait and default.
 */
package tek.apps.dso.tdsvnm.ui.util;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import tek.apps.dso.tdsvnm.constants.GeneralConstants;
import tek.apps.dso.tdsvnm.ui.master.VNMMasterPanel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;

/**
 * Dialog which asks the user to turn on the ignition.
 */

public class WakeupTimeIgnitionDialog extends JDialog {

    /**
     * Null-layout panel that holds the icon and both labels; checkXGA rescales its 295x63 bounds
     * from jbInit as a whole.
     */
    private JPanel defaultPanel = new JPanel();
    private TekLabel tekLabel2 = new TekLabel();
    private TekLabel tekLabel1 = new TekLabel();
    private JLabel imageLabel = new JLabel();

    /**
     * Builds only the layout; the wait icon, focus listener and XVGA scaling come from the no-arg
     * constructor. An exception from jbInit is printed and the dialog is left as far as it was
     * built.
     */
    public WakeupTimeIgnitionDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Default constructor for the class. */
    public WakeupTimeIgnitionDialog() {
        // No owner frame and non-modal; the empty title is replaced by the one jbInit sets.
        this(null, "", false);
        initialize();
        // Must run after jbInit, because it reads the VGA bounds jbInit set and maps them to the
        // larger display.
        checkXGA();
    }

    /** Sets the wait icon and keeps the focus on the dialog. */
    private void initialize() {
        imageLabel.setIcon(GeneralConstants.WAIT_ICON);
        addWindowListener(new WindowAdapter() {
                // Requesting focus on both deactivation and activation pulls focus back to the
                // dialog whenever another window takes it.
                public void windowDeactivated(WindowEvent e) {
                    requestFocus();
                }
                public void windowActivated(WindowEvent e) {
                    requestFocus();
                }
            });
    }

    /** Map the components to screen's resolution. */
    private void checkXGA() {
        if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
            // 14-point Arial replaces the 10-point Dialog font from jbInit on the larger display.
            tekLabel1.setFont(new Font("Arial", Font.PLAIN, 14));
            tekLabel2.setFont(new Font("Arial", Font.PLAIN, 14));
            DisplaySizeMapper mapper =
                DisplaySizeMapper.getDisplaySizeMapper();
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(defaultPanel);
            mapper.mapBoundsVGAToRescalledModifiedXGA(
                imageLabel,
                imageLabel.getX(),
                imageLabel.getY(),
                imageLabel.getWidth(),
                imageLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(
                tekLabel1,
                tekLabel1.getX(),
                tekLabel1.getY(),
                tekLabel1.getWidth(),
                tekLabel1.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(
                tekLabel2,
                tekLabel2.getX(),
                tekLabel2.getY(),
                tekLabel2.getWidth(),
                tekLabel2.getHeight());
        }
    }

    /** Initialize the UI. */
    private void jbInit() throws Exception {
        defaultPanel.setLayout(null);
        // The close button does nothing, so the dialog goes away only through hideDialog.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setResizable(false);
        this.setTitle("Ignition...");
        this.getContentPane().setLayout(null);
        defaultPanel.setBounds(new Rectangle(0, 0, 295, 63));
        tekLabel2.setBounds(new Rectangle(42, 29, 247, 15));
        tekLabel2.setFont(new java.awt.Font("Dialog", 0, 10));
        // Starts hidden; nothing in this class makes it visible.
        tekLabel2.setVisible(false);
        tekLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        tekLabel2.setText("Please wait while the application completes ");
        tekLabel1.setFont(new java.awt.Font("Dialog", 0, 10));
        tekLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        tekLabel1.setText("Now turn on the ignition to trigger the scope.");
        tekLabel1.setBounds(new Rectangle(42, 9, 247, 15));
        imageLabel.setBounds(new Rectangle(3, 4, 32, 32));
        this.getContentPane().add(defaultPanel, null);
        defaultPanel.add(tekLabel1, null);
        defaultPanel.add(tekLabel2, null);
        defaultPanel.add(imageLabel, null);
    }

    public void showDialog() {
        setCursor(GeneralConstants.WAIT_CURSOR);
        setLocationRelativeTo(VNMMasterPanel.getVNMMasterPanel());
        // The default instance is non-modal, so this call returns at once and the focus request
        // follows right away.
        setVisible(true);
        requestFocus();
    }

    public void hideDialog() {
        setCursor(GeneralConstants.DEFAULT_CURSOR);
        // Only hidden, not disposed, so showDialog can show the same dialog again.
        setVisible(false);
    }
}
