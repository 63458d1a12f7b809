/*
 * A modal dialog where the user picks which bus to list, the number format, and whether marker
 * readouts, the waveform and linked timestamps are shown. Each control's listener writes its
 * choice into the listing model reached through VNMApp's listing controller. Model property
 * changes come back through propertyChange, which moves them onto the event dispatch thread and
 * sets the controls to match. setListingModel must be called first, because it registers those
 * listeners and stores the model that processPropertyEvent and updateOnResultReady read. OK,
 * Cancel, closing the window and updateOnResultReady each set a configure-view option on the
 * model, and the dialog hides itself when the model reports that option.
 */
package tek.apps.dso.tdsvnm.ui.listingwindow;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.listingwindow.ListingConstants;
import tek.apps.dso.tdsvnm.listingwindow.ListingModel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;

public class ConfigureViewDialog extends JDialog
    implements PropertyChangeListener, ListingConstants {
    private TekLabelledPanel listingConfigPanel = new TekLabelledPanel();
    private TekLabel selectBusLabel = new TekLabel();
    private JComboBox selectBusComboBox = new JComboBox();
    private TekLabelledPanel windowPanel = new TekLabelledPanel();
    private JComboBox selectFormatComboBox = new JComboBox();
    private TekLabel selectFormatLabel = new TekLabel();
    private TekLabelledPanel formatPanel = new TekLabelledPanel();
    private TekBlueWindowControlPushButton cancelButton =
        new TekBlueWindowControlPushButton();
    private TekBlueWindowControlPushButton oKButton =
        new TekBlueWindowControlPushButton();
    private JCheckBox showReadoutsCheckBox = new JCheckBox();
    private JCheckBox showWfmCheckBox = new JCheckBox();
    private ListingModel listingModel;
    private JCheckBox linkTimestampsCheckBox = new JCheckBox();

    /**
     * The order matters: jbInit sets the VGA bounds that checkXGA reads back and rescales, and
     * initialize fills the combo boxes after they exist. An exception from any step is only
     * printed.
     */
    public ConfigureViewDialog() {
        try {
            jbInit();
            initialize();
            checkXGA();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /** component initialization */
    private void jbInit() throws Exception{

        // With no layout manager, every control sits where its setBounds rectangle puts it, in VGA
        // pixel coordinates relative to its parent panel.
        getContentPane().setLayout(null);

        listingConfigPanel.setTitle("Listing Configuration");

        listingConfigPanel.setBounds(new Rectangle(1, 0, 151, 103));

        selectBusLabel.setToolTipText("");
        selectBusLabel.setText("Select Bus");

        selectBusLabel.setBounds(new Rectangle(37, 16, 77, 21));

        // Being modal, a call to setVisible(true) blocks its caller until the dialog is hidden
        // again.
        setModal(true);

        setName("PreferencesDialog");

        setResizable(false);

        setTitle("Configure View");

        selectBusComboBox.setBounds(new Rectangle(37, 34, 77, 21));

        // JComboBox also fires this listener when the selection is changed from code, so the
        // setSelectedItem calls in initialize and processPropertyEvent pass through
        // selectBusComboBox_actionPerformed too.
        selectBusComboBox.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                   selectBusComboBox_actionPerformed(e);
               }
            });

        selectBusComboBox.setName("LWSelectBusComboBox");

        windowPanel.setTitle("Window");

        windowPanel.setBounds(new Rectangle(160, 0, 164, 103));

        windowPanel.setLayout(null);

        selectFormatComboBox.setName("LWSelectFormatComboBox");

        selectFormatComboBox.setBounds(new Rectangle(37, 48, 77, 21));

        selectFormatComboBox.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                   selectFormatComboBox_actionPerformed(e);
               }
            });

        selectFormatLabel.setBounds(new Rectangle(37, 23, 77, 21));

        selectFormatLabel.setText("Select");

        formatPanel.setLayout(null);

        formatPanel.setBounds(new Rectangle(1, 105, 151, 103));

        formatPanel.setTitle("Format");

        cancelButton.setBounds(new Rectangle(195, 211, 55, 30));

        cancelButton.setName("LWViewConfigureCancelButton");

        cancelButton.setText("Cancel");

        cancelButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                   cancelButton_actionPerformed(e);
               }
            });

        oKButton.setText("OK");

        oKButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                   oKButton_actionPerformed(e);
               }
            });

        oKButton.setBounds(new Rectangle(262, 211, 55, 30));

        oKButton.setName("LWViewConfigureOKButton");

        showReadoutsCheckBox.setBackground(new Color(39, 78, 117));

        showReadoutsCheckBox.setForeground(Color.white);

        showReadoutsCheckBox.setName("LWShowMarkerReadoutsCheckBox");

        showReadoutsCheckBox.setText("Show Marker Readouts");

        showReadoutsCheckBox.setBounds(new Rectangle(10, 22, 148, 29));

        showReadoutsCheckBox.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                   showReadoutsCheckBox_actionPerformed(e);
               }
            });

        showWfmCheckBox.setBounds(new Rectangle(10, 61, 138, 29));

        showWfmCheckBox.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                   showWfmCheckBox_actionPerformed(e);
               }
            });

        showWfmCheckBox.setBackground(new Color(39, 78, 117));

        showWfmCheckBox.setForeground(Color.white);

        showWfmCheckBox.setName("LWShowWaveformCheckBox");

        showWfmCheckBox.setText("Show Waveform");

        linkTimestampsCheckBox.setText("Link Timestamps");

        linkTimestampsCheckBox.setName("LWShowWaveformCheckBox");

        linkTimestampsCheckBox.setForeground(Color.white);

        linkTimestampsCheckBox.setBackground(new Color(39, 78, 117));

        linkTimestampsCheckBox.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                   linkTimestampsCheckBox_actionPerformed(e);
               }
            });

        linkTimestampsCheckBox.setBounds(new Rectangle(18, 61, 114, 29));

        // Each label, combo box and checkbox goes into one of the three titled panels, so its
        // bounds are relative to that panel. The buttons and panels go straight into the content
        // pane.
        formatPanel.add(selectFormatLabel, null);
        formatPanel.add(selectFormatComboBox, null);
        getContentPane().add(windowPanel, null);
        getContentPane().add(formatPanel, null);
        getContentPane().add(listingConfigPanel, null);
        listingConfigPanel.add(linkTimestampsCheckBox, null);
        listingConfigPanel.add(selectBusLabel, null);
        listingConfigPanel.add(selectBusComboBox, null);
        getContentPane().add(oKButton, null);
        getContentPane().add(cancelButton, null);
        windowPanel.add(showWfmCheckBox, null);
        windowPanel.add(showReadoutsCheckBox, null);
    }

    /**
     * Runs only on an XGA display and leaves VGA bounds untouched otherwise. The panels use the
     * panel-specific mapping, labels, combos and buttons pass their current bounds explicitly, and
     * the checkboxes use the single-argument form.
     */
    private void checkXGA() {
        if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
            // panels and controls are rescaled from VGA to the modified
            // XGA layout
            DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(listingConfigPanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(windowPanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(formatPanel);

            mapper.mapBoundsVGAToRescalledModifiedXGA(selectBusLabel,
                                                      selectBusLabel.getX(),
                                                      selectBusLabel.getY(),
                                                      selectBusLabel.getWidth(),
                                                      selectBusLabel
                                                          .getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGA(selectBusComboBox,
                                                      selectBusComboBox.getX(),
                                                      selectBusComboBox.getY(),
                                                      selectBusComboBox
                                                          .getWidth(),
                                                      selectBusComboBox
                                                          .getHeight());

            mapper
                .mapBoundsVGAToRescalledModifiedXGA(selectFormatLabel,
                                                    selectFormatLabel.getX(),
                                                    selectFormatLabel.getY(),
                                                    selectFormatLabel
                                                        .getWidth(),
                                                    selectFormatLabel
                                                        .getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGA(selectFormatComboBox,
                                                      selectFormatComboBox
                                                          .getX(),
                                                      selectFormatComboBox
                                                          .getY(),
                                                      selectFormatComboBox
                                                          .getWidth(),
                                                      selectFormatComboBox
                                                          .getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGA(showReadoutsCheckBox);

            mapper.mapBoundsVGAToRescalledModifiedXGA(showWfmCheckBox);

            mapper.mapBoundsVGAToRescalledModifiedXGA(linkTimestampsCheckBox);

            mapper.mapBoundsVGAToRescalledModifiedXGA(cancelButton,
                                                      cancelButton.getX(),
                                                      cancelButton.getY(),
                                                      cancelButton.getWidth(),
                                                      cancelButton.getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGA(oKButton, oKButton.getX(),
                                                      oKButton.getY(), oKButton
                                                          .getWidth(), oKButton
                                                          .getHeight());
        }
    }

    /**
     * Defaults are bus "Both" and format "Hex". The window listener lets the model tell a window
     * close (-1) apart from OK (0) and Cancel (2).
     */
    private void initialize() {
        selectBusComboBox.addItem("Bus1");
        selectBusComboBox.addItem("Bus2");
        selectBusComboBox.addItem("Both");
        selectBusComboBox.setSelectedItem("Both");
        selectFormatComboBox.addItem("Hex");
        selectFormatComboBox.addItem("Binary");
        selectFormatComboBox.setSelectedItem("Hex");
        // Comparing a literal with itself is always true, so both checkboxes start checked
        // regardless of the model's state. Later events from the model correct them.
        showReadoutsCheckBox.setSelected("Show Marker Readouts".equals
                                             ("Show Marker Readouts"));
        showWfmCheckBox.setSelected("Show Plot Wfm".equals("Show Plot Wfm"));
        addWindowListener(new WindowAdapter() {
                              public void windowClosing(WindowEvent e) {
                                  VNMApp.getApplication()
                                      .getListingController().getListingModel()
                                      .setConfigureViewOption(-1);
                              }
                          });
    }

    /**
     * Subscribes to the six properties that processPropertyEvent handles, on whatever model is
     * stored at the time of the call.
     */
    private void initConnections() {
        getListingModel().addPropertyChangeListener("Property Format", this);
        getListingModel().addPropertyChangeListener("Property Marker Readouts",
                                                    this);
        getListingModel().addPropertyChangeListener("Property Plot Wfm", this);
        getListingModel().addPropertyChangeListener("Prop Show Bus", this);
        getListingModel().addPropertyChangeListener("Prop config view option"
                                                    ,
                                                    this);
        getListingModel().addPropertyChangeListener
            ("Prop LW Link Timestamps", this);
    }

    /**
     * Passes the chosen bus to setShowBus and then derives the active bus. "Bus1" and "Bus2" map
     * to themselves, while "Both" keeps the model's current active bus. For example, picking
     * "Both" while the active bus is "Bus2" leaves it "Bus2". The listing row selection is then
     * reset to 0. The null checks skip work when nothing is selected or before a listing
     * controller exists.
     */
    void selectBusComboBox_actionPerformed(ActionEvent e) {
        Object source = selectBusComboBox.getSelectedItem();
        if (source != null && VNMApp.getApplication().getListingController()
                                  != null) {
            ListingModel lm = VNMApp.getApplication().getListingController()
                                  .getListingModel();
            lm.setShowBus((String) source);
            if (source.equals("Bus1")) {
                source = "Bus1";
            }
            else if (source.equals("Bus2")) {
                source = "Bus2";
            }
            else if (source.equals("Both")) {
                source = lm.getActiveBus();
            }
            lm.setActiveBus((String) source);
            lm.setSelectedRow(0);
        }
    }

    /**
     * Forwards the chosen format string to the model under the same null guards as the bus combo.
     */
    void selectFormatComboBox_actionPerformed(ActionEvent e) {
        Object source = selectFormatComboBox.getSelectedItem();
        if (source != null && VNMApp.getApplication().getListingController()
                                  != null) {
            VNMApp.getApplication().getListingController().getListingModel()
                .setFormatType((String) source);
        }
    }

    /**
     * Cancel reports option 2 and does not hide the dialog itself. Hiding happens in
     * processPropertyEvent when the model reports "Prop config view option".
     */
    void cancelButton_actionPerformed(ActionEvent e) {
        VNMApp.getApplication().getListingController().getListingModel()
            .setConfigureViewOption(2);

    }

    /**
     * OK reports option 0. As with Cancel, the dialog is hidden only through the model's property
     * event.
     */
    void oKButton_actionPerformed(ActionEvent e) {
        VNMApp.getApplication().getListingController().getListingModel()
            .setConfigureViewOption(0);
    }

    /**
     * The event may be fired on any thread, but Swing components must be touched only on the event
     * dispatch thread. The event is therefore handled inline when already on that thread, and
     * otherwise queued with invokeLater. The final local lets the anonymous Runnable capture the
     * event. A caught exception prints only the class and method name.
     */
    public synchronized void propertyChange(PropertyChangeEvent pce) {
        try {
            if (pce != null) {
                final PropertyChangeEvent thisEvt = pce;
                if (SwingUtilities.isEventDispatchThread()) {
                    processPropertyEvent(thisEvt);
                }
                // perform a post on the AWT-Event Dispatch Thread ...
                else {
                    Runnable invokeThread = new Runnable() {
                                                public void run() {
                                                    processPropertyEvent
                                                        (thisEvt);
                                                }
                                            };
                    SwingUtilities.invokeLater(invokeThread);
                    Thread.yield();
                }
            }
        }
        catch (Exception t) {
            System.out.println(getClass().getName() + ".propertyChange:");
        }
    }

    /* process property change on AWT-Event Dispatch thread ... */
    final void processPropertyEvent(PropertyChangeEvent e) {
        // Dispatches on the property name. The four value-carrying properties cast getNewValue to
        // String, so the model must send Strings for them.
        String propName = e.getPropertyName();
        if (propName.equals("Property Format")) {
            String newValue = (String) e.getNewValue();
            // Changing the selection here re-fires the combo's action listener, which writes the
            // same value back to the model.
            selectFormatComboBox.setSelectedItem(newValue);
        }
        else if (propName.equals("Prop Show Bus")) {
            String newValue = (String) e.getNewValue();
            selectBusComboBox.setSelectedItem(newValue);
            // Showing both buses forces Hex and locks the format combo, and enables timestamp
            // linking, which applies only to two buses. For example, if "Both" arrives while the
            // format is "Binary", setFormatType("Hex") is called. A single bus re-enables the
            // format combo and disables linking.
            boolean isShow2Buses = newValue.equals("Both");
            if (isShow2Buses && !getListingModel().getFormatType().equals
                ("Hex")) {
                // force both buses to be listed in hex
                getListingModel().setFormatType("Hex");
            }
            selectFormatComboBox.setEnabled(!isShow2Buses);
            linkTimestampsCheckBox.setEnabled(isShow2Buses);
        }
        else if (propName.equals("Property Marker Readouts")) {
            String newValue = (String) e.getNewValue();
            // The checkbox is ticked only for the exact string "Show Marker Readouts". Any other
            // value, such as "Hide Marker Readouts", clears it.
            showReadoutsCheckBox.setSelected(newValue.equals
                ("Show Marker Readouts"));
        }
        else if (propName.equals("Property Plot Wfm")) {
            String newValue = (String) e.getNewValue();
            showWfmCheckBox.setSelected(newValue.equals("Show Plot Wfm"));
        }
        else if (propName.equals("Prop config view option")) {
            // Reached after OK, Cancel, window close or updateOnResultReady set the option on the
            // model. The value is not inspected.
            setVisible(false);
        }
        else if (!propName.equals("Prop Reasults Ready")
                 && propName.equals("Prop LW Link Timestamps")) {
            linkTimestampsCheckBox.setSelected(getListingModel()
                                                   .isLinkTimestamps());
        }
    }

    public void updateOnResultReady() {
        // enable bus&format combo boxes for Dual Bus acq mode only
        // also force "Both" bus and Hex format for Dual Bus mode
        String bus2Type = VNMApp.getApplication().getCommonConfiguration()
            .getBus2Type();
        // If either the second bus type or its source is "None", only one bus is acquired.
        String bus2Src = VNMApp.getApplication().getCommonConfiguration()
            .getBus2Source();
        // dual bus mode?
        if (bus2Type.equals("None") || bus2Src.equals("None")) {
            // The setter is called only when the value differs from the model's current one.
            if (!getListingModel().getShowBus().equals("Bus1")) {
                getListingModel().setShowBus("Bus1");
            }
            // With one bus, the bus combo is locked to Bus1 and the format can be chosen freely.
            selectBusComboBox.setEnabled(false);
            selectFormatComboBox.setEnabled(true);
        }
        else {
            // With two buses, the listing is switched to "Both", the bus combo is enabled, and the
            // format is forced to "Hex" and then locked.
            if (!getListingModel().getShowBus().equals("Both")) {
                getListingModel().setShowBus("Both");
            }
            selectBusComboBox.setEnabled(true);
            if (!getListingModel().getFormatType().equals("Hex")) {
                getListingModel().setFormatType("Hex");
            }
            selectFormatComboBox.setEnabled(false);
        }
        // Linking is ticked exactly when the model now reports "Both", so it is cleared in
        // single-bus mode. The model is then told the configuration is accepted (option 0).
        linkTimestampsCheckBox.setSelected(getListingModel().getShowBus()
                                               .equals("Both"));
        getListingModel().setConfigureViewOption(0);
    }

    /**
     * Must be called before model events are expected, since it also registers this dialog as a
     * listener on the given model.
     */
    public void setListingModel(ListingModel listingModel) {
        this.listingModel = listingModel;
        initConnections();
    }

    public ListingModel getListingModel() {
        return listingModel;
    }

    /**
     * Turns the checkbox state into the strings that processPropertyEvent compares against when
     * the model echoes the change.
     */
    void showReadoutsCheckBox_actionPerformed(ActionEvent e) {
        VNMApp.getApplication().getListingController().getListingModel()
            .setMarkerReadout(showReadoutsCheckBox.isSelected() ? 
                              "Show Marker Readouts": "Hide Marker Readouts");
    }

    /**
     * Same mapping for the waveform: "Show Plot Wfm" when ticked, "Hide Plot Wfm" otherwise.
     */
    void showWfmCheckBox_actionPerformed(ActionEvent e) {
        VNMApp.getApplication().getListingController().getListingModel()
            .setPlotWfm(showWfmCheckBox.isSelected() ? "Show Plot Wfm" : 
                        "Hide Plot Wfm");
    }

    /**
     * Unlike the other two checkboxes, this one passes its boolean state to the model directly.
     */
    void linkTimestampsCheckBox_actionPerformed(ActionEvent e) {
        VNMApp.getApplication().getListingController().getListingModel()
            .setLinkTimestamps(linkTimestampsCheckBox.isSelected());
    }
}
