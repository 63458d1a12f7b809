/*
 * Builds a save/recall panel with labelled Save..., Recall... and Default buttons, a file-name
 * text field, and a button that opens an on-screen keyboard popup. Each child is created lazily by
 * its getter and placed on a GridBagLayout in initialize(). The four buttons share one
 * IvjEventHandler, which dispatches by event source. Save, Recall and Default presses end in empty
 * public hooks that a subclass can override, wrapped so any Throwable is only printed. The
 * keyboard button copies the field text into a KeyboardPopup, and the popup's "keyboardValue"
 * property change writes the edited text back into the field.
 */
package tek.swing.support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import tek.util.swing.KeyboardPopup;

public class SaveRecallPanelBase extends JPanel
implements FocusListener,
PropertyChangeListener {
    private TekPushButton ivjDefault = null;
    private TekLabel ivjDefaultLabel = null;
    private TekTextField ivjFileNameField = null;
    private TekLabel ivjFileNameLabel = null;
    private TekPushButton ivjRecall = null;
    private TekLabel ivjRecallLabel = null;
    private TekPushButton ivjSave = null;
    private TekLabel ivjsaveLabel = null;
    /**
     * One listener instance is shared by all four buttons; it tells them apart by comparing the
     * event source with the cached components.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private TekPushButton ivjEditButton = null;
    /**
     * Created on the first keyboard-button press, not during initialize(), so the popup window
     * does not exist until it is needed.
     */
    private KeyboardPopup ivjKeyboardPopup1 = null;

    /**
     * Only this constructor calls initialize(), so only panels built through it get their
     * children, layout and listeners.
     */
    public SaveRecallPanelBase() {
        super();
        initialize();
    }

    /**
        * @param layout java.awt.LayoutManager
        */
    public SaveRecallPanelBase(LayoutManager layout) {
        // Unlike the no-argument constructor, this one does not call initialize(), so the panel
        // starts empty with no buttons or handlers.
        super(layout);
    }

    /**
        * @param layout java.awt.LayoutManager
        * @param isDoubleBuffered boolean
        */
    public SaveRecallPanelBase(LayoutManager layout, boolean isDoubleBuffered) {
        // Does not call initialize(); the panel has no child components or button wiring.
        super(layout, isDoubleBuffered);
    }

    /**
        * @param isDoubleBuffered boolean
        */
    public SaveRecallPanelBase(boolean isDoubleBuffered) {
        // Does not call initialize(); the panel has no child components or button wiring.
        super(isDoubleBuffered);
    }

    /**
     * Any Throwable from the subclass handler reaches handleException, which reports it to the
     * error stream.
     */
    private void connEtoC1() {
        try {
            this.save_ActionEvents();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoC2() {
        try {
            this.recall_ActionEvents();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoC3() {
        try {
            this.default_ActionEvents();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Seeds the popup with the field's current text before showing it, so editing starts from what
     * is already typed. The edited value comes back asynchronously through propertyChange, not as
     * a return value here.
     */
    private void connEtoM1(ActionEvent arg1) {
        try {
            this.getKeyboardPopup1().setText(this.getFileNameField().getText());
            this.getKeyboardPopup1().show();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Empty hook reached through connEtoC3 when Default is pressed; a subclass supplies the
     * behaviour, and anything it throws is caught and printed there.
     */
    public void default_ActionEvents() {

    }

    /**
     * Lets subclasses read the file name without access to the private field; building the field
     * here if it does not yet exist.
     */
    public String fileNameFieldGetText() {
        return (getFileNameField().getText());
    }

    /**
     * Writes the field directly; does the same as setTextFieldText.
     */
    public void fileNameFieldSetText(String t) {
        getFileNameField().setText(t);
    }

    /**
     * The panel registers itself as its own focus listener in initialize(); both callbacks do
     * nothing.
     */
    public void focusGained(FocusEvent fe) {
    }

    public void focusLost(FocusEvent fe) {
    }

    /**
     * Lazily builds the button once. If construction throws, the field may stay null or
     * half-configured, because handleException only reports the error. Text position 2 and the
     * absolute bounds are overridden in practice by the GridBagLayout set in initialize().
     */
    private TekPushButton getDefault() {
        if (ivjDefault == null) {
            try {
                ivjDefault = new TekPushButton();
                ivjDefault.setName("Default");
                ivjDefault.setToolTipText("Recall the application defaults");
                ivjDefault.setFocusPainted(false);
                ivjDefault.setHorizontalTextPosition(2);
                ivjDefault.setActionCommand("Default");
                ivjDefault.setBounds(new java.awt.Rectangle(55, 147, 63, 30));
                ivjDefault.setMargin(new Insets(2, 2, 2, 2));
                ivjDefault.setMinimumSize(new Dimension(47, 30));
                ivjDefault.setLocation(new java.awt.Point(55, 147));
                ivjDefault.setText("Default");
                ivjDefault.setMaximumSize(new Dimension(47, 30));
                ivjDefault.setAlignmentX(0.5F);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDefault;
    }

    /**
     * Text is light grey (226,226,226) in bold 13-point Arial, left-aligned (SwingConstants.LEFT =
     * 2), matching the other labels. The fixed bounds and location are replaced by the
     * GridBagLayout once the label is added.
     */
    private TekLabel getDefaultLabel() {
        if (ivjDefaultLabel == null) {
            try {
                ivjDefaultLabel = new TekLabel();
                ivjDefaultLabel.setName("DefaultLabel");
                ivjDefaultLabel.setHorizontalTextPosition(2);
                ivjDefaultLabel.setBounds(new java.awt.Rectangle(14, 128, 146, 16));
                ivjDefaultLabel.setMinimumSize(new Dimension(137, 16));
                ivjDefaultLabel.setLocation(new java.awt.Point(14, 128));
                ivjDefaultLabel.setText("Recall default values:");
                ivjDefaultLabel.setMaximumSize(new Dimension(137, 16));
                ivjDefaultLabel.setForeground(new java.awt.Color(226, 226, 226));
                ivjDefaultLabel.setFont(new java.awt.Font("Arial", 1, 13));
                ivjDefaultLabel.setAlignmentX(0.5F);
                ivjDefaultLabel.setHorizontalAlignment(2);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDefaultLabel;
    }

    /**
     * If /keyboard.gif is missing from the classpath, getResource returns null and the ImageIcon
     * constructor throws. That exception is reported, and the button is still returned but without
     * its icon and sizes.
     */
    private TekPushButton getEditButton() {
        // Text is cleared so the button shows only the keyboard icon; preferred and minimum size
        // 22x16 keep it small beside the text field.
        if (ivjEditButton == null) {
            try {
                ivjEditButton = new TekPushButton();
                ivjEditButton.setName("EditButton");
                ivjEditButton.setToolTipText("Keyboard Popup");
                ivjEditButton.setText("");
                java.net.URL imgu = this.getClass().getResource("/keyboard.gif");

                ImageIcon image0 = new ImageIcon(imgu);
                ivjEditButton.setIcon(image0);
                ivjEditButton.setPreferredSize(new java.awt.Dimension(22, 16));
                ivjEditButton.setMinimumSize(new java.awt.Dimension(22, 16));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjEditButton;
    }

    /**
     * Minimum width 0 lets the GridBagLayout, which fills this field horizontally, shrink it
     * freely; minimum height stays 17. Colours give white text on a blue background.
     */
    private TekTextField getFileNameField() {
        if (ivjFileNameField == null) {
            try {
                ivjFileNameField = new TekTextField();
                ivjFileNameField.setName("FileNameField");
                ivjFileNameField.setLocation(new java.awt.Point(181, 150));
                ivjFileNameField.setBackground(new java.awt.Color(54, 108, 161));
                ivjFileNameField.setForeground(new java.awt.Color(255, 255, 255));
                ivjFileNameField.setBounds(new java.awt.Rectangle(181, 150, 185, 24));
                ivjFileNameField.setMinimumSize(new Dimension(0, 17));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjFileNameField;
    }

    /**
     * Centred text (SwingConstants.CENTER = 0), unlike the other labels, which are left-aligned.
     */
    private TekLabel getFileNameLabel() {
        if (ivjFileNameLabel == null) {
            try {
                ivjFileNameLabel = new TekLabel();
                ivjFileNameLabel.setName("FileNameLabel");
                ivjFileNameLabel.setHorizontalTextPosition(0);
                ivjFileNameLabel.setBounds(new java.awt.Rectangle(184, 130, 176, 16));
                ivjFileNameLabel.setMinimumSize(new Dimension(169, 16));
                ivjFileNameLabel.setLocation(new java.awt.Point(184, 130));
                ivjFileNameLabel.setText("File name for Save/Recall:");
                ivjFileNameLabel.setMaximumSize(new Dimension(169, 16));
                ivjFileNameLabel.setForeground(new java.awt.Color(226, 226, 226));
                ivjFileNameLabel.setFont(new java.awt.Font("Arial", 1, 13));
                ivjFileNameLabel.setAlignmentX(0.5F);
                ivjFileNameLabel.setHorizontalAlignment(0);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjFileNameLabel;
    }

    /**
     * DISPOSE_ON_CLOSE (2) releases the popup window when the user closes it. Registering this
     * panel as a property-change listener is what routes the popup's "keyboardValue" updates into
     * propertyChange.
     */
    private KeyboardPopup getKeyboardPopup1() {
        if (ivjKeyboardPopup1 == null) {
            try {
                ivjKeyboardPopup1 = new KeyboardPopup();
                ivjKeyboardPopup1.setName("KeyboardPopup1");
                ivjKeyboardPopup1.setDefaultCloseOperation(2);
                ivjKeyboardPopup1.addPropertyChangeListener(this);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjKeyboardPopup1;
    }

    /**
     * Action command and text are both "Recall..."; the event handler matches on the source
     * object, not on this command string.
     */
    private TekPushButton getRecall() {
        if (ivjRecall == null) {
            try {
                ivjRecall = new TekPushButton();
                ivjRecall.setName("Recall");
                ivjRecall.setToolTipText("Show the Recall File Chooser");
                ivjRecall.setFocusPainted(false);
                ivjRecall.setHorizontalTextPosition(2);
                ivjRecall.setActionCommand("Recall...");
                ivjRecall.setBounds(new java.awt.Rectangle(244, 74, 63, 30));
                ivjRecall.setMargin(new Insets(2, 2, 2, 2));
                ivjRecall.setMinimumSize(new Dimension(47, 30));
                ivjRecall.setLocation(new java.awt.Point(244, 74));
                ivjRecall.setText("Recall...");
                ivjRecall.setMaximumSize(new Dimension(47, 30));
                ivjRecall.setAlignmentX(0.5F);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjRecall;
    }

    private TekLabel getRecallLabel() {
        if (ivjRecallLabel == null) {
            try {
                ivjRecallLabel = new TekLabel();
                ivjRecallLabel.setName("RecallLabel");
                ivjRecallLabel.setHorizontalTextPosition(2);
                ivjRecallLabel.setBounds(new java.awt.Rectangle(13, 80, 204, 16));
                ivjRecallLabel.setMinimumSize(new Dimension(197, 16));
                ivjRecallLabel.setLocation(new java.awt.Point(13, 80));
                ivjRecallLabel.setText("Select file name to recall from:");
                ivjRecallLabel.setMaximumSize(new Dimension(197, 16));
                ivjRecallLabel.setForeground(new java.awt.Color(226, 226, 226));
                ivjRecallLabel.setFont(new java.awt.Font("Arial", 1, 13));
                ivjRecallLabel.setAlignmentX(0.5F);
                ivjRecallLabel.setHorizontalAlignment(2);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjRecallLabel;
    }

    /**
     * Same construction as getRecall, one row higher in the grid.
     */
    private TekPushButton getSave() {
        if (ivjSave == null) {
            try {
                ivjSave = new TekPushButton();
                ivjSave.setName("Save");
                ivjSave.setToolTipText("Show the Save File Chooser");
                ivjSave.setFocusPainted(false);
                ivjSave.setHorizontalTextPosition(2);
                ivjSave.setActionCommand("Save...");
                ivjSave.setBounds(new java.awt.Rectangle(244, 39, 63, 30));
                ivjSave.setMargin(new Insets(2, 2, 2, 2));
                ivjSave.setMinimumSize(new Dimension(47, 30));
                ivjSave.setLocation(new java.awt.Point(244, 39));
                ivjSave.setText("Save...");
                ivjSave.setMaximumSize(new Dimension(47, 30));
                ivjSave.setAlignmentX(0.5F);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjSave;
    }

    private TekLabel getsaveLabel() {
        if (ivjsaveLabel == null) {
            try {
                ivjsaveLabel = new TekLabel();
                ivjsaveLabel.setName("saveLabel");
                ivjsaveLabel.setHorizontalTextPosition(2);
                ivjsaveLabel.setBounds(new java.awt.Rectangle(23, 50, 194, 16));
                ivjsaveLabel.setMinimumSize(new Dimension(185, 16));
                ivjsaveLabel.setLocation(new java.awt.Point(23, 50));
                ivjsaveLabel.setText("Select file name to save into:");
                ivjsaveLabel.setMaximumSize(new Dimension(185, 16));
                ivjsaveLabel.setForeground(new java.awt.Color(226, 226, 226));
                ivjsaveLabel.setFont(new java.awt.Font("Arial", 1, 13));
                ivjsaveLabel.setAlignmentX(0.5F);
                ivjsaveLabel.setHorizontalAlignment(2);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjsaveLabel;
    }

	/**
	 * Reports exceptions raised while building or wiring the panel.
	 * @param exception 
	*/
    private void handleException(Throwable exception) {
        // Prints only and does not rethrow, so a failure in one getter or hook leaves the caller
        // running with whatever was built so far.
        System.err.println("--------- UNCAUGHT EXCEPTION ---------");
        exception.printStackTrace(System.err);
    }

    /**
     * Calls the getters, so any button not yet built is created here. Every button gets the same
     * handler; without this step the buttons render but do nothing.
     */
    private void initConnections() throws Exception {
        getSave().addActionListener(ivjEventHandler);
        getRecall().addActionListener(ivjEventHandler);
        getDefault().addActionListener(ivjEventHandler);
        getEditButton().addActionListener(ivjEventHandler);
    }

    /**
     * Grid, by row: 0 holds the save label (columns 0-1) and Save (column 3); 1 holds the recall
     * label and Recall; 2-3 hold the default label and Default, each spanning both rows, and the
     * file-name label (row 2, columns 3-4). Row 3 also holds the keyboard button (column 2) and
     * the text field (columns 3-6). Connections are made last, after every component has been
     * added.
     */
    private void initialize() {
        try {
            addFocusListener(this);
            setName("SaveRecallPanelBase");
            setLayout(new GridBagLayout());
            // 420x199 is the starting size; main uses it to size the preview frame.
            setSize(420, 199);
            GridBagConstraints constraintsDefault = new GridBagConstraints();
            constraintsDefault.gridx = 1;
            constraintsDefault.gridy = 2;
            constraintsDefault.gridheight = 2;
            // Anchor 14 is GridBagConstraints.SOUTHEAST, pinning Default to the bottom-right of
            // its two-row cell next to its label.
            constraintsDefault.anchor = 14;
            constraintsDefault.insets = new Insets(4, 1, 2, 4);
            add(getDefault(), constraintsDefault);

            GridBagConstraints constraintsSave = new GridBagConstraints();
            constraintsSave.gridx = 3;
            constraintsSave.gridy = 0;
            constraintsSave.anchor = 17;
            constraintsSave.weightx = 1.0;
            constraintsSave.insets = new Insets(4, 4, 4, 4);
            add(getSave(), constraintsSave);

            GridBagConstraints constraintsFileNameField = new GridBagConstraints();
            constraintsFileNameField.gridx = 3;
            constraintsFileNameField.gridy = 3;
            constraintsFileNameField.gridwidth = 4;
            // Fill 2 is HORIZONTAL; combined with weightx 1.0 the field stretches with the panel's
            // width.
            constraintsFileNameField.fill = 2;
            constraintsFileNameField.weightx = 1.0;
            constraintsFileNameField.insets = new Insets(4, 1, 4, 4);
            add(getFileNameField(), constraintsFileNameField);

            GridBagConstraints constraintsFileNameLabel = new GridBagConstraints();
            constraintsFileNameLabel.gridx = 3;
            constraintsFileNameLabel.gridy = 2;
            constraintsFileNameLabel.gridwidth = 2;
            constraintsFileNameLabel.insets = new Insets(8, 4, 4, 4);
            add(getFileNameLabel(), constraintsFileNameLabel);

            GridBagConstraints constraintsDefaultLabel = new GridBagConstraints();
            constraintsDefaultLabel.gridx = 0;
            constraintsDefaultLabel.gridy = 2;
            constraintsDefaultLabel.gridheight = 2;
            constraintsDefaultLabel.fill = 2;
            // Anchor 16 is SOUTHWEST, so the label sits at the bottom-left of its two-row span,
            // level with the Default button.
            constraintsDefaultLabel.anchor = 16;
            constraintsDefaultLabel.insets = new Insets(4, 4, 4, 1);
            add(getDefaultLabel(), constraintsDefaultLabel);

            GridBagConstraints constraintssaveLabel = new GridBagConstraints();
            constraintssaveLabel.gridx = 0;
            constraintssaveLabel.gridy = 0;
            constraintssaveLabel.gridwidth = 2;
            constraintssaveLabel.fill = 2;
            constraintssaveLabel.anchor = 17;
            constraintssaveLabel.weightx = 1.0;
            constraintssaveLabel.insets = new Insets(4, 4, 4, 4);
            add(getsaveLabel(), constraintssaveLabel);

            GridBagConstraints constraintsRecallLabel = new GridBagConstraints();
            constraintsRecallLabel.gridx = 0;
            constraintsRecallLabel.gridy = 1;
            constraintsRecallLabel.gridwidth = 2;
            constraintsRecallLabel.fill = 2;
            constraintsRecallLabel.anchor = 17;
            constraintsRecallLabel.insets = new Insets(4, 4, 4, 4);
            add(getRecallLabel(), constraintsRecallLabel);

            GridBagConstraints constraintsRecall = new GridBagConstraints();
            constraintsRecall.gridx = 3;
            constraintsRecall.gridy = 1;
            constraintsRecall.anchor = 17;
            constraintsRecall.weightx = 1.0;
            constraintsRecall.insets = new Insets(4, 4, 4, 4);
            add(getRecall(), constraintsRecall);

            GridBagConstraints constraintsEditButton = new GridBagConstraints();
            constraintsEditButton.gridx = 2;
            constraintsEditButton.gridy = 3;
            constraintsEditButton.insets = new Insets(4, 4, 4, 1);
            add(getEditButton(), constraintsEditButton);
            
            initConnections();
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    /**
     * Standalone preview: installs PhoenixLookAndFeel before building the panel so the components
     * pick it up, and exits the JVM when the window closes.
     */
    public static void main(java.lang.String[] args) {
        try {
            UIManager.getLookAndFeel();
            UIManager.setLookAndFeel(new tek.swing.plaf.PhoenixLookAndFeel());
            JFrame frame = new javax.swing.JFrame();
            SaveRecallPanelBase aSaveRecallPanelBase;
            aSaveRecallPanelBase = new SaveRecallPanelBase();
            frame.setContentPane(aSaveRecallPanelBase);
            frame.setSize(aSaveRecallPanelBase.getSize());
            frame.addWindowListener(
            new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent e) {
                    System.exit(0);
                }
            }
        );

            frame.setVisible(true);
        } catch (Throwable exception) {
            System.err.println("Exception occurred in main() of javax.swing.JPanel");
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Only the "keyboardValue" property is handled; its new value is cast to String, so a
     * non-String value would throw ClassCastException here.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();

        if (evt.getPropertyName().equals("keyboardValue")) {
            String s;
            s = (String) evt.getNewValue();
            this.setTextFieldText(s);
        }
    }

    /**
     * Empty hook reached through connEtoC2 when Recall is pressed; exceptions from an override are
     * caught and printed there.
     */
    public void recall_ActionEvents() {

    }

    /**
     * Empty hook reached through connEtoC1 when Save is pressed; exceptions from an override are
     * caught and printed there.
     */
    public void save_ActionEvents() {

    }

    /**
     * Target of the keyboard popup's result; replaces the whole field text.
     */
    public void setTextFieldText(String newText) {

        this.getFileNameField().setText(newText);
    }

    /**
     * Identity comparison works because each getter returns its cached instance once built. The
     * checks are independent ifs, so each event runs at most the one matching branch.
     */
    class IvjEventHandler implements ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            if (e.getSource() == SaveRecallPanelBase.this.getSave())
                connEtoC1();
            if (e.getSource() == SaveRecallPanelBase.this.getRecall())
                connEtoC2();
            if (e.getSource() == SaveRecallPanelBase.this.getDefault())
                connEtoC3();
            if (e.getSource() == SaveRecallPanelBase.this.getEditButton())
                connEtoM1(e);
        }
    }
}
