/*
 * Shows a modal dialog for entering an ATM-1 license key and relays the result through the
 * application's HWController. A value committed in the hex entry field comes back from its model
 * as PropertyDataValue and is pushed to HWController as the license key, and license values
 * HWController publishes are written back into that field. OK, Cancel and closing the window each
 * restore the previous context-sensitive help type and report an option code to HWController. The
 * dialog then waits for a licenseOption event to decide whether to warn, show a communication
 * error, or hide itself. Property events are always handled on the Swing event thread.
 */
package tek.apps.dso.tdsvnm.ui.util;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.hwcontrol.HWController;
import tek.apps.dso.tdsvnm.util.ContextSensitiveHelpLauncher;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;

/**
 * Registered as a listener both on the entry field's model and on HWController, so one
 * propertyChange method serves both sources.
 */
public class ATMLicenseKeyDialog extends JDialog implements
        PropertyChangeListener {

    private TekLabelledPanel atmPanel = new TekLabelledPanel();
    private TekLabel currentLabel = new TekLabel();
    private DataFormatTextFieldWithKeypadButton enterTextFieldWithKeypadButton = new DataFormatTextFieldWithKeypadButton();
    private TekLabel currentValueLabel = new TekLabel();
    private TekLabel enterLabel = new TekLabel();
    private TekLabel noteLabel = new TekLabel();
    private TekBlueWindowControlPushButton oKButton = new TekBlueWindowControlPushButton();
    private TekBlueWindowControlPushButton cancelButton = new TekBlueWindowControlPushButton();
    /**
     * Opens the hex keypad for the entry field; assigned in initializeDataFormatComponents and
     * assigned again in initialize.
     */
    private DataFormatKeypadController controller = null;

    /**
     * Builds and packs the layout only. It neither rescales for XGA nor registers listeners, so an
     * instance made this way does not react to key entry or HWController events. Layout exceptions
     * are printed and swallowed.
     */
    public ATMLicenseKeyDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The delegated constructor runs first so that bounds exist before checkXGA reads them.
     * initialize then wires the model, the keypad and the listeners.
     */
    public ATMLicenseKeyDialog() {
        this(null, "", false);
        checkXGA();
        initialize();
    }

    private void jbInit() throws Exception {
        // Forces modality whatever modal argument the constructor was given.
        this.setModal(true);
        this.setName("ATM-1 License Key Dialog");
        this.setResizable(false);
        this.setTitle("ATM-1 License Installation");
        this.setSize(new Dimension(370, 225));
        // With a null layout, every component is placed by absolute VGA-sized bounds, which
        // checkXGA may rescale later.
        this.getContentPane().setLayout(null);
        atmPanel.setBounds(new Rectangle(2, 0, 368, 224));
        atmPanel.setTitle("ATM-1 License Installation");
        atmPanel.setLayout(null);
        currentLabel.setHorizontalAlignment(SwingConstants.LEFT);
        currentLabel.setText("Current ATM-1 License Key :");
        currentLabel.setBounds(new Rectangle(13, 33, 285, 16));
        enterTextFieldWithKeypadButton.setBounds(new Rectangle(13, 110, 333,
                21));
        enterTextFieldWithKeypadButton.setText("");
        enterTextFieldWithKeypadButton.setName("ATMLicenseKeyDataInput");
        currentValueLabel.setBounds(new Rectangle(13, 55, 285, 16));
        currentValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        currentValueLabel.setText("12345678-ABCD6543-12344321-ABCD6543");
        enterLabel.setBounds(new Rectangle(13, 89, 285, 16));
        enterLabel.setHorizontalAlignment(SwingConstants.LEFT);
        enterLabel.setText("Enter New License Key :");
        noteLabel.setHorizontalAlignment(SwingConstants.LEFT);
        noteLabel
                .setText("Please visit www.vendor.example for license key information");
        noteLabel.setBounds(new Rectangle(13, 150, 343, 16));
        oKButton.setText("OK");
        oKButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                oKButton_actionPerformed(e);
            }
        });
        oKButton.setBounds(new Rectangle(239, 184, 55, 30));
        oKButton.setName("ATMLicenseOKButton");
        cancelButton.setBounds(new Rectangle(168, 184, 55, 30));
        cancelButton.setName("ATMLicenseCancelButton");
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        atmPanel.add(currentLabel, null);
        atmPanel.add(currentValueLabel, null);
        atmPanel.add(enterTextFieldWithKeypadButton, null);
        atmPanel.add(enterLabel, null);
        atmPanel.add(noteLabel, null);
        atmPanel.add(cancelButton, null);
        atmPanel.add(oKButton, null);
        this.getContentPane().add(atmPanel, null);
    }

    private void checkXGA() {
        // Bounds are rescaled only on an XVGA display. Each call passes the component's current x,
        // y, width and height, so this must run after jbInit. The panel and the keypad field use
        // the panel mapping; labels and buttons use the plain mapping.
        if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
            DisplaySizeMapper mapper = DisplaySizeMapper
                    .getDisplaySizeMapper();
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(atmPanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(
                    enterTextFieldWithKeypadButton, enterTextFieldWithKeypadButton.getX(),
                    enterTextFieldWithKeypadButton.getY(),
                    enterTextFieldWithKeypadButton.getWidth(),
                    enterTextFieldWithKeypadButton.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(currentLabel,
                    currentLabel.getX(), currentLabel.getY(),
                    currentLabel.getWidth(), currentLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(currentValueLabel,
                    currentValueLabel.getX(), currentValueLabel.getY(),
                    currentValueLabel.getWidth(), currentValueLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(enterLabel,
                    enterLabel.getX(), enterLabel.getY(),
                    enterLabel.getWidth(), enterLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(noteLabel,
                    noteLabel.getX(), noteLabel.getY(), noteLabel.getWidth(),
                    noteLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(oKButton, oKButton
                    .getX(), oKButton.getY(), oKButton.getWidth(), oKButton
                    .getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(cancelButton, cancelButton
                    .getX(), cancelButton.getY(), cancelButton.getWidth(),
                    cancelButton.getHeight());
        }
    }

    private void initialize() {
        initializeDataFormatComponents();
        controller = new DataFormatKeypadController();
        // Closing from the window frame mirrors the button handlers: it restores the help type and
        // then reports its own option code.
        this.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp
                        .getApplication().getContextSensitiveHelpLauncher();
                aContextSensitiveHelpLauncher
                        .setCshType(aContextSensitiveHelpLauncher.getOldCshType());
                // closing the window reports option -1
                VNMApp.getApplication()
                        .getHWController().setOption(-1);

            }
        });
        initConnections();
    }

    /**
     * Builds the Hex-format model for the ATM_License_Key data type and attaches it and a keypad
     * controller to the entry field.
     */
    private void initializeDataFormatComponents() {
        enterTextFieldWithKeypadButton.setKeypadIcon();
        DataFormatTextFieldWithKeypadButtonModel model = new DataFormatTextFieldWithKeypadButtonModel();
        model.setDataType("ATM_License_Key");
        model.setFormatType("Hex");
        model.setTitle("ATM-1 License Key");
        // Fires when the user commits a value; processPropertyEvent forwards it to HWController.
        model.addPropertyChangeListener("PropertyDataValue", this);
        enterTextFieldWithKeypadButton.setModel(model);
        controller = new DataFormatKeypadController();
        enterTextFieldWithKeypadButton.setController(controller);
    }

    private void initConnections() {
        HWController hwController = VNMApp.getApplication().getHWController();
        // Without an HWController no license value or licenseOption events arrive, so
        // processPropertyEvent never hides the dialog.
        if (hwController != null) {
            hwController.addPropertyChangeListener("Prop License Value", this);
            hwController.addPropertyChangeListener("licenseOption", this);
        }
    }

    /**
     * Restores the help type that was in effect before the dialog opened. The dialog is not hidden
     * here; the only hide in this class is on the licenseOption path in processPropertyEvent.
     */
    void cancelButton_actionPerformed(ActionEvent e) {
        ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp
        .getApplication().getContextSensitiveHelpLauncher();
        aContextSensitiveHelpLauncher
                .setCshType(aContextSensitiveHelpLauncher.getOldCshType());
        // cancel reports option 2
        VNMApp.getApplication()
                .getHWController().setOption(2);
    }

    /**
     * Same sequence as Cancel with a different option code; whether the dialog closes depends on
     * the licenseOption event that follows.
     */
    void oKButton_actionPerformed(ActionEvent e) {
        ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp
        .getApplication().getContextSensitiveHelpLauncher();
        aContextSensitiveHelpLauncher
                .setCshType(aContextSensitiveHelpLauncher.getOldCshType());
        // OK reports option 0
        VNMApp.getApplication()
                .getHWController().setOption(0);

    }

    /**
     * Synchronized entry point for both event sources. Off the event thread the event is queued
     * with invokeLater, and the caller yields so the queued work can run. A null event is ignored.
     * Any exception caught here prints only the class name, not the cause.
     */
    public synchronized void propertyChange(PropertyChangeEvent pce) {

        try {
            if (pce != null) {
                final PropertyChangeEvent thisEvt = pce;
                // events are always processed on the Swing event thread
                if (SwingUtilities.isEventDispatchThread()) {
                    processPropertyEvent(thisEvt);
                } else {
                    Runnable invokeThread = new Runnable() {

                        public void run() {
                            processPropertyEvent(thisEvt);
                        }
                    };
                    SwingUtilities.invokeLater(invokeThread);
                    Thread.yield();
                }

            }
        } catch (Exception t) {
            System.out.println(getClass().getName() + ".propertyChange:");
        }
    }

    /**
     * Dispatches on property name; any other name does nothing. New values are cast to String.
     * When this runs through invokeLater, an exception is outside propertyChange's try block.
     */
    final void processPropertyEvent(PropertyChangeEvent e) {
        String propName = e.getPropertyName();
        if (propName.equals("PropertyDataValue")) {
            String newValue = (String) e.getNewValue();
            HWController hwController = VNMApp
                    .getApplication().getHWController();
            // The entered key goes straight to HWController; its validity is judged only when
            // licenseOption fires.
            hwController.setLicenceKey(newValue);

        } else if (propName.equals("Prop License Value")) {
            String newValue = (String) e.getNewValue();
            // Keeps the entry field in step with the value HWController holds.
            enterTextFieldWithKeypadButton.getModel().setData(newValue);
        } else if (propName.equals("licenseOption")) {

            // Checked in order: an invalid key first, then a communication error. Only when both
            // checks pass is the dialog hidden, so a rejected key leaves it open for another
            // attempt.
            if (!VNMApp.getApplication().getHWController()
                    .isValidLicenseKey()) {

                JOptionPane.showMessageDialog(this,
                        "Invalid ATM-1 License Key", "ATM-1 License Key",
                        JOptionPane.WARNING_MESSAGE);
            } else if (VNMApp.getApplication().getHWController().isShowError()) {
                ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp
                        .getApplication().getContextSensitiveHelpLauncher();
                // Switches help so that F1 leads to the error topic the message refers to. The
                // button and close handlers restore the old type afterwards.
                aContextSensitiveHelpLauncher
                        .setCshType("Show Error CSH");
                JOptionPane
                        .showMessageDialog(
                                this,
                                "Unable to communicate with the ATM-1 Trigger module\n\nPress F1 for more details.",
                                "E801", JOptionPane.ERROR_MESSAGE);

            } else {
                setVisible(false);
            }
        }

    }

    /**
     * Replaces the text jbInit put in the current-key label.
     */
    public void setCurrentLicenseValue(String currentLicenseValue) {
        this.currentValueLabel.setText(currentLicenseValue);
    }
}
