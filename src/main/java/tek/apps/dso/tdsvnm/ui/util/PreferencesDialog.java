/*
 * A modal preferences dialog that binds its controls two ways to the application's
 * PreferencesConfiguration. Each combo box, check box, button and numeric input writes its value
 * into the configuration through a setter, and the configuration's property-change events set the
 * same controls back. The constructor runs jbInit, which builds every control at fixed VGA
 * coordinates, then checkXGA, which rescales those bounds on an XGA display, then initialize,
 * which fills the lists, picks defaults, attaches listeners and sets numeric ranges. Every
 * incoming event from PreferencesConfiguration, CommonConfiguration, MeasurementsController and
 * the knob models passes through propertyChange, which moves it onto the Swing event thread before
 * processPropertyEvent dispatches on the property name. The sources held in CommonConfiguration
 * decide which controls are enabled, and any preferencesOption change, caused by OK, Cancel or
 * closing the window, hides the dialog.
 */
package tek.apps.dso.tdsvnm.ui.util;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.PreferencesConstants;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.apps.dso.tdsvnm.data.PreferencesConfiguration;
import tek.apps.dso.tdsvnm.meas.MeasurementsController;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.KnobControllerModel;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledNumericInput;
import tek.swing.support.TekLabelledPanel;

/**
 * Implementing PreferencesConstants gives this class unqualified access to
 * TWO_CHANNEL_MATH_DESTINATIONS, FOUR_CHANNEL_MATH_DESTINATIONS and REF_LEVEL_UNITS, which
 * initialize uses to fill the combo boxes.
 */
public class PreferencesDialog extends JDialog implements
        PropertyChangeListener, PreferencesConstants {
    /**
     * Holds the three math destination combo boxes and their labels; it is 129 pixels tall from y
     * 0, so referenceLevelPanel starts just below it at y 131.
     */
    private TekLabelledPanel mathDestinationPanel = new TekLabelledPanel();

    private TekLabel bus1SourceLabel = new TekLabel();

    private TekLabel canNodeSourceLabel = new TekLabel();

    /**
     * Filled from the channel-count list in initialize; a selection is written to the
     * configuration as the Bus1 math destination, and the configuration's echo selects it again.
     */
    private JComboBox bus1SourceComboBox = new JComboBox();

    private JComboBox bus2SourceComboBox = new JComboBox();

    private JComboBox canNodeSourceComboBox = new JComboBox();

    /**
     * Holds the three per-source panels side by side at x 6, 119 and 231, each 111 wide (ending at
     * 117, 230 and 342 inside its 348 width), plus the autoset check box.
     */
    private TekLabelledPanel referenceLevelPanel = new TekLabelledPanel();

    /**
     * Each Perc input shares its rectangle with the matching Abs input, so processPropertyEvent
     * shows one pair per source and hides the other depending on the units; the Perc pair starts
     * visible because the default unit is Perc(%).
     */
    private TekLabelledNumericInput bus1MidPercInput = new TekLabelledNumericInput();

    private TekLabelledPanel bus1SourcePanel = new TekLabelledPanel();

    private JComboBox bus1UnitsComboBox = new JComboBox();

    private TekLabel bus1UnitsLabel = new TekLabel();

    private TekLabelledNumericInput bus1HysPercInput = new TekLabelledNumericInput();

    /**
     * Starts hidden like every Abs input and becomes visible only when the Bus1 units change to
     * something other than Perc(%).
     */
    private TekLabelledNumericInput bus1HysAbsInput = new TekLabelledNumericInput();

    private TekLabelledNumericInput bus1MidAbsInput = new TekLabelledNumericInput();

    private TekLabelledNumericInput bus2MidAbsInput = new TekLabelledNumericInput();

    private TekLabelledNumericInput bus2MidPercInput = new TekLabelledNumericInput();

    private JComboBox bus2UnitsComboBox = new JComboBox();

    private TekLabelledNumericInput bus2HysPercInput = new TekLabelledNumericInput();

    private TekLabel bus2UnitsLabel = new TekLabel();

    private TekLabelledNumericInput bus2HysAbsInput = new TekLabelledNumericInput();

    private TekLabelledPanel bus2SourcePanel = new TekLabelledPanel();

    private TekLabelledNumericInput canNodeMidPercInput = new TekLabelledNumericInput();

    private TekLabelledNumericInput canNodeHysAbsInput = new TekLabelledNumericInput();

    private TekLabelledNumericInput canNodeHysPercInput = new TekLabelledNumericInput();

    /**
     * Taller than the bus panels (213 against 182) because it also holds the slope combo above the
     * units row, which moves its Mid and Hysteresis inputs down by 33, from y 71 and 124 to 104
     * and 157.
     */
    private TekLabelledPanel canNodeSourcePanel = new TekLabelledPanel();

    private TekLabelledNumericInput canNodeMidAbsInput = new TekLabelledNumericInput();

    private JComboBox canNodeUnitsComboBox = new JComboBox();

    private TekLabel canNodeUnitsLabel = new TekLabel();

    /**
     * OK and Cancel do not hide the dialog themselves; they set an option value in the
     * configuration, and that option's change event hides it.
     */
    private TekBlueWindowControlPushButton cancelButton = new TekBlueWindowControlPushButton();

    private TekBlueWindowControlPushButton oKButton = new TekBlueWindowControlPushButton();

    private TekLabel canNodeSlopeLabel = new TekLabel();

    private JComboBox canNodeSlopeComboBox = new JComboBox();

    private TekLabel bus2SourceLabel = new TekLabel();

    /**
     * Mirrors the configuration's autoset-every-time flag: clicks write the flag, and
     * preferenceAutosetEveryTime events set the box back.
     */
    private JCheckBox jCheckBoxAutosetRequired = new JCheckBox();

    /**
     * Class Constructor
     */

    public PreferencesDialog() {
        // The three steps must run in this order, because checkXGA reads the bounds that jbInit
        // sets, and initialize needs the controls and their action adapters to exist already. An
        // exception in any step is printed and the remaining steps are skipped, leaving the dialog
        // as far as it got.
        try {
            jbInit();
            checkXGA();
            initialize();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize GUI components.
     */

    private void jbInit() throws Exception {
        // With a null layout, each component is placed only by its setBounds call below; a
        // component left without bounds has zero size and does not show.
        getContentPane().setLayout(null);
        mathDestinationPanel.setTitle("Math Destination (for Single-Ended Probes)");
        mathDestinationPanel.setBounds(new Rectangle(1, 0, 348, 129));
        bus1SourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        bus1SourceLabel.setText("Bus1 Source");
        bus1SourceLabel.setBounds(new Rectangle(8, 23, 179, 23));
        canNodeSourceLabel.setBounds(new Rectangle(8, 84, 180, 23));
        canNodeSourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        canNodeSourceLabel.setText("CAN Node Sensor Source");
        // Because the dialog is modal, showing it blocks the caller until processPropertyEvent
        // hides it on a preferencesOption change.
        setModal(true);
        setName("PreferencesDialog");
        setResizable(false);
        setTitle("Preferences");
        bus1SourceComboBox.setBounds(new Rectangle(192, 23, 77, 21));
        // The action adapter is attached here, before initialize fills and selects items, so the
        // selections made there already reach the handler and write to the configuration.
        bus1SourceComboBox.addActionListener(new PreferencesDialog_bus1SourceComboBox_actionAdapter(this));
        bus1SourceComboBox.setName("PreferencesBus1MathComboBox");

        bus2SourceComboBox.setName("PreferencesBus2MathComboBox");
        bus2SourceComboBox.setBounds(new Rectangle(192, 52, 77, 21));
        bus2SourceComboBox.addActionListener(new PreferencesDialog_bus2SourceComboBox_actionAdapter(this));

        canNodeSourceComboBox.setName("PreferencesCANNodeMathComboBox");
        canNodeSourceComboBox.setBounds(new Rectangle(192, 86, 77, 21));
        canNodeSourceComboBox.addActionListener(new PreferencesDialog_canNodeSourceComboBox_actionAdapter(this));

        referenceLevelPanel.setTitle("Reference Level");
        // Starts at y 131 and is 235 tall, so it ends at 366; the OK and Cancel buttons at y 370
        // sit just below it in the content pane.
        referenceLevelPanel.setBounds(new Rectangle(1, 131, 348, 235));
        referenceLevelPanel.setLayout(null);
        bus1MidPercInput.setTitle("Mid");
        bus1MidPercInput.setName("PreferencesBus1MidPercInput");
        bus1MidPercInput.setBounds(new Rectangle(6, 71, 99, 49));
        bus1SourcePanel.setTitle("Bus1 Source");
        bus1SourcePanel.setBounds(new Rectangle(6, 15, 111, 182));
        bus1SourcePanel.setLayout(null);
        bus1UnitsComboBox.setBounds(new Rectangle(17, 44, 77, 21));
        bus1UnitsComboBox.addActionListener(new PreferencesDialog_bus1UnitsComboBox_actionAdapter(this));
        bus1UnitsComboBox.setName("PreferencesBus1UnitsComboBox");
        bus1UnitsLabel.setText("Units");
        bus1UnitsLabel.setBounds(new Rectangle(22, 20, 66, 23));
        bus1HysPercInput.setTitle("Hysteresis");
        bus1HysPercInput.setName("PreferencesBus1HysPercInput");
        bus1HysPercInput.setBounds(new Rectangle(6, 124, 99, 49));
        // The Abs inputs start hidden because the units default to Perc(%); each occupies the same
        // rectangle as its Perc counterpart.
        bus1HysAbsInput.setVisible(false);
        bus1HysAbsInput.setTitle("Hysteresis");
        bus1HysAbsInput.setName("PreferencesBus1HysAbsInput");
        bus1HysAbsInput.setBounds(new Rectangle(6, 124, 99, 49));
        bus1MidAbsInput.setVisible(false);
        bus1MidAbsInput.setTitle("Mid");
        bus1MidAbsInput.setName("PreferencesBus1MidAbsInput");
        bus1MidAbsInput.setBounds(new Rectangle(6, 71, 99, 49));
        bus2MidAbsInput.setBounds(new Rectangle(6, 71, 99, 49));
        bus2MidAbsInput.setTitle("Mid");
        bus2MidAbsInput.setVisible(false);
        bus2MidAbsInput.setName("PreferencesBus2MidAbsInput");
        bus2MidPercInput.setBounds(new Rectangle(6, 71, 99, 49));
        bus2MidPercInput.setName("PreferencesBus2MidPercInput");
        bus2MidPercInput.setTitle("Mid");
        bus2UnitsComboBox.setName("PreferencesBus2UnitsComboBox");
        bus2UnitsComboBox.setBounds(new Rectangle(17, 44, 77, 21));
        bus2UnitsComboBox.addActionListener(new PreferencesDialog_bus2UnitsComboBox_actionAdapter(this));
        bus2HysPercInput.setBounds(new Rectangle(6, 124, 99, 49));
        bus2HysPercInput.setName("PreferencesBus2HysPercInput");
        bus2HysPercInput.setTitle("Hysteresis");
        bus2UnitsLabel.setBounds(new Rectangle(22, 20, 66, 23));
        bus2UnitsLabel.setText("Units");
        bus2HysAbsInput.setBounds(new Rectangle(6, 124, 99, 49));
        bus2HysAbsInput.setName("PreferencesBus2HysAbsInput");
        bus2HysAbsInput.setTitle("Hysteresis");
        bus2HysAbsInput.setVisible(false);
        bus2SourcePanel.setLayout(null);
        bus2SourcePanel.setBounds(new Rectangle(119, 15, 111, 182));
        bus2SourcePanel.setTitle("Bus2 Source");
        canNodeMidPercInput.setTitle("Mid");
        canNodeMidPercInput.setName("PreferencesCANNodeMidPercInput");
        canNodeMidPercInput.setBounds(new Rectangle(6, 104, 99, 49));
        canNodeHysAbsInput.setVisible(false);
        canNodeHysAbsInput.setTitle("Hysteresis");
        canNodeHysAbsInput.setName("PreferencesCANNodeHysAbsInput");
        canNodeHysAbsInput.setBounds(new Rectangle(6, 157, 99, 49));
        canNodeHysPercInput.setTitle("Hysteresis");
        canNodeHysPercInput.setName("PreferencesCANNodeHysPercInput");
        canNodeHysPercInput.setBounds(new Rectangle(6, 157, 99, 49));
        canNodeSourcePanel.setTitle("CAN Node Source");
        canNodeSourcePanel.setBounds(new Rectangle(231, 15, 111, 213));
        canNodeSourcePanel.setLayout(null);
        canNodeMidAbsInput.setBounds(new Rectangle(6, 104, 99, 49));
        canNodeMidAbsInput.setTitle("Mid");
        canNodeMidAbsInput.setVisible(false);
        canNodeMidAbsInput.setName("PreferencesCANNodeMidAbsInput");
        canNodeUnitsComboBox.setName("PreferencesCANNodeUnitsComboBox");
        canNodeUnitsComboBox.setBounds(new Rectangle(17, 77, 77, 21));
        canNodeUnitsComboBox.addActionListener(new PreferencesDialog_canNodeUnitsComboBox_actionAdapter(this));
        canNodeUnitsLabel.setBounds(new Rectangle(22, 59, 66, 17));
        canNodeUnitsLabel.setText("Units");
        // The buttons are placed in the content pane's own coordinates, not inside a panel: Cancel
        // at x 215 and OK at x 286, both 55 wide.
        cancelButton.setBounds(new Rectangle(215, 370, 55, 30));
        cancelButton.setName("PreferenceCancelButton");
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new PreferencesDialog_cancelButton_actionAdapter(this));
        oKButton.setText("OK");
        oKButton.addActionListener(new PreferencesDialog_oKButton_actionAdapter(this));
        oKButton.setBounds(new Rectangle(286, 370, 55, 30));
        oKButton.setName("PreferenceOKButton");
        canNodeSlopeLabel.setText("Slope");
        canNodeSlopeLabel.setBounds(new Rectangle(22, 19, 66, 17));
        canNodeSlopeComboBox.addActionListener(new PreferencesDialog_canNodeSlopeComboBox_actionAdapter(this));
        canNodeSlopeComboBox.setBounds(new Rectangle(17, 35, 77, 21));
        canNodeSlopeComboBox.setName("PreferencesCANNodeSlopeComboBox");
        bus2SourceLabel.setBounds(new Rectangle(8, 51, 179, 23));
        bus2SourceLabel.setText("Bus2 Source");
        bus2SourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        jCheckBoxAutosetRequired.setBackground(new Color(39, 78, 117));
        jCheckBoxAutosetRequired.setForeground(Color.white);
        jCheckBoxAutosetRequired.setText("Do Autoset Every Time");
        // Lies in referenceLevelPanel at y 204, below the bus panels, which end at 15 + 182 = 197.
        // It ends at x 219, left of the taller CAN panel that starts at x 231.
        jCheckBoxAutosetRequired.setBounds(new Rectangle(36, 204, 183, 22));
        jCheckBoxAutosetRequired.addActionListener(new
                PreferencesDialog_jCheckBoxAutosetRequired_actionAdapter(this));
        // The nesting is content pane, then mathDestinationPanel and referenceLevelPanel, then the
        // three source panels; each child's bounds are relative to the parent it is added to here.
        getContentPane().add(mathDestinationPanel, null);
        mathDestinationPanel.add(bus1SourceComboBox, null);
        mathDestinationPanel.add(bus2SourceComboBox, null);
        mathDestinationPanel.add(canNodeSourceComboBox, null);
        mathDestinationPanel.add(canNodeSourceLabel, null);
        mathDestinationPanel.add(bus1SourceLabel, null);
        mathDestinationPanel.add(bus2SourceLabel, null);
        getContentPane().add(referenceLevelPanel, null);
        referenceLevelPanel.add(bus1SourcePanel, null);
        bus1SourcePanel.add(bus1UnitsLabel, null);
        bus1SourcePanel.add(bus1UnitsComboBox, null);
        bus1SourcePanel.add(bus1MidPercInput, null);
        bus1SourcePanel.add(bus1HysPercInput, null);
        bus1SourcePanel.add(bus1HysAbsInput, null);
        bus1SourcePanel.add(bus1MidAbsInput, null);
        bus2SourcePanel.add(bus2UnitsLabel, null);
        bus2SourcePanel.add(bus2UnitsComboBox, null);
        bus2SourcePanel.add(bus2MidPercInput, null);
        bus2SourcePanel.add(bus2HysPercInput, null);
        bus2SourcePanel.add(bus2HysAbsInput, null);
        bus2SourcePanel.add(bus2MidAbsInput, null);
        referenceLevelPanel.add(bus2SourcePanel, null);
        canNodeSourcePanel.add(canNodeHysAbsInput, null);
        canNodeSourcePanel.add(canNodeMidAbsInput, null);
        canNodeSourcePanel.add(canNodeUnitsComboBox, null);
        canNodeSourcePanel.add(canNodeMidPercInput, null);
        canNodeSourcePanel.add(canNodeHysPercInput, null);
        canNodeSourcePanel.add(canNodeUnitsLabel, null);
        canNodeSourcePanel.add(canNodeSlopeComboBox, null);
        canNodeSourcePanel.add(canNodeSlopeLabel, null);
        referenceLevelPanel.add(jCheckBoxAutosetRequired, null);
        referenceLevelPanel.add(canNodeSourcePanel, null);
        getContentPane().add(oKButton, null);
        getContentPane().add(cancelButton, null);
    }

    /**
     * Adjusts the GUI controls for XGA display
     */

    private void checkXGA() {
        // Bounds change only on an XGA display; otherwise the VGA rectangles from jbInit stay.
        // Panels and numeric inputs go through the Panel variant of the mapper, while labels,
        // combo boxes, buttons and the check box go through mapBoundsVGAToRescalledModifiedXGA,
        // either with their current bounds passed explicitly or with the component alone.
        if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
            DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(mathDestinationPanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(referenceLevelPanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(bus1SourcePanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(bus2SourcePanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(canNodeSourcePanel);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(bus1MidPercInput);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(bus1MidAbsInput);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(bus1HysPercInput);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(bus1HysAbsInput);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(bus2MidPercInput);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(bus2MidAbsInput);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(bus2HysPercInput);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(bus2HysAbsInput);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(canNodeMidPercInput);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(canNodeMidAbsInput);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(canNodeHysPercInput);
            mapper.mapBoundsVGAToRescalledModifiedXGAPanel(canNodeHysAbsInput);
            // These calls pass each component's current x, y, width and height, so they depend on
            // jbInit having set them first.
            mapper.mapBoundsVGAToRescalledModifiedXGA(bus1SourceLabel, bus1SourceLabel.getX(), bus1SourceLabel.
                    getY(), bus1SourceLabel.getWidth(), bus1SourceLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(bus1SourceComboBox, bus1SourceComboBox.getX(),
                    bus1SourceComboBox.getY(), bus1SourceComboBox.getWidth(),
                    bus1SourceComboBox.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(bus2SourceLabel, bus2SourceLabel.getX(), bus2SourceLabel.
                    getY(), bus2SourceLabel.getWidth(), bus2SourceLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(bus2SourceComboBox, bus2SourceComboBox.getX(),
                    bus2SourceComboBox.getY(), bus2SourceComboBox.getWidth(),
                    bus2SourceComboBox.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(canNodeSourceLabel, canNodeSourceLabel.getX(),
                    canNodeSourceLabel.getY(), canNodeSourceLabel.getWidth(),
                    canNodeSourceLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(canNodeSourceComboBox, canNodeSourceComboBox.getX(),
                    canNodeSourceComboBox.getY(), canNodeSourceComboBox.getWidth(),
                    canNodeSourceComboBox.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(canNodeSlopeComboBox);
            mapper.mapBoundsVGAToRescalledModifiedXGA(canNodeSlopeLabel);
            mapper.mapBoundsVGAToRescalledModifiedXGA(bus1UnitsLabel, bus1UnitsLabel.getX(), bus1UnitsLabel.getY(),
                    bus1UnitsLabel.getWidth(), bus1UnitsLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(bus1UnitsComboBox, bus1UnitsComboBox.getX(),
                    bus1UnitsComboBox.getY(), bus1UnitsComboBox.getWidth(),
                    bus1UnitsComboBox.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(bus2UnitsLabel, bus2UnitsLabel.getX(), bus2UnitsLabel.getY(),
                    bus2UnitsLabel.getWidth(), bus2UnitsLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(bus2UnitsComboBox, bus2UnitsComboBox.getX(),
                    bus2UnitsComboBox.getY(), bus2UnitsComboBox.getWidth(),
                    bus2UnitsComboBox.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(canNodeUnitsLabel, canNodeUnitsLabel.getX(),
                    canNodeUnitsLabel.getY(), canNodeUnitsLabel.getWidth(),
                    canNodeUnitsLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(canNodeUnitsComboBox, canNodeUnitsComboBox.getX(),
                    canNodeUnitsComboBox.getY(), canNodeUnitsComboBox.getWidth(),
                    canNodeUnitsComboBox.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(cancelButton, cancelButton.getX(), cancelButton.getY(),
                    cancelButton.getWidth(), cancelButton.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(oKButton, oKButton.getX(), oKButton.getY(), oKButton.getWidth(),
                    oKButton.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(jCheckBoxAutosetRequired);
        }
    }

    /**
     * Fills GUI controls with their default values and connects
     * the dialog to the application's configuration
     */

    private void initialize() {
        // The channel count picks which destination list fills the three source combos; with any
        // count other than 2 or 4 nothing is added and they stay empty.
        int numChannels = VNMApp.getApplication()
                .getApplicationInputs().getNumChannels();
        if (numChannels == 2) {
            VNMApp.getApplication().addItemsTo(bus1SourceComboBox, TWO_CHANNEL_MATH_DESTINATIONS);
            VNMApp.getApplication().addItemsTo(bus2SourceComboBox, TWO_CHANNEL_MATH_DESTINATIONS);
            VNMApp.getApplication().addItemsTo(canNodeSourceComboBox, TWO_CHANNEL_MATH_DESTINATIONS);
        }
        else if (numChannels == 4) {
            VNMApp.getApplication().addItemsTo(bus1SourceComboBox, FOUR_CHANNEL_MATH_DESTINATIONS);
            VNMApp.getApplication().addItemsTo(bus2SourceComboBox, FOUR_CHANNEL_MATH_DESTINATIONS);
            VNMApp.getApplication().addItemsTo(canNodeSourceComboBox, FOUR_CHANNEL_MATH_DESTINATIONS);
        }
        // setSelectedItem fires each combo's action listener, so these defaults are written to the
        // configuration as they are selected; a name that is not in the list returns without any
        // change or event in a non-editable combo.
        bus1SourceComboBox.setSelectedItem("Math1");
        bus2SourceComboBox.setSelectedItem("Math2");
        canNodeSourceComboBox.setSelectedItem("Math3");
        // initConnections runs after these selections, so the dialog is not yet listening and gets
        // no units echo for them; the Perc inputs are already the visible ones from jbInit, which
        // keeps the view consistent.
        VNMApp.getApplication().addItemsTo(bus1UnitsComboBox, REF_LEVEL_UNITS);
        VNMApp.getApplication().addItemsTo(bus2UnitsComboBox, REF_LEVEL_UNITS);
        VNMApp.getApplication().addItemsTo(canNodeUnitsComboBox, REF_LEVEL_UNITS);
        bus1UnitsComboBox.setSelectedItem("Perc(%)");
        bus2UnitsComboBox.setSelectedItem("Perc(%)");
        canNodeUnitsComboBox.setSelectedItem("Perc(%)");
        // Adding the first item to the empty combo selects it and fires the action listener, so
        // setSlope receives Rise here and again from the setSelectedItem call that follows.
        canNodeSlopeComboBox.addItem("Rise");
        canNodeSlopeComboBox.addItem("Fall");
        canNodeSlopeComboBox.setSelectedItem("Rise");
        // setSelected on a check box does not fire its action listener, so this only resets the
        // box and writes nothing to the configuration.
        jCheckBoxAutosetRequired.setSelected(false);
        // The listeners attach after the defaults above, so their echoes are not received;
        // initNumericInputs follows and attaches each model's value listener before setting its
        // range and value.
        initConnections();
        initNumericInputs();
        // Closing the window records option -1, a value distinct from OK's 0 and Cancel's 2.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                PreferencesConfiguration preferencesConfiguration =
                        VNMApp.getApplication().getPreferencesConfiguration();
                preferencesConfiguration.setOption(-1);
            }
        });
        // Sets the starting enabled states from the current sources, because the source events
        // arrive only when those sources change later.
        validateBus2AndCanNodePreferences();
    }

    /**
     * Adds GUI controls as listeners for various system properties
     */

    private void initConnections() {
        // Each registration names a single property, so the dialog receives only the names listed
        // here, and processPropertyEvent needs a matching branch for each. The names must match
        // the configuration's exactly, including preferenceAutosetEveryTime, which lacks the s the
        // others have.
        PreferencesConfiguration preferencesConfiguration =
                VNMApp.getApplication().getPreferencesConfiguration();
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesBus1MathDestination", this
                );
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesBus2MathDestination", this
                );
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesCanNodeSensorMathDestination", this
                );
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesBus1RefLevelUnits", this
                );
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesBus2RefLevelUnits", this
                );
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesCanNodeSensorRefLevelUnits", this
                );
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesBus1MidRefLevelPerc", this);
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesBus1MidRefLevelAbs", this);
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesBus1HysRefLevelPerc", this);
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesBus1HysRefLevelAbs", this);

        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesBus2MidRefLevelPerc", this);
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesBus2MidRefLevelAbs", this);
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesBus2HysRefLevelPerc", this);
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesBus2HysRefLevelAbs", this);

        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesCanNodeSensorMidRefLevelPerc", this);
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesCanNodeSensorMidRefLevelAbs", this);
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesCanNodeSensorHysRefLevelPerc", this);
        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesCanNodeSensorHysRefLevelAbs", this);

        preferencesConfiguration
                .addPropertyChangeListener(
                        "preferencesOption", this);
        preferencesConfiguration
                .addPropertyChangeListener("preferencesSlope", this);

        preferencesConfiguration.addPropertyChangeListener(
                "preferenceAutosetEveryTime", this
        );

        // CommonConfiguration supplies the Bus1, Bus2 and CAN node sensor sources that decide
        // which controls are enabled.
        CommonConfiguration commonConfiguration = VNMApp.getApplication()
                .getCommonConfiguration();
        commonConfiguration
                .addPropertyChangeListener(
                        "bus1Source", this);

        commonConfiguration
                .addPropertyChangeListener(
                        "bus2Source", this);

        commonConfiguration
                .addPropertyChangeListener(
                        "canNodeSensorSource", this);

        // Any measurement change triggers a full re-check of the enabled states through
        // validateBus2AndCanNodePreferences.
        MeasurementsController measController = VNMApp.getApplication()
                .
                getMeasurementsController();
        measController
                .addPropertyChangeListener(MeasurementsController.MEAS_CHANGED, this);
    }

    /**
     * Initializes numeric input controls for
     * Bus1, Bus2, and CAN Node Sensor Reference Level Mid % & Absolute
     * and Hysteresis % & Absolute
     */

    private void initNumericInputs() {
        // Each of the twelve inputs (three sources times Mid and Hysteresis in percent and
        // absolute form) gets its own model, so processPropertyEvent can tell them apart by
        // comparing the event source with getModel(). The value listener attaches before
        // updateNumericInputValues runs, so any value event raised while the defaults are set
        // reaches the configuration just as a user change would.
        KnobControllerModel model = null;

        // Bus1 Mid(% input)

        model = new KnobControllerModel();
        model.setUnits("%");
        model.addPropertyChangeListener("value", this);
        bus1MidPercInput.setModel(model);
        bus1MidPercInput.setDesiredMPKnob(1);
        // Percent Mid ranges from 20 to 80 %, defaults to 50 and steps by 1.
        updateNumericInputValues(
                bus1MidPercInput.getModel(),
                20.0D,
                80.0D,
                50.0D,
                1.0D);

        // Bus1 Mid (Absolute input)
        model = new KnobControllerModel();
        model.setUnits("V");
        model.addPropertyChangeListener("value", this);
        bus1MidAbsInput.setModel(model);
        bus1MidAbsInput.setDesiredMPKnob(1);
        // Absolute Mid ranges from -100 to 100 V, defaults to 6 and steps by 0.01, which gives
        // 20000 steps across the range.
        updateNumericInputValues(
                bus1MidAbsInput.getModel(),
                -100.0D,
                100.0D,
                6.0D,
                0.01D);

        // Bus1 Hysteresis (% input)
        model = new KnobControllerModel();
        model.setUnits("%");
        model.addPropertyChangeListener("value", this);
        bus1HysPercInput.setModel(model);
        bus1HysPercInput.setDesiredMPKnob(1);
        // Percent Hysteresis ranges from 5 to 40 %, defaults to 20 and steps by 1.
        updateNumericInputValues(
                bus1HysPercInput.getModel(),
                5.0D,
                40.0D,
                20.0D,
                1.0D);

        // Bus1 Hysteresis (Absolute input)
        model = new KnobControllerModel();
        model.setUnits("V");
        model.addPropertyChangeListener("value", this);
        bus1HysAbsInput.setModel(model);
        bus1HysAbsInput.setDesiredMPKnob(1);
        // Absolute Hysteresis ranges from 0 to 40 V, defaults to 1 and steps by 0.01.
        updateNumericInputValues(
                bus1HysAbsInput.getModel(),
                0.0D,
                40.0D,
                1.0D,
                0.01D);

        // Bus2 Mid (% input)
        model = new KnobControllerModel();
        model.setUnits("%");
        model.addPropertyChangeListener("value", this);
        bus2MidPercInput.setModel(model);
        bus2MidPercInput.setDesiredMPKnob(1);
        // Bus2 uses the same four ranges and defaults as Bus1.
        updateNumericInputValues(
                bus2MidPercInput.getModel(),
                20.0D,
                80.0D,
                50.0D,
                1.0D);

        // Bus2 Mid (Absolute input)
        model = new KnobControllerModel();
        model.setUnits("V");
        model.addPropertyChangeListener("value", this);
        bus2MidAbsInput.setModel(model);
        bus2MidAbsInput.setDesiredMPKnob(1);
        updateNumericInputValues(
                bus2MidAbsInput.getModel(),
                -100.0D,
                100.0D,
                6.0D,
                0.01D);

        // Bus2 Hysteresis (% input)
        model = new KnobControllerModel();
        model.setUnits("%");
        model.addPropertyChangeListener("value", this);
        bus2HysPercInput.setModel(model);
        bus2HysPercInput.setDesiredMPKnob(1);
        updateNumericInputValues(
                bus2HysPercInput.getModel(),
                5.0D,
                40.0D,
                20.0D,
                1.0D);

        // Bus2 Hysteresis (Absolute input)
        model = new KnobControllerModel();
        model.setUnits("V");
        model.addPropertyChangeListener("value", this);
        bus2HysAbsInput.setModel(model);
        bus2HysAbsInput.setDesiredMPKnob(1);
        updateNumericInputValues(
                bus2HysAbsInput.getModel(),
                0.0D,
                40.0D,
                1.0D,
                0.01D);

        // CAN Node Sensor Mid (% input)
        model = new KnobControllerModel();
        model.setUnits("%");
        model.addPropertyChangeListener("value", this);
        canNodeMidPercInput.setModel(model);
        canNodeMidPercInput.setDesiredMPKnob(1);
        // The CAN node sensor inputs repeat the same ranges and defaults, so all three sources
        // start from identical levels.
        updateNumericInputValues(
                canNodeMidPercInput.getModel(),
                20.0D,
                80.0D,
                50.0D,
                1.0D);

        // CAN Node Sensor Mid (Absolute input)
        model = new KnobControllerModel();
        model.setUnits("V");
        model.addPropertyChangeListener("value", this);
        canNodeMidAbsInput.setModel(model);
        canNodeMidAbsInput.setDesiredMPKnob(1);
        updateNumericInputValues(
                canNodeMidAbsInput.getModel(),
                -100.0D,
                100.0D,
                6.0D,
                0.01D);

        // CAN Node Sensor Hysteresis (% input)
        model = new KnobControllerModel();
        model.setUnits("%");
        model.addPropertyChangeListener("value", this);
        canNodeHysPercInput.setModel(model);
        canNodeHysPercInput.setDesiredMPKnob(1);
        updateNumericInputValues(
                canNodeHysPercInput.getModel(),
                5.0D,
                40.0D,
                20.0D,
                1.0D);

        // CAN Node Sensor Hysteresis (Absolute input)
        model = new KnobControllerModel();
        model.setUnits("V");
        model.addPropertyChangeListener("value", this);
        canNodeHysAbsInput.setModel(model);
        canNodeHysAbsInput.setDesiredMPKnob(1);
        updateNumericInputValues(
                canNodeHysAbsInput.getModel(),
                0.0D,
                40.0D,
                1.0D,
                0.01D);
    }

    /**
     * Updates the model used by the numericInput
     * with min, max, value, and resolution
     */

    private void updateNumericInputValues(KnobControllerModel model,
                                          double min, double max,
                                          double value, double res) {
        // The bounds go in before the value and the resolution goes in last. Every caller passes
        // min <= value <= max; for example, the percent Mid inputs get 20, 80, 50 and 1.
        model.setMinimumValue(min);
        model.setMaximumValue(max);
        model.setValue(value);
        model.setResolution(res);
    }

    /**
     * Updates the math destination of Bus1
     */

    void bus1SourceComboBox_actionPerformed(ActionEvent e) {
        // getSelectedItem is null while the combo is empty, for example with a channel count other
        // than 2 or 4, and nothing is written then. The configuration's echo of a written value
        // comes back through processPropertyEvent, which selects the same item again.
        Object source = bus1SourceComboBox.getSelectedItem();
        if (source != null) {
            VNMApp.getApplication().getPreferencesConfiguration().
                    setBus1MathDestination((String) source);
        }
    }

    /**
     * Updates the math destination of Bus2
     */

    void bus2SourceComboBox_actionPerformed(ActionEvent e) {
        // Same as the Bus1 handler, writing the Bus2 math destination.
        Object source = bus2SourceComboBox.getSelectedItem();
        if (source != null) {
            VNMApp.getApplication().getPreferencesConfiguration().
                    setBus2MathDestination((String) source);
        }
    }

    /**
     * Updates the math destination of CAN Node Sensor
     */

    void canNodeSourceComboBox_actionPerformed(ActionEvent e) {
        // Same pattern, writing the CAN node sensor math destination.
        Object source = canNodeSourceComboBox.getSelectedItem();
        if (source != null) {
            VNMApp.getApplication().getPreferencesConfiguration().
                    setCanNodeSensorMathDestination((String) source);
        }
    }

    /**
     * Updates the reference level units of Bus1
     */

    void bus1UnitsComboBox_actionPerformed(ActionEvent e) {
        // The new units reach the Perc/Abs visibility switch only through the configuration's
        // preferencesBus1RefLevelUnits event; this handler itself changes no visibility.
        Object source = bus1UnitsComboBox.getSelectedItem();
        if (source != null) {
            VNMApp.getApplication().getPreferencesConfiguration().
                    setBus1RefLevelUnits((String) source);
        }
    }

    /**
     * Updates the reference level units of Bus2
     */

    void bus2UnitsComboBox_actionPerformed(ActionEvent e) {
        // Same as Bus1; the Bus2 inputs switch when the configuration's units event arrives.
        Object source = bus2UnitsComboBox.getSelectedItem();
        if (source != null) {
            VNMApp.getApplication().getPreferencesConfiguration().
                    setBus2RefLevelUnits((String) source);
        }
    }

    /**
     * Updates the reference level units of CAN Node Sensor
     */

    void canNodeUnitsComboBox_actionPerformed(ActionEvent e) {
        // Same as Bus1; the CAN node inputs switch when the configuration's units event arrives.
        Object source = canNodeUnitsComboBox.getSelectedItem();
        if (source != null) {
            VNMApp.getApplication().getPreferencesConfiguration().
                    setCanNodeSensorRefLevelUnits((String) source);
        }
    }

    /**
     * Handles cancel button press
     */
    void cancelButton_actionPerformed(ActionEvent e) {
        // Records option 2, and the preferencesOption event that follows hides the dialog. Values
        // that the controls already wrote to the configuration are not touched by this method.
        VNMApp.getApplication().getPreferencesConfiguration().setOption(2);
    }

    /**
     * Handles OK button press
     */
    void oKButton_actionPerformed(ActionEvent e) {
        // Records option 0; the dialog is hidden in processPropertyEvent when the resulting
        // preferencesOption event arrives.
        VNMApp.getApplication().getPreferencesConfiguration().setOption(0);
    }

    /**
     * Processes property change events by invoking method processPropertyEvent
     * in the AWT event dispatch thread
     */
    public synchronized void propertyChange(final PropertyChangeEvent pce) {
        // An event that arrives on the event thread is handled at once, before this method
        // returns; one from any other thread is queued with invokeLater, so control updates happen
        // only on the event thread. Because the method is synchronized on the dialog, threads
        // delivering at the same moment enqueue one at a time. A null event is ignored, and an
        // exception prints only the class and method name, not the cause.
        try {
            if (pce != null) {
                final PropertyChangeEvent thisEvt = pce;
                if (SwingUtilities.isEventDispatchThread()) {
                    processPropertyEvent(thisEvt);
                }
                else {
                    Runnable r = new Runnable() {
                        public void run() {
                            processPropertyEvent(thisEvt);
                        }
                    };
                    SwingUtilities.invokeLater(r);
                    // After queuing, the delivering thread yields so that other threads, such as
                    // the event thread, get a chance to run.
                    Thread.yield();
                }
            }
        }
        catch (Exception t) {
            System.out.println(getClass().getName() + ".propertyChange:");
        }
    }

    /**
     * Handles change of various system preferences
     */

    final void processPropertyEvent(PropertyChangeEvent e) {
        // Dispatches on the property name through an if-else chain, so each event runs at most one
        // branch, and names without a branch have no effect. It expects to run on the event
        // thread, which propertyChange arranges.
        String propName = e.getPropertyName();
        if (propName.equals("preferencesBus1MathDestination")) {
            String newValue = (String) e.getNewValue();
            // Selecting the item fires the combo's action listener again, which passes the same
            // value back to setBus1MathDestination.
            bus1SourceComboBox.setSelectedItem(newValue);
        }
        else if (propName.equals("preferencesBus2MathDestination")) {
            String newValue = (String) e.getNewValue();
            bus2SourceComboBox.setSelectedItem(newValue);
        }
        else if (propName.equals("preferencesCanNodeSensorMathDestination")) {
            String newValue = (String) e.getNewValue();
            canNodeSourceComboBox.setSelectedItem(newValue);
        }
        else if (propName.equals("preferencesBus1RefLevelUnits")) {
            String newValue = (String) e.getNewValue();
            bus1UnitsComboBox.setSelectedItem(newValue);
            // Perc(%) shows the percent Mid and Hysteresis inputs and hides the absolute ones, and
            // any other unit string does the reverse. The hidden pair keeps its model and value.
            boolean isVisible = newValue.equals("Perc(%)");
            bus1MidPercInput.setVisible(isVisible);
            bus1MidAbsInput.setVisible(!isVisible);
            bus1HysPercInput.setVisible(isVisible);
            bus1HysAbsInput.setVisible(!isVisible);
        }
        else if (propName.equals("preferencesBus2RefLevelUnits")) {
            String newValue = (String) e.getNewValue();
            bus2UnitsComboBox.setSelectedItem(newValue);
            boolean isVisible = newValue.equals("Perc(%)");
            bus2MidPercInput.setVisible(isVisible);
            bus2MidAbsInput.setVisible(!isVisible);
            bus2HysPercInput.setVisible(isVisible);
            bus2HysAbsInput.setVisible(!isVisible);
        }
        else if (propName.equals("preferencesCanNodeSensorRefLevelUnits")) {
            String newValue = (String) e.getNewValue();
            canNodeUnitsComboBox.setSelectedItem(newValue);
            boolean isVisible = newValue.equals("Perc(%)");
            canNodeMidPercInput.setVisible(isVisible);
            canNodeMidAbsInput.setVisible(!isVisible);
            canNodeHysPercInput.setVisible(isVisible);
            canNodeHysAbsInput.setVisible(!isVisible);
        }
        else if (propName.equals("value")) {
            // The source is matched by identity against the twelve models created in
            // initNumericInputs, and the matching model's current value is written to its
            // configuration setter; a model that matches none of them is ignored.
            KnobControllerModel source = (KnobControllerModel) e.getSource();
            PreferencesConfiguration preferencesConfiguration =
                    VNMApp.getApplication().getPreferencesConfiguration();
            if (source == bus1MidPercInput.getModel()) {
                preferencesConfiguration.setBus1MidRefLevelPerc(bus1MidPercInput.getModel().getValue());
            }
            else if (source == bus1MidAbsInput.getModel()) {
                preferencesConfiguration.setBus1MidRefLevelAbs(bus1MidAbsInput.getModel().getValue());
            }
            else if (source == bus1HysPercInput.getModel()) {
                preferencesConfiguration.setBus1HysRefLevelPerc(bus1HysPercInput.getModel().getValue());
            }
            else if (source == bus1HysAbsInput.getModel()) {
                preferencesConfiguration.setBus1HysRefLevelAbs(bus1HysAbsInput.getModel().getValue());
            }
            else if (source == bus2MidPercInput.getModel()) {
                preferencesConfiguration.setBus2MidRefLevelPerc(bus2MidPercInput.getModel().getValue());
            }
            else if (source == bus2MidAbsInput.getModel()) {
                preferencesConfiguration.setBus2MidRefLevelAbs(bus2MidAbsInput.getModel().getValue());
            }
            else if (source == bus2HysPercInput.getModel()) {
                preferencesConfiguration.setBus2HysRefLevelPerc(bus2HysPercInput.getModel().getValue());
            }
            else if (source == bus2HysAbsInput.getModel()) {
                preferencesConfiguration.setBus2HysRefLevelAbs(bus2HysAbsInput.getModel().getValue());
            }
            else if (source == canNodeMidPercInput.getModel()) {
                preferencesConfiguration.setCanNodeSensorMidRefLevelPerc(canNodeMidPercInput.getModel().getValue());
            }
            else if (source == canNodeMidAbsInput.getModel()) {
                preferencesConfiguration.setCanNodeSensorMidRefLevelAbs(canNodeMidAbsInput.getModel().getValue());
            }
            else if (source == canNodeHysPercInput.getModel()) {
                preferencesConfiguration.setCanNodeSensorHysRefLevelPerc(canNodeHysPercInput.getModel().getValue());
            }
            else if (source == canNodeHysAbsInput.getModel()) {
                preferencesConfiguration.setCanNodeSensorHysRefLevelAbs(canNodeHysAbsInput.getModel().getValue());
            }
        }
        else if (propName.equals("preferencesBus1MidRefLevelPerc")) {
            // Configuration changes flow back into the knob models; if setting the value raises
            // the model's own value event, it returns to the branch above and writes the same
            // value to the configuration.
            bus1MidPercInput.getModel().setValue((Double) e.getNewValue());
        }
        else if (propName.equals("preferencesBus1MidRefLevelAbs")) {
            bus1MidAbsInput.getModel().setValue((Double) e.getNewValue());
        }
        else if (propName.equals("preferencesBus1HysRefLevelPerc")) {
            bus1HysPercInput.getModel().setValue((Double) e.getNewValue());
        }
        else if (propName.equals("preferencesBus1HysRefLevelAbs")) {
            bus1HysAbsInput.getModel().setValue((Double) e.getNewValue());
        }
        else if (propName.equals("preferencesBus2MidRefLevelPerc")) {
            bus2MidPercInput.getModel().setValue((Double) e.getNewValue());
        }
        else if (propName.equals("preferencesBus2MidRefLevelAbs")) {
            bus2MidAbsInput.getModel().setValue((Double) e.getNewValue());
        }
        else if (propName.equals("preferencesBus2HysRefLevelPerc")) {
            bus2HysPercInput.getModel().setValue((Double) e.getNewValue());
        }
        else if (propName.equals("preferencesBus2HysRefLevelAbs")) {
            bus2HysAbsInput.getModel().setValue((Double) e.getNewValue());
        }
        else if (propName.equals("preferencesCanNodeSensorMidRefLevelPerc")) {
            canNodeMidPercInput.getModel().setValue((Double) e.getNewValue());
        }
        else if (propName.equals("preferencesCanNodeSensorMidRefLevelAbs")) {
            canNodeMidAbsInput.getModel().setValue((Double) e.getNewValue());
        }
        else if (propName.equals("preferencesCanNodeSensorHysRefLevelPerc")) {
            canNodeHysPercInput.getModel().setValue((Double) e.getNewValue());
        }
        else if (propName.equals("preferencesCanNodeSensorHysRefLevelAbs")) {
            canNodeHysAbsInput.getModel().setValue((Double) e.getNewValue());
        }
        else if (propName.equals("preferencesOption")) {
            // Any change of the option hides the dialog, whatever the value: 0 from OK, 2 from
            // Cancel or -1 from closing. For this modal dialog, hiding lets the call that showed
            // it return.
            setVisible(false);
        }
        else if (propName.equals("preferencesSlope")) {
            String newValue = (String) e.getNewValue();
            canNodeSlopeComboBox.setSelectedItem(newValue);
        }
        else if (propName.equals("bus1Source")) {
            String newValue = (String) e.getNewValue();
            // The Bus1 destination combo is enabled only when the source contains a hyphen; Bus1
            // has no None case, so its units and level inputs stay enabled.
            bus1SourceComboBox.setEnabled(isSingleEndedProbesOpted(newValue));
        }
        else if (propName.equals("bus2Source")) {
            String newValue = (String) e.getNewValue();
            bus2SourceComboBox.setEnabled(isSingleEndedProbesOpted(newValue));
            // A Bus2 source of None disables its units combo and all four level inputs, including
            // the hidden pair, so the inputs already have the right state when the units switch.
            boolean temp = !newValue.equals("None");
            bus2UnitsComboBox.setEnabled(temp);
            bus2MidPercInput.setEnabled(temp);
            bus2MidAbsInput.setEnabled(temp);
            bus2HysPercInput.setEnabled(temp);
            bus2HysAbsInput.setEnabled(temp);
        }
        else if (propName.equals("canNodeSensorSource")) {
            // Same rules as Bus2, plus the slope combo, which only the CAN node sensor has.
            String newValue = (String) e.getNewValue();
            canNodeSourceComboBox.setEnabled(isSingleEndedProbesOpted(newValue));
            boolean temp = !newValue.equals("None");
            canNodeUnitsComboBox.setEnabled(temp);
            canNodeMidPercInput.setEnabled(temp);
            canNodeMidAbsInput.setEnabled(temp);
            canNodeHysPercInput.setEnabled(temp);
            canNodeHysAbsInput.setEnabled(temp);
            canNodeSlopeComboBox.setEnabled(temp);
        }
        else if (propName.equals(MeasurementsController.MEAS_CHANGED)) {
            // A measurement change does not carry the sources, so all three are read again from
            // CommonConfiguration.
            validateBus2AndCanNodePreferences();
        }
        else if (propName.equals("preferenceAutosetEveryTime")) {
            // The new value is unboxed from a Boolean; setSelected does not fire the check box's
            // action listener, so this update is not written back.
            boolean newValue = ((Boolean) e.getNewValue()).booleanValue();
            jCheckBoxAutosetRequired.setSelected(newValue);
        }
    }

    /**
     * Enables or disables the controls according to the current
     * Bus1, Bus2 and CAN Node Sensor sources
     */
    private void validateBus2AndCanNodePreferences() {
        // Applies the same rules as the bus1Source, bus2Source and canNodeSensorSource branches,
        // but reads the sources directly from CommonConfiguration; initialize uses it for the
        // starting state and MEAS_CHANGED uses it for later re-checks.
        CommonConfiguration commonConfiguration =
                VNMApp.getApplication().getCommonConfiguration();
        String source = commonConfiguration.getBus1Source();
        bus1SourceComboBox.setEnabled(isSingleEndedProbesOpted(source));
        source = commonConfiguration.getBus2Source();
        bus2SourceComboBox.setEnabled(isSingleEndedProbesOpted(source));
        // source now holds the Bus2 source, and None disables every Bus2 level control.
        boolean temp = !source.equals("None");
        bus2UnitsComboBox.setEnabled(temp);
        bus2MidPercInput.setEnabled(temp);
        bus2MidAbsInput.setEnabled(temp);
        bus2HysPercInput.setEnabled(temp);
        bus2HysAbsInput.setEnabled(temp);

        source = commonConfiguration.getCanNodeSensorSource();
        canNodeSourceComboBox.setEnabled(isSingleEndedProbesOpted(source));
        temp = !source.equals("None");
        canNodeUnitsComboBox.setEnabled(temp);
        canNodeMidPercInput.setEnabled(temp);
        canNodeMidAbsInput.setEnabled(temp);
        canNodeHysPercInput.setEnabled(temp);
        canNodeHysAbsInput.setEnabled(temp);
        canNodeSlopeComboBox.setEnabled(temp);
    }

    /**
     * @param source source to be checked
     * @return true if the source contains "-", i.e. uses single-ended probes
     */
    private boolean isSingleEndedProbesOpted(String source) {
        // Looks only for a hyphen anywhere in the string, so any name containing one gives true
        // and None gives false. A null source throws NullPointerException.
        return (source.indexOf("-") != -1);
    }

    /**
     * Sets the CAN Node sensor slope
     */
    void canNodeSlopeComboBox_actionPerformed(ActionEvent e) {
        // The selected item is passed on as is; during initialize the first addItem already sends
        // Rise here, and the following setSelectedItem sends it again.
        VNMApp.getApplication().getPreferencesConfiguration().
                setSlope((String) canNodeSlopeComboBox.getSelectedItem());
    }

    /**
     * Sets if autoset required everytime
     */
    void jCheckBoxAutosetRequired_actionPerformed(ActionEvent e) {
        // Reads the box's state after the click and writes it to the configuration, whose
        // preferenceAutosetEveryTime event then sets the box to that same state.
        VNMApp.getApplication().getPreferencesConfiguration().
                setIsAutosetRequiredEveryTime(jCheckBoxAutosetRequired.
                isSelected());
    }

}


/**
 * Forwards action events from bus1SourceComboBox to the dialog's package-private handler; the
 * adaptee is fixed at construction, and jbInit creates one adapter per control.
 */
class PreferencesDialog_bus1SourceComboBox_actionAdapter implements java.awt.event.ActionListener {
    PreferencesDialog adaptee;

    PreferencesDialog_bus1SourceComboBox_actionAdapter(PreferencesDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.bus1SourceComboBox_actionPerformed(e);
    }
}


/**
 * Same forwarding for bus2SourceComboBox, attached once in jbInit.
 */
class PreferencesDialog_bus2SourceComboBox_actionAdapter implements java.awt.event.ActionListener {
    PreferencesDialog adaptee;

    PreferencesDialog_bus2SourceComboBox_actionAdapter(PreferencesDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.bus2SourceComboBox_actionPerformed(e);
    }
}


/**
 * Forwards canNodeSourceComboBox events to the handler that writes the CAN node sensor math
 * destination.
 */
class PreferencesDialog_canNodeSourceComboBox_actionAdapter implements java.awt.event.ActionListener {
    PreferencesDialog adaptee;

    PreferencesDialog_canNodeSourceComboBox_actionAdapter(PreferencesDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.canNodeSourceComboBox_actionPerformed(e);
    }
}


/**
 * Bus1 units events go to bus1UnitsComboBox_actionPerformed, which writes the units; the
 * visibility switch follows from the configuration's event.
 */
class PreferencesDialog_bus1UnitsComboBox_actionAdapter implements java.awt.event.ActionListener {
    PreferencesDialog adaptee;

    PreferencesDialog_bus1UnitsComboBox_actionAdapter(PreferencesDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.bus1UnitsComboBox_actionPerformed(e);
    }
}


/**
 * Forwards Bus2 units selections to bus2UnitsComboBox_actionPerformed.
 */
class PreferencesDialog_bus2UnitsComboBox_actionAdapter implements java.awt.event.ActionListener {
    PreferencesDialog adaptee;

    PreferencesDialog_bus2UnitsComboBox_actionAdapter(PreferencesDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.bus2UnitsComboBox_actionPerformed(e);
    }
}


/**
 * Forwards CAN node units selections to canNodeUnitsComboBox_actionPerformed.
 */
class PreferencesDialog_canNodeUnitsComboBox_actionAdapter implements java.awt.event.ActionListener {
    PreferencesDialog adaptee;

    PreferencesDialog_canNodeUnitsComboBox_actionAdapter(PreferencesDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.canNodeUnitsComboBox_actionPerformed(e);
    }
}


/**
 * Routes Cancel clicks to cancelButton_actionPerformed, which records option 2.
 */
class PreferencesDialog_cancelButton_actionAdapter implements java.awt.event.ActionListener {
    PreferencesDialog adaptee;

    PreferencesDialog_cancelButton_actionAdapter(PreferencesDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}


/**
 * Routes OK clicks to oKButton_actionPerformed, which records option 0.
 */
class PreferencesDialog_oKButton_actionAdapter implements java.awt.event.ActionListener {
    PreferencesDialog adaptee;

    PreferencesDialog_oKButton_actionAdapter(PreferencesDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.oKButton_actionPerformed(e);
    }


}


/**
 * Forwards slope combo events, including those fired while initialize adds and selects Rise, to
 * canNodeSlopeComboBox_actionPerformed.
 */
class PreferencesDialog_canNodeSlopeComboBox_actionAdapter implements java.awt.event.ActionListener {
    PreferencesDialog adaptee;

    PreferencesDialog_canNodeSlopeComboBox_actionAdapter(PreferencesDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.canNodeSlopeComboBox_actionPerformed(e);
    }
}


/**
 * Routes check box clicks to jCheckBoxAutosetRequired_actionPerformed; programmatic setSelected
 * calls fire no action event and never reach it.
 */
class PreferencesDialog_jCheckBoxAutosetRequired_actionAdapter implements java.awt.event.ActionListener {
    PreferencesDialog adaptee;

    PreferencesDialog_jCheckBoxAutosetRequired_actionAdapter(PreferencesDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBoxAutosetRequired_actionPerformed(e);
    }
}
