/*
 * Swing panel that edits the shared bus analysis settings: probe type, trigger module, the types,
 * sources and bit rates of two buses, a CAN node sensor and the analysis type. Each control's
 * listener writes its selection into CommonConfiguration or TriggerSetupConfiguration. The panel
 * subscribes to those objects' property changes, so every update, whether from this panel or
 * elsewhere, comes back through propertyChange and processPropertyEvent to refresh list contents,
 * visibility and enablement. The repopulating methods detach a combo's listener, rebuild its
 * items, reattach it and select the stored value. When the stored value is not listed, they
 * substitute a default and write it back. Construction must run jbInit, initialize and checkXGA in
 * that order.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.ConfigConstants;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.apps.dso.tdsvnm.data.TriggerSetupConfiguration;
import tek.apps.dso.tdsvnm.data.WakeupTimeConfiguration;
import tek.apps.dso.tdsvnm.meas.MeasurementsController;
import tek.apps.dso.tdsvnm.ui.util.DataFormatKeypadController;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButton;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButtonModel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.KnobControllerModel;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledNumericInput;
import tek.swing.support.TekLabelledPanel;

public class ConfigPanel extends JPanel implements PropertyChangeListener,
		ConfigConstants {
	// {{DECLARE_CONTROLS
	private TekLabelledPanel configLabelledPanel = new TekLabelledPanel();

	private TekLabelledPanel bus1Panel = new TekLabelledPanel();

	private TekLabel probeTypeLabel = new TekLabel();

	private JComboBox probeTypeComboBox = new JComboBox();

	private TekLabel source1Label = new TekLabel();

	private JComboBox bus1SourceComboBox = new JComboBox();

	private JComboBox bus1TypeComboBox = new JComboBox();

	private TekLabel busType1Label = new TekLabel();

	private TekLabelledNumericInput bus1BitRateNumericInput = new TekLabelledNumericInput();

	private JComboBox bus2SourceComboBox = new JComboBox();

	private TekLabelledNumericInput bus2BitRateNumericInput = new TekLabelledNumericInput();

	private TekLabel source2Label = new TekLabel();

	private JComboBox bus2TypeComboBox = new JComboBox();

	private TekLabel busType2Label = new TekLabel();

	private TekLabelledPanel bus2Panel = new TekLabelledPanel();

	private JComboBox canNodeSensorComboBox = new JComboBox();

	private TekLabel canNodeSourceLabel = new TekLabel();

	private TekLabelledPanel canNodeSensorPanel = new TekLabelledPanel();

	/**
	 * Base height of the bus 1 panel, captured after any XGA rescaling. The Propagation Delay
	 * layout grows the panel from this value, and other measurements shrink it back to it.
	 */
	private int bus1PanelHeight = 0;

	private DataFormatKeypadController controller = null;

	/**
	 * The listeners are held in fields so the repopulating methods can remove and re-add the same
	 * instances around removeAllItems and addItem. This keeps the transient selections made while
	 * a list is rebuilt out of CommonConfiguration.
	 */
	java.awt.event.ActionListener bus1SourceActionListener = new Bus1SourceActionListener(
			this);

	java.awt.event.ActionListener bus1ToSourceActionListener = new Bus1ToSourceActionListener(
			this);

	java.awt.event.ActionListener bus2SourceActionListener = new Bus2SourceActionListener(
			this);

	java.awt.event.ActionListener bus1TypeActionListener = new Bus1TypeActionListener(
			this);

	java.awt.event.ActionListener bus2TypeActionListener = new Bus2TypeActionListener(
			this);

	java.awt.event.ActionListener canNodeSensorActionListener = new CanNodeSensorActionListener(
			this);

	java.awt.event.ActionListener probeTypeActionListener = new ProbeTypeActionListener(
			this);

	java.awt.event.ActionListener triggerSelectionActionListener = new TriggerSelectionActionListener(
			this);

	/**
	 * Bus 1 To Source selector, placed at y 85. That is below the bus 1 panel's initial height of
	 * 70, so it only shows once processPropertyEvent enlarges the panel for Propagation Delay.
	 */
	private JComboBox bus1SourceComboBox1 = new JComboBox();

	private TekLabel source1Label1 = new TekLabel();

	private TekLabelledPanel analysisPanel = new TekLabelledPanel();

	private JComboBox analysisTypeComboBox = new JComboBox();

	private DataFormatTextFieldWithKeypadButton canNodeIDDataFormatTextFieldWithKeypadButton = new DataFormatTextFieldWithKeypadButton();

	private TekLabel canNodeIDLabel = new TekLabel();

	private TekLabel triggerSelectionLabel = new TekLabel();

	private JComboBox triggerSelectionComboBox = new JComboBox();

	private TekLabel triggerSelectionLabel1 = new TekLabel();

	// }}

	public ConfigPanel() {
		super();
		// jbInit must create and nest the components before initialize fills and selects them.
		// checkXGA runs last so bus1PanelHeight records the final, possibly rescaled height. Any
		// exception is only printed, which leaves the panel partly set up.
		try {
			jbInit();
			initialize();
			checkXGA();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// {{INIT_CONTROLS
	private void jbInit() throws Exception {
		setName("ConfigPanel");
		// With a null layout, every component is positioned by the absolute VGA bounds set below,
		// and checkXGA may rescale them later.
		setLayout(null);
		configLabelledPanel.setTitle("Configure");
		configLabelledPanel.setBounds(new java.awt.Rectangle(0, 0, 488, 194));
		configLabelledPanel.setLayout(null);
		bus1Panel.setTitle("Bus 1 (Trigger Source)");
		bus1Panel.setBounds(new java.awt.Rectangle(17, 50, 322, 70));
		bus1Panel.setLayout(null);
		probeTypeLabel.setText("Probe Type");
		probeTypeLabel.setBounds(new java.awt.Rectangle(163, 23, 77, 20));
		probeTypeComboBox.setName("ConfigPanelProbeTypeComboBox");
		probeTypeComboBox.setBounds(new java.awt.Rectangle(240, 23, 104, 21));
		// The listener is attached before initialize adds items, so the initial probe type
		// selection made there is already written to CommonConfiguration.
		probeTypeComboBox.addActionListener(probeTypeActionListener);
		source1Label.setName("");
		source1Label.setText("Source");
		source1Label.setBounds(new java.awt.Rectangle(12, 15, 77, 20));
		bus1SourceComboBox.setName("ConfigPanelSource1ComboBox");
		bus1SourceComboBox.setBounds(new java.awt.Rectangle(13, 35, 77, 21));
		bus1SourceComboBox.addActionListener(bus1SourceActionListener);
		bus1TypeComboBox.setName("ConfigPanelBusType1ComboBox");
		bus1TypeComboBox.setBounds(new java.awt.Rectangle(97, 35, 109, 21));
		bus1TypeComboBox.addActionListener(bus1TypeActionListener);
		busType1Label.setText("Bus Type");
		busType1Label.setBounds(new java.awt.Rectangle(112, 15, 77, 20));
		busType1Label.setName("");
		bus1BitRateNumericInput.setTitle("Bit Rate");
		bus1BitRateNumericInput.setName("ConfigPanelBus1NumericInput");
		bus1BitRateNumericInput
				.setBounds(new java.awt.Rectangle(211, 15, 99, 49));
		bus2SourceComboBox.setBounds(new java.awt.Rectangle(13, 35, 77, 21));
		bus2SourceComboBox.addActionListener(bus2SourceActionListener);
		bus2SourceComboBox.setName("ConfigPanelSource2ComboBox");
		bus2BitRateNumericInput.setTitle("Bit Rate");
		bus2BitRateNumericInput.setName("ConfigPanelBus2NumericInput");
		bus2BitRateNumericInput
				.setBounds(new java.awt.Rectangle(211, 15, 99, 49));
		source2Label.setBounds(new java.awt.Rectangle(12, 15, 77, 20));
		source2Label.setText("Source");
		source2Label.setName("");
		bus2TypeComboBox.setBounds(new java.awt.Rectangle(97, 35, 109, 21));
		bus2TypeComboBox.addActionListener(bus2TypeActionListener);
		bus2TypeComboBox.setName("ConfigPanelBusType2ComboBox");
		busType2Label.setText("Bus Type");
		busType2Label.setBounds(new java.awt.Rectangle(112, 15, 77, 20));
		busType2Label.setName("");
		bus2Panel.setLayout(null);
		bus2Panel.setBounds(new java.awt.Rectangle(17, 118, 322, 70));
		bus2Panel.setTitle("Bus 2");
		canNodeSensorComboBox.setBounds(new java.awt.Rectangle(33, 35, 77, 21));
		canNodeSensorComboBox.addActionListener(canNodeSensorActionListener);
		canNodeSensorComboBox.setName("ConfigPanelCANNodeSourceComboBox");
		canNodeSourceLabel.setBounds(new java.awt.Rectangle(33, 15, 77, 20));
		canNodeSourceLabel.setText("Source");
		canNodeSourceLabel.setName("");
		canNodeSensorPanel.setLayout(null);
		canNodeSensorPanel.setBounds(new java.awt.Rectangle(345, 11, 137, 104));
		canNodeSensorPanel.setTitle("CAN Node Sensor");
		bus1SourceComboBox1.setBounds(new java.awt.Rectangle(10, 85, 77, 21));
		bus1SourceComboBox1.addActionListener(bus1ToSourceActionListener);
		bus1SourceComboBox1.setName("ConfigPanelSource1ComboBox1");
		source1Label1.setBounds(new java.awt.Rectangle(9, 66, 77, 20));
		source1Label1.setText("To Source");
		source1Label1.setName("");
		analysisPanel.setLayout(null);
		analysisPanel.setBounds(new java.awt.Rectangle(344, 115, 138, 70));
		analysisPanel.setTitle("Analysis");
		analysisTypeComboBox.setBounds(new java.awt.Rectangle(33, 29, 77, 21));
		// This combo box uses an ItemListener rather than an ActionListener. Its handler stores
		// the current selection on each item event, including when initialize adds Timing and then
		// selects Data.
		analysisTypeComboBox
				.addItemListener(new AnalysisTypeItemListener(this));
		analysisTypeComboBox.setName("TriggerPanelAnalysisComboBox");
		canNodeIDDataFormatTextFieldWithKeypadButton
				.setText("dataFormatTextFieldWithKeypadButton1");
		canNodeIDDataFormatTextFieldWithKeypadButton
				.setName("ConfigPanelCanNodeidDataFormatTextFieldWithKeypadButton");
		// The CAN node ID field starts disabled. processPropertyEvent enables it once the CAN node
		// sensor source is anything other than None.
		canNodeIDDataFormatTextFieldWithKeypadButton.setEnabled(false);
		canNodeIDDataFormatTextFieldWithKeypadButton
				.setBounds(new java.awt.Rectangle(33, 66, 77, 21));
		canNodeIDLabel.setName("");
		canNodeIDLabel.setText("ID");
		canNodeIDLabel.setBounds(new java.awt.Rectangle(9, 68, 21, 20));
		triggerSelectionLabel.setBounds(new java.awt.Rectangle(7, 12, 63, 20));
		triggerSelectionLabel.setText("Trigger");
		// As with probe type, the listener is attached before initialize adds the trigger items,
		// so the initial trigger choice reaches CommonConfiguration.
		triggerSelectionComboBox.addActionListener(triggerSelectionActionListener);
		triggerSelectionComboBox
				.setBounds(new java.awt.Rectangle(69, 23, 94, 21));
		triggerSelectionComboBox.setName("ConfigPanelTriggerSelectionComboBox");

		triggerSelectionLabel1.setText("Using");
		triggerSelectionLabel1.setBounds(new java.awt.Rectangle(7, 31, 63, 20));
		// The bus panels, the CAN node sensor panel and the analysis panel are nested in
		// configLabelledPanel, so their bounds are relative to it.
		add(configLabelledPanel, null);
		canNodeSensorPanel.add(canNodeSourceLabel, null);
		canNodeSensorPanel.add(canNodeSensorComboBox, null);
		canNodeSensorPanel.add(canNodeIDDataFormatTextFieldWithKeypadButton,
				null);
		canNodeSensorPanel.add(canNodeIDLabel, null);
		configLabelledPanel.add(bus1Panel, null);
		configLabelledPanel.add(triggerSelectionComboBox, null);
		configLabelledPanel.add(bus2Panel, null);
		configLabelledPanel.add(probeTypeLabel, null);
		configLabelledPanel.add(probeTypeComboBox, null);
		bus2Panel.add(bus2BitRateNumericInput, null);
		bus2Panel.add(source2Label, null);
		bus2Panel.add(bus2SourceComboBox, null);
		bus2Panel.add(busType2Label, null);
		bus2Panel.add(bus2TypeComboBox, null);
		bus1Panel.add(source1Label1, null);
		bus1Panel.add(bus1SourceComboBox1, null);
		bus1Panel.add(busType1Label, null);
		bus1Panel.add(bus1TypeComboBox, null);
		bus1Panel.add(bus1BitRateNumericInput, null);
		bus1Panel.add(source1Label, null);
		bus1Panel.add(bus1SourceComboBox, null);
		configLabelledPanel.add(triggerSelectionLabel, null);

		configLabelledPanel.add(triggerSelectionLabel1, null);
		configLabelledPanel.add(analysisPanel, null);
		analysisPanel.add(analysisTypeComboBox, null);
		configLabelledPanel.add(canNodeSensorPanel, null);
	}

	// }}

	private void initialize() {
		// The initial trigger list offers DPO-CAN, and selects it, only when the internal trigger
		// is available; otherwise ATM-1 is the default. The probe type always starts as
		// Differential.
		boolean isInternalTriggerAvilable = VNMApp.getApplication()
				.getApplicationInputs().isInternalTriggerAvilable();
		if (isInternalTriggerAvilable) {
			probeTypeComboBox.addItem("Differential");
			probeTypeComboBox.addItem("Single-Ended");
			probeTypeComboBox.setSelectedItem("Differential");
			triggerSelectionComboBox.addItem("DPO-CAN");
			triggerSelectionComboBox.addItem("ATM-1");
			triggerSelectionComboBox.addItem("Standard");
			triggerSelectionComboBox.setSelectedItem("DPO-CAN");
		} else {
			probeTypeComboBox.addItem("Differential");
			probeTypeComboBox.addItem("Single-Ended");
			probeTypeComboBox.setSelectedItem("Differential");
			triggerSelectionComboBox.addItem("ATM-1");
			triggerSelectionComboBox.addItem("Standard");
			triggerSelectionComboBox.setSelectedItem("ATM-1");
		}

		// Order matters here. The source lists and the CAN sensor list read the probe type and bus
		// types already in CommonConfiguration, and initNumericInputs must create the knob models
		// before bus 2's model is read below.
		initializeSourceComboBoxes();
		initializeCANNodeSensorSource();
		initializeDataFormatComponents();
		initializeBusComboBoxes();
		initNumericInputs();
		// Applies the row 0 (CAN-DW) limits to bus 2 unconditionally. Bus 2 therefore gets a valid
		// range even when its type is None and updateBitRateInputs skipped it.
		updateNumericInputValues(bus2BitRateNumericInput.getModel(), 0);
		analysisTypeComboBox.addItem("Timing");
		analysisTypeComboBox.addItem("Data");
		analysisTypeComboBox.setSelectedItem("Data");
		// Subscribing last means the configuration changes made during setup are not echoed back
		// into processPropertyEvent.
		initializeConnections();
	}

	/**
	 * Rebuilds the probe type list for the current trigger module: DPO-CAN gets the
	 * internal-trigger list, and any other module gets the external-trigger list. A stored probe
	 * type that is missing from the new list is replaced by Differential and saved.
	 */
	private void initializeProbeType() {
		CommonConfiguration commonConfiguration = VNMApp.getApplication()
				.getCommonConfiguration();
		String triggerSelection = commonConfiguration.getTriggerSelection();
		probeTypeComboBox.removeActionListener(probeTypeActionListener);
		probeTypeComboBox.removeAllItems();

		if (triggerSelection.equals("DPO-CAN")) {
			VNMApp.getApplication().addItemsTo(probeTypeComboBox,
					PROBE_TYPE_INTERNAL_TRIGGER);
		} else {
			VNMApp.getApplication().addItemsTo(probeTypeComboBox,
					PROBE_TYPE_EXT_TRIGGER);
		}

		// The listener is re-attached before the final selection, so the selected, possibly
		// corrected, probe type is reported to CommonConfiguration.
		probeTypeComboBox.addActionListener(probeTypeActionListener);
		String probeType = commonConfiguration.getProbeType();

		// Make sure the value stored in the CommonConfiguration object
		// is available in the UI
		if (!VNMApp.getApplication().isValueAvailableIn(probeTypeComboBox,
				probeType)) {
			probeType = "Differential";
			commonConfiguration.setProbeType(probeType);
		}
		probeTypeComboBox.setSelectedItem(probeType);
	}

	/**
	 * Rebuilds the CAN node sensor source list from the channel count and probe type. For two
	 * channels it also sets panel visibility: Single-Ended always hides the panel, while
	 * Differential shows it only when the selected measurement's name ends in Decoding and the
	 * buses to decode are CANDecoding. Four channels leave visibility unchanged, and any other
	 * count leaves only None in the list.
	 */
	private void initializeCANNodeSensorSource() {
		CommonConfiguration commonConfiguration = VNMApp.getApplication()
				.getCommonConfiguration();
		String probeType = commonConfiguration.getProbeType();
		canNodeSensorComboBox.removeActionListener(canNodeSensorActionListener);
		canNodeSensorComboBox.removeAllItems();

		int numChannels = VNMApp.getApplication().getApplicationInputs()
				.getNumChannels();
		if (numChannels == 2) {
			if (probeType.equals("Single-Ended")) {
				VNMApp.getApplication().addItemsTo(canNodeSensorComboBox,
						TWO_CHANNEL_CAN_DW_SE_SOURCES);
				canNodeSensorPanel.setVisible(false);
			} else if (probeType.equals("Differential")) {
				VNMApp.getApplication().addItemsTo(canNodeSensorComboBox,
						TWO_CHANNEL_SOURCES);
				String meas = VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName();
				if (!meas.endsWith("Decoding")) {
					canNodeSensorPanel.setVisible(false);
				}
				else
				{
					String busesToDecode = VNMApp.getApplication().getMeasurementsController().getBusesToDecode();
					if (busesToDecode.equals("CANDecoding")) {
						canNodeSensorPanel.setVisible(true);
					}
					else
					{
						canNodeSensorPanel.setVisible(false);	
					}
				}
			}
		} else if (numChannels == 4) {
			if (probeType.equals("Single-Ended")) { // Single Ended
				VNMApp.getApplication().addItemsTo(canNodeSensorComboBox,
						FOUR_CHANNEL_CAN_DW_SE_SOURCES);
			} else if (probeType.equals("Differential")) { // Differential
				VNMApp.getApplication().addItemsTo(canNodeSensorComboBox,
						FOUR_CHANNEL_SOURCES);
			}
		}
		// None is appended in every case, so the fallback below is always selectable.
		canNodeSensorComboBox.addItem("None");
		canNodeSensorComboBox.addActionListener(canNodeSensorActionListener);
		String canSource = commonConfiguration.getCanNodeSensorSource();
		// If the last stored value in CommonConfiguration is not
		// available in the UI, pick None
		if (!VNMApp.getApplication().isValueAvailableIn(canNodeSensorComboBox,
				canSource)) {
			canSource = "None";
			commonConfiguration.setCanNodeSensorSource(canSource);
		}

		canNodeSensorComboBox.setSelectedItem(canSource);
	}

	/**
	 * Fills both bus type lists according to MeasurementsController.getBusesToDecode. CANDecoding
	 * and any unrecognised mode give CAN types to both buses, LINDecoding gives LIN alone, and
	 * CANLINDecoding gives CAN to bus 1 and only LIN to bus 2. Bus 2 also gets None except under
	 * CANLINDecoding.
	 */
	private void initializeBusComboBoxes() {
		String probeType = VNMApp.getApplication().getCommonConfiguration()
				.getProbeType();
		bus1TypeComboBox.removeActionListener(bus1TypeActionListener);
		bus2TypeComboBox.removeActionListener(bus2TypeActionListener);
		bus1TypeComboBox.removeAllItems();
		bus2TypeComboBox.removeAllItems();
		String busesToDecode = VNMApp.getApplication()
				.getMeasurementsController().getBusesToDecode();
		if (busesToDecode.equals("CANDecoding")) {
			VNMApp.getApplication().addItemsTo(bus1TypeComboBox,
					CAN_BUS_TYPES);
			VNMApp.getApplication().addItemsTo(bus2TypeComboBox,
					CAN_BUS_TYPES);
		} else if (busesToDecode.equals("LINDecoding")) {
			bus1TypeComboBox.addItem("LIN");
			bus2TypeComboBox.addItem("LIN");
		} else if (busesToDecode.equals("CANLINDecoding")) {
			VNMApp.getApplication().addItemsTo(bus1TypeComboBox,
					CAN_BUS_TYPES);
			bus2TypeComboBox.addItem("LIN");
		} else {
			// All the buses are using the same types.
			VNMApp.getApplication().addItemsTo(bus1TypeComboBox,
					CAN_BUS_TYPES);
			VNMApp.getApplication().addItemsTo(bus2TypeComboBox,
					CAN_BUS_TYPES);
		}
		if (!busesToDecode.equals("CANLINDecoding")) {
			bus2TypeComboBox.addItem("None");
		}

		bus1TypeComboBox.addActionListener(bus1TypeActionListener);
		bus2TypeComboBox.addActionListener(bus2TypeActionListener);

		CommonConfiguration commonConfiguration = VNMApp.getApplication()
				.getCommonConfiguration();

		// A stored type that is not listed falls back by decode mode and is saved. For example,
		// under LINDecoding a stored bus 1 type of CAN-DW-HL is not listed, so LIN is selected and
		// written back. In every other mode bus 1 falls back to CAN-DW-HL.
		String busType = commonConfiguration.getBus1Type();
		if (!VNMApp.getApplication().isValueAvailableIn(bus1TypeComboBox,
				busType)) {
			if (busesToDecode.equals("CANDecoding")) {
				busType = "CAN-DW-HL";
			} else if(busesToDecode.equals("LINDecoding")){
				busType = "LIN";
			} else if(busesToDecode.equals("CANLINDecoding")){
				busType = "CAN-DW-HL";
			}else
			{
				busType = "CAN-DW-HL";
			}
			commonConfiguration.setBus1Type(busType);
		}
		bus1TypeComboBox.setSelectedItem(busType);

		// Bus 2 falls back to LIN under LINDecoding and CANLINDecoding, and to None otherwise;
		// None is always listed in those other modes.
		busType = VNMApp.getApplication().getCommonConfiguration()
				.getBus2Type();
		if (!VNMApp.getApplication().isValueAvailableIn(bus2TypeComboBox,
				busType)) {
			if (busesToDecode.equals("CANDecoding")) {
				busType = "None";
			} else if(busesToDecode.equals("LINDecoding")){
				busType = "LIN";
			} else if(busesToDecode.equals("CANLINDecoding")){
				busType = "LIN";
			}else
			{
				busType = "None";
			}
			commonConfiguration.setBus2Type(busType);
		}
		bus2TypeComboBox.setSelectedItem(busType);

	}

	/**
	 * Rebuilds the trigger module list. Decoding measurements also offer Standard, and DPO-CAN
	 * appears only when the internal trigger is available, in which case it is the default;
	 * otherwise ATM-1 is. The stored selection is kept if it is still listed. For example, with an
	 * internal trigger and a non-decoding measurement, a stored Standard is not offered, so
	 * DPO-CAN is selected.
	 */
	private void initializeTriggerSelection(boolean isDecoding) {

		boolean isInternalTriggerAvilable = VNMApp.getApplication()
				.getApplicationInputs().isInternalTriggerAvilable();
		triggerSelectionComboBox
				.removeActionListener(triggerSelectionActionListener);
		triggerSelectionComboBox.removeAllItems();
		String triggerSelection = "ATM-1";
		if (isDecoding) {
			if (isInternalTriggerAvilable) {
				triggerSelectionComboBox.addItem("DPO-CAN");
				triggerSelectionComboBox.addItem("ATM-1");
				triggerSelectionComboBox.addItem("Standard");
				triggerSelection = "DPO-CAN";
			} else {
				triggerSelectionComboBox.addItem("ATM-1");
				triggerSelectionComboBox.addItem("Standard");
				triggerSelection = "ATM-1";
			}
		} else {
			if (isInternalTriggerAvilable) {
				triggerSelectionComboBox.addItem("DPO-CAN");
				triggerSelectionComboBox.addItem("ATM-1");
				triggerSelection = "DPO-CAN";
			} else {
				triggerSelectionComboBox.addItem("ATM-1");
				triggerSelection = "ATM-1";
			}
		}

		triggerSelectionComboBox
				.addActionListener(triggerSelectionActionListener);

		String oldTriggerSelection = VNMApp.getApplication()
				.getCommonConfiguration().getTriggerSelection();

		if (VNMApp.getApplication().isValueAvailableIn(
				triggerSelectionComboBox, oldTriggerSelection)) {
			triggerSelection = oldTriggerSelection;
		}

		triggerSelectionComboBox.setSelectedItem(triggerSelection);
		// The combo is always re-enabled here. The measurement-change handling in
		// processPropertyEvent disables it afterwards where the measurement or the sources require
		// it.
		triggerSelectionComboBox.setEnabled(true);
	}

	/**
	 * Rebuilds the bus 1 source, bus 1 To Source and bus 2 source lists. A bus whose type is a
	 * CAN-DW or CAN-Fault-T variant on a Single-Ended probe gets the single-ended CAN list for the
	 * channel count; every other case gets the plain channel list. A channel count other than 2 or
	 * 4 adds nothing, and bus 2 gets None unless the mode is CANLINDecoding.
	 */
	private void initializeSourceComboBoxes() {
		String bus1Type = VNMApp.getApplication().getCommonConfiguration()
				.getBus1Type();
		String bus2Type = VNMApp.getApplication().getCommonConfiguration()
				.getBus2Type();
		String probeType = VNMApp.getApplication().getCommonConfiguration()
				.getProbeType();

		bus1SourceComboBox.removeActionListener(bus1SourceActionListener);
		bus1SourceComboBox1.removeActionListener(bus1ToSourceActionListener);
		bus2SourceComboBox.removeActionListener(bus2SourceActionListener);
		bus1SourceComboBox.removeAllItems();
		bus1SourceComboBox1.removeAllItems();
		bus2SourceComboBox.removeAllItems();

		int numChannels = VNMApp.getApplication().getApplicationInputs()
				.getNumChannels();

		if (numChannels == 2) {
			if (probeType.equals("Single-Ended")
					&& (bus1Type.equals("CAN-DW-HL")
							|| bus1Type.equals("CAN-DW-LH")
							|| bus1Type.equals("CAN-Fault-T-HL") || bus1Type
								.equals("CAN-Fault-T-LH"))) {
				// Single ended can buses
				VNMApp.getApplication().addItemsTo(bus1SourceComboBox,
						TWO_CHANNEL_CAN_DW_SE_SOURCES);
				VNMApp.getApplication().addItemsTo(bus1SourceComboBox1,
						TWO_CHANNEL_CAN_DW_SE_SOURCES);
			} else {
				// Differential Types
				VNMApp.getApplication().addItemsTo(bus1SourceComboBox,
						TWO_CHANNEL_SOURCES);
				VNMApp.getApplication().addItemsTo(bus1SourceComboBox1,
						TWO_CHANNEL_SOURCES);
			}
			if (probeType.equals("Single-Ended")
					&& (bus2Type.equals("CAN-DW-HL")
							|| bus2Type.equals("CAN-DW-LH")
							|| bus2Type.equals("CAN-Fault-T-HL") || bus2Type
								.equals("CAN-Fault-T-LH"))) {
				VNMApp.getApplication().addItemsTo(bus2SourceComboBox,
						TWO_CHANNEL_CAN_DW_SE_SOURCES);
			} else {
				VNMApp.getApplication().addItemsTo(bus2SourceComboBox,
						TWO_CHANNEL_SOURCES);
			}
		} else if (numChannels == 4) {
			if (probeType.equals("Single-Ended")
					&& (bus1Type.equals("CAN-DW-HL")
							|| bus1Type.equals("CAN-DW-LH")
							|| bus1Type.equals("CAN-Fault-T-HL") || bus1Type
								.equals("CAN-Fault-T-LH"))) {
				// Single ended can buses
				VNMApp.getApplication().addItemsTo(bus1SourceComboBox,
						FOUR_CHANNEL_CAN_DW_SE_SOURCES);
				VNMApp.getApplication().addItemsTo(bus1SourceComboBox1,
						FOUR_CHANNEL_CAN_DW_SE_SOURCES);
			} else {
				// Differential Types
				VNMApp.getApplication().addItemsTo(bus1SourceComboBox,
						FOUR_CHANNEL_SOURCES);
				VNMApp.getApplication().addItemsTo(bus1SourceComboBox1,
						FOUR_CHANNEL_SOURCES);
			}
			if (probeType.equals("Single-Ended")
					&& (bus2Type.equals("CAN-DW-HL")
							|| bus2Type.equals("CAN-DW-LH")
							|| bus2Type.equals("CAN-Fault-T-HL") || bus2Type
								.equals("CAN-Fault-T-LH"))) {
				VNMApp.getApplication().addItemsTo(bus2SourceComboBox,
						FOUR_CHANNEL_CAN_DW_SE_SOURCES);
			} else {
				VNMApp.getApplication().addItemsTo(bus2SourceComboBox,
						FOUR_CHANNEL_SOURCES);
			}
		}

		String busesToDecode = VNMApp.getApplication()
		.getMeasurementsController().getBusesToDecode();
		if(!busesToDecode.equals("CANLINDecoding")){
			bus2SourceComboBox.addItem("None");
		}			


		bus1SourceComboBox.addActionListener(bus1SourceActionListener);
		bus1SourceComboBox1.addActionListener(bus1ToSourceActionListener);
		bus2SourceComboBox.addActionListener(bus2SourceActionListener);

		CommonConfiguration commonConfiguration = VNMApp.getApplication()
				.getCommonConfiguration();
		// Fallbacks for a stored source that is not listed. Differential probes, and single-ended
		// CAN-SW or LIN, use Ch1, with To Source Ch2 and bus 2 None. Any other single-ended type
		// uses Ch1-Ch2, with To Source and bus 2 Ch3-Ch4. Each fallback is saved back into
		// CommonConfiguration.
		String source = commonConfiguration.getBus1Source();
		String busType = commonConfiguration.getBus1Type();
		// Make sure the value stored in the CommonConfiguration object
		// is available in the UI
		if (!VNMApp.getApplication().isValueAvailableIn(bus1SourceComboBox,
				source)) {
			// Differential buses
			if (probeType.equals("Differential")) {
				source = "Ch1";
			} else if (busType.equals("CAN-SW") | busType.equals("LIN")) {
				// Can SW or LIN on Single ended
				source = "Ch1";
			} else {
				// Can DW on single ended
				source = "Ch1-Ch2";
			}
			commonConfiguration.setBus1Source(source);
		}

		// The listener is attached again at this point, so this selection is reported back and the
		// combo and CommonConfiguration stay in agreement.
		bus1SourceComboBox.setSelectedItem(source);

		source = commonConfiguration.getBus1ToSource();
		busType = commonConfiguration.getBus1Type();
		// Make sure the value stored in the CommonConfiguration object
		// is available in the UI
		if (!VNMApp.getApplication().isValueAvailableIn(bus1SourceComboBox1,
				source)) {
			// Differential buses
			if (probeType.equals("Differential")) {
				source = "Ch2";
			} else if (busType.equals("CAN-SW") | busType.equals("LIN")) {
				// Can SW or LIN on Single ended
				source = "Ch2";
			} else {
				// Can DW on single ended
				source = "Ch3-Ch4";
			}
			commonConfiguration.setBus1ToSource(source);
		}

		bus1SourceComboBox1.setSelectedItem(source);

		source = commonConfiguration.getBus2Source();
		busType = commonConfiguration.getBus2Type();
		// Make sure the value stored in the CommonConfiguration object
		// is available in the UI
		if (!VNMApp.getApplication().isValueAvailableIn(bus2SourceComboBox,
				source)) {
			// Differential buses
			if (probeType.equals("Differential")) {
				source = "None";
			} else if (busType.equals("CAN-SW") | busType.equals("LIN")) {
				// Can SW or LIN on Single ended
				source = "None";
			} else {
				// Can DW on single ended
				source = "Ch3-Ch4";
			}
			commonConfiguration.setBus2Source(source);
		}

		bus2SourceComboBox.setSelectedItem(source);

	}

	/**
	 * Sets up the CAN node ID keypad field for hexadecimal Extended data. The panel listens to the
	 * model's PropertyDataValue so that edits reach CommonConfiguration.setCanNodeSensorID.
	 */
	private void initializeDataFormatComponents() {
		canNodeIDDataFormatTextFieldWithKeypadButton.setKeypadIcon();
		controller = new DataFormatKeypadController();
		DataFormatTextFieldWithKeypadButtonModel model = new DataFormatTextFieldWithKeypadButtonModel();
		canNodeIDDataFormatTextFieldWithKeypadButton.setModel(model);
		canNodeIDDataFormatTextFieldWithKeypadButton.setController(controller);
		model.setFormatType("Hex");
		model.setDataType("Extended");
		model.addPropertyChangeListener("PropertyDataValue", this);
		model.setTitle("ID");
	}

	/**
	 * On an XGA display, every container and control is rescaled from its VGA bounds; some calls
	 * pass the current bounds explicitly and others use the single-argument overload.
	 * bus1PanelHeight is captured afterwards in both cases, so the Propagation Delay enlargement
	 * starts from the final height.
	 */
	private void checkXGA() {
		// On an XGA display, rescale the bounds of the panels and components
		if (ScopeInfo.getScopeInfo().isXVGADisplay()) {

			DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(configLabelledPanel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(bus1Panel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(bus2Panel);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(canNodeSensorPanel);
			mapper
					.mapBoundsVGAToRescalledModifiedXGAPanel(bus1BitRateNumericInput);
			mapper
					.mapBoundsVGAToRescalledModifiedXGAPanel(bus2BitRateNumericInput);
			mapper.mapBoundsVGAToRescalledModifiedXGAPanel(analysisPanel);
			mapper
					.mapBoundsVGAToRescalledModifiedXGAPanel(canNodeIDDataFormatTextFieldWithKeypadButton);

			mapper.mapBoundsVGAToRescalledModifiedXGA(probeTypeLabel,
					probeTypeLabel.getX(), probeTypeLabel.getY(),
					probeTypeLabel.getWidth(), probeTypeLabel.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(probeTypeComboBox,
					probeTypeComboBox.getX(), probeTypeComboBox.getY(),
					probeTypeComboBox.getWidth(), probeTypeComboBox.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(triggerSelectionLabel,
					triggerSelectionLabel.getX(), triggerSelectionLabel.getY(),
					triggerSelectionLabel.getWidth(), triggerSelectionLabel
							.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(triggerSelectionLabel1,
					triggerSelectionLabel1.getX(),
					triggerSelectionLabel1.getY(),
					triggerSelectionLabel1.getWidth(), triggerSelectionLabel1
							.getHeight());

			mapper.mapBoundsVGAToRescalledModifiedXGA(
					triggerSelectionComboBox, triggerSelectionComboBox.getX(),
					triggerSelectionComboBox.getY(), triggerSelectionComboBox
							.getWidth(), triggerSelectionComboBox.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(source1Label,
					source1Label.getX(), source1Label.getY(), source1Label
							.getWidth(), source1Label.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(bus1SourceComboBox,
					bus1SourceComboBox.getX(), bus1SourceComboBox.getY(),
					bus1SourceComboBox.getWidth(), bus1SourceComboBox
							.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(source1Label1);
			mapper.mapBoundsVGAToRescalledModifiedXGA(bus1SourceComboBox1);

			mapper.mapBoundsVGAToRescalledModifiedXGA(source2Label, source2Label
					.getX(), source2Label.getY(), source2Label.getWidth(),
					source2Label.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(bus2SourceComboBox,
					bus2SourceComboBox.getX(), bus2SourceComboBox.getY(),
					bus2SourceComboBox.getWidth(), bus2SourceComboBox
							.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(busType1Label,
					busType1Label.getX(), busType1Label.getY(), busType1Label
							.getWidth(), busType1Label.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(bus1TypeComboBox,
					bus1TypeComboBox.getX(), bus1TypeComboBox.getY(),
					bus1TypeComboBox.getWidth(), bus1TypeComboBox.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(busType2Label,
					busType2Label.getX(), busType2Label.getY(), busType2Label
							.getWidth(), busType2Label.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(bus2TypeComboBox,
					bus2TypeComboBox.getX(), bus2TypeComboBox.getY(),
					bus2TypeComboBox.getWidth(), bus2TypeComboBox.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(canNodeSourceLabel,
					canNodeSourceLabel.getX(), canNodeSourceLabel.getY(),
					canNodeSourceLabel.getWidth(), canNodeSourceLabel
							.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(canNodeSensorComboBox,
					canNodeSensorComboBox.getX(), canNodeSensorComboBox.getY(),
					canNodeSensorComboBox.getWidth(), canNodeSensorComboBox
							.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(analysisTypeComboBox,
					analysisTypeComboBox.getX(), analysisTypeComboBox.getY(),
					analysisTypeComboBox.getWidth(), analysisTypeComboBox
							.getHeight());
			mapper.mapBoundsVGAToRescalledModifiedXGA(canNodeIDLabel);

		}

		bus1PanelHeight = bus1Panel.getHeight();
	}

	/**
	 * Subscribes to each configuration property this panel mirrors, to measurement changes and to
	 * the trigger analysis type; all of these arrive at propertyChange.
	 */
	private void initializeConnections() {
		CommonConfiguration commonConfiguration = VNMApp.getApplication()
				.getCommonConfiguration();
		commonConfiguration.addPropertyChangeListener("probeType", this);
		commonConfiguration.addPropertyChangeListener("triggerSelection", this);
		commonConfiguration.addPropertyChangeListener("bus1Source", this);
		commonConfiguration.addPropertyChangeListener("bus1ToSource", this);
		commonConfiguration.addPropertyChangeListener("bus1Type", this);
		commonConfiguration.addPropertyChangeListener("bus2Source", this);
		commonConfiguration.addPropertyChangeListener("bus2Type", this);
		commonConfiguration.addPropertyChangeListener("canNodeSensorSource",
				this);
		commonConfiguration.addPropertyChangeListener("bus1DataRate",
				this);
		commonConfiguration.addPropertyChangeListener("bus2DataRate",
				this);
		commonConfiguration.addPropertyChangeListener("canNodeSensorID", this);
		commonConfiguration.addPropertyChangeListener("clkRecoveryIncludeAck",
				this);
		MeasurementsController measController = VNMApp.getApplication()
				.getMeasurementsController();
		measController.addPropertyChangeListener(
				MeasurementsController.MEAS_CHANGED, this);

		WakeupTimeConfiguration wakeupTimeConfiguration = VNMApp
				.getApplication().getWakeupTimeConfiguration();
		wakeupTimeConfiguration.addPropertyChangeListener(
				"WakeupTimeSettlingLatencyTime", this);
		wakeupTimeConfiguration.addPropertyChangeListener(
				"WakeupTimeTriggerSlope", this);

		TriggerSetupConfiguration aTriggerSetupConfiguration = VNMApp
				.getApplication().getTriggerSetupConfiguration();

		aTriggerSetupConfiguration
				.addPropertyChangeListener(
						"PropertyTriggerAnalysisType",
						this);


	}

	/**
	 * Gives each bit rate input its own knob model in bps. The panel listens to the value property
	 * of both models and tells them apart by event source in processPropertyEvent. Their ranges
	 * are set by updateBitRateInputs.
	 */
	private void initNumericInputs() {
		KnobControllerModel model = null;

		// Bus1
		model = new KnobControllerModel();
		model.setUnits("bps");
		model.addPropertyChangeListener("value", this);
		bus1BitRateNumericInput.setModel(model);
		bus1BitRateNumericInput
				.setDesiredMPKnob(1);

		// Bus2
		model = new KnobControllerModel();
		model.setUnits("bps");
		model.addPropertyChangeListener("value", this);
		bus2BitRateNumericInput.setModel(model);
		bus2BitRateNumericInput
				.setDesiredMPKnob(1);

		updateBitRateInputs();
	}

	/**
	 * Maps each bus type by prefix to a row of the bit rate tables: CAN-DW to 0, CAN-Fault-T to 1,
	 * CAN-SW to 2 and LIN to 3. Any other type, such as None, leaves the index at -1 and that
	 * bus's limits unchanged.
	 */
	private void updateBitRateInputs() {
		String busTypeTemp;
		KnobControllerModel busBitRateNumericInputTemp;
		int busTypeBitRateIndexTemp;

		// Update the values of bus1 bit rate numeric input according to the bus
		// type:
		busTypeTemp = VNMApp.getApplication().getCommonConfiguration()
				.getBus1Type();
		busBitRateNumericInputTemp = bus1BitRateNumericInput.getModel();
		busTypeBitRateIndexTemp = -1;

		// Update the properties of bus 1:
		if (busTypeTemp.startsWith("CAN-DW"))
			busTypeBitRateIndexTemp = 0;
		else if (busTypeTemp.startsWith("CAN-Fault-T"))
			busTypeBitRateIndexTemp = 1;
		else if (busTypeTemp.startsWith("CAN-SW"))
			busTypeBitRateIndexTemp = 2;
		else if (busTypeTemp.startsWith("LIN"))
			busTypeBitRateIndexTemp = 3;

		if (busTypeBitRateIndexTemp > -1)
			updateNumericInputValues(busBitRateNumericInputTemp,
					busTypeBitRateIndexTemp);

		// Update the values of bus2 bit rate numeric input according to the bus
		// type:
		busTypeTemp = VNMApp.getApplication().getCommonConfiguration()
				.getBus2Type();
		busBitRateNumericInputTemp = bus2BitRateNumericInput.getModel();
		busTypeBitRateIndexTemp = -1;

		// Update the properties of bus 2:
		if (busTypeTemp.startsWith("CAN-DW"))
			busTypeBitRateIndexTemp = 0;
		else if (busTypeTemp.startsWith("CAN-Fault-T"))
			busTypeBitRateIndexTemp = 1;
		else if (busTypeTemp.startsWith("CAN-SW"))
			busTypeBitRateIndexTemp = 2;
		else if (busTypeTemp.startsWith("LIN"))
			busTypeBitRateIndexTemp = 3;

		if (busTypeBitRateIndexTemp > -1)
			updateNumericInputValues(busBitRateNumericInputTemp,
					busTypeBitRateIndexTemp);

	}

	/**
	 * Applies the limits for one row. Minimum and maximum are set first. The current value is kept
	 * if it lies within them, bounds included, and otherwise is reset to the row's default. The
	 * resolution is set last.
	 */
	private void updateNumericInputValues(KnobControllerModel model,
			int busTypeBitRateIndex) {
		model.setMinimumValue(BUS_TYPE_MIN_BIT_RATES[busTypeBitRateIndex]);
		model.setMaximumValue(BUS_TYPE_MAX_BIT_RATES[busTypeBitRateIndex]);
		double temp = model.getValue();
		if (temp >= BUS_TYPE_MIN_BIT_RATES[busTypeBitRateIndex]
				& temp <= BUS_TYPE_MAX_BIT_RATES[busTypeBitRateIndex]) {
			model.setValue(temp);
		} else {
			model.setValue(BUS_TYPE_DEF_BIT_RATES[busTypeBitRateIndex]);
		}
		model.setResolution(BUS_TYPE_RES_BIT_RATES[busTypeBitRateIndex]);
	}

	/**
	 * Entry point for every subscribed event; null events are ignored. Events on the Swing event
	 * thread are handled at once. Events from other threads are queued through invokeLater with a
	 * PropertyEventRunnable, so all component updates happen on the event thread, possibly after
	 * this call returns. Exceptions are caught and only the class name is printed.
	 */
	public synchronized void propertyChange(PropertyChangeEvent pce) {
		try {
			if (pce == null) {
				return;
			}

			final PropertyChangeEvent thisEvt = pce;
			if (SwingUtilities.isEventDispatchThread()) {
				processPropertyEvent(thisEvt);
			} else {
				Runnable invokeThread = new PropertyEventRunnable(this, thisEvt);
				SwingUtilities.invokeLater(invokeThread);
				Thread.yield();
			}
		} catch (Exception t) {
			System.out.println(getClass().getName() + ".propertyChange:");
		}
	}

	/**
	 * Dispatches on property name. Many branches both update a control and write back into
	 * CommonConfiguration, which fires further events that re-enter this method, so the order of
	 * steps within a branch decides which values end up selected.
	 */
	final void processPropertyEvent(PropertyChangeEvent e) {
		String propName = e.getPropertyName();
		if (propName.equals("probeType")) {
			// Bus 2 visibility is re-evaluated first, because setBus2PanelVisible may force bus
			// types that the rebuilt source lists depend on.
			setBus2PanelVisible();
			probeTypeComboBox.setSelectedItem((String) e.getNewValue());
			initializeSourceComboBoxes();
			initializeCANNodeSensorSource();
		} else if (propName.equals("triggerSelection")) {
			triggerSelectionComboBox.setSelectedItem((String) e.getNewValue());
			// A new trigger module changes the allowed probe types. The knob's bus 1 value is then
			// written to CommonConfiguration.
			initializeProbeType();
			double dataRate = VNMApp.getApplication()
					.getCommonConfiguration().getBus1DataRate();
			CommonConfiguration commonConfiguration = VNMApp.getApplication()
					.getCommonConfiguration();
			commonConfiguration.setBus1DataRate(bus1BitRateNumericInput
					.getModel().getValue());

		} else if (propName.equals("bus1Source")) {
			String newValue = (String) e.getNewValue();
			bus1SourceComboBox.setSelectedItem(newValue);
			// Sources starting with Ref affect analysis and trigger enablement, so both are
			// re-evaluated on each bus source change.
			setAnalysisEnabled();
			double dataRate = VNMApp.getApplication()
					.getCommonConfiguration().getBus1DataRate();
				VNMApp.getApplication().getCommonConfiguration()
					.setBus1DataRate(dataRate);
		} else if (propName.equals("bus1ToSource")) {
			String newValue = (String) e.getNewValue();
			bus1SourceComboBox1.setSelectedItem(newValue);
		} else if (propName.equals("bus2Source")) {
			String newValue = (String) e.getNewValue();
			bus2SourceComboBox.setSelectedItem(newValue);
			setAnalysisEnabled();

		} else if (propName.equals("bus1Type")) {
			String newValue = (String) e.getNewValue();
			bus1TypeComboBox.setSelectedItem(newValue);
			setBus2PanelVisible();

			// A new bus 1 type changes which source lists apply, the CAN sensor visibility and the
			// bit rate range.
			initializeSourceComboBoxes();
			initializeCANNodeSensorSource();
			updateBitRateInputs();

		} else if (propName.equals("bus2Type")) {
			String newValue = (String) e.getNewValue();
			bus2TypeComboBox.setSelectedItem(newValue);
			initializeSourceComboBoxes();
			updateBitRateInputs();

		} else if (propName.equals("value")) {
			// Both knob models report value changes here. Comparing the event source with each
			// input's model decides which bus rate is stored.
			KnobControllerModel source = (KnobControllerModel) e.getSource();
			CommonConfiguration commonConfiguration = VNMApp.getApplication()
					.getCommonConfiguration();
			if (source == bus1BitRateNumericInput.getModel()) {
				commonConfiguration.setBus1DataRate(bus1BitRateNumericInput
						.getModel().getValue());
			} else if (source == bus2BitRateNumericInput.getModel()) {
				commonConfiguration.setBus2DataRate(bus2BitRateNumericInput
						.getModel().getValue());
			}
		} else if (propName.equals("bus1DataRate")) {
			// Incoming data rates are pushed into the knob; the cast requires the event's new
			// value to be a Double.
			bus1BitRateNumericInput.getModel().setValue(
					((Double) e.getNewValue()).doubleValue());
		} else if (propName.equals("bus2DataRate")) {
			bus2BitRateNumericInput.getModel().setValue(
					((Double) e.getNewValue()).doubleValue());
		} else if (propName.equals(MeasurementsController.MEAS_CHANGED)) {
			// On a measurement change, the lists and ranges are rebuilt for the new decode mode,
			// and then bus 2 type and source are reset to None. A measurement named None stops
			// here.
			initializeBusComboBoxes();
			initializeSourceComboBoxes();
			updateBitRateInputs();

			String probeType = VNMApp.getApplication()
					.getCommonConfiguration().getProbeType();
			String newValue = (String) e.getNewValue();
			boolean isLINdecoding = false;
			VNMApp.getApplication().getCommonConfiguration().setBus2Type("None");
			VNMApp.getApplication().getCommonConfiguration().setBus2Source("None");
			if (newValue.equals("None")) {
				return;
			}
			// Non-decoding measurements use a single bus: Standard is not offered, and the bus 2,
			// CAN sensor and analysis panels are hidden. Decoding measurements show bus 2 and the
			// analysis panel. CAN or CAN/LIN decoding also shows the CAN sensor panel, and CAN/LIN
			// fixes bus 2 to LIN on Ch2.
			if (!newValue.endsWith("Decoding")) {
				initializeTriggerSelection(false);
				bus1Panel.setTitle("Bus (Trigger Source)");
				bus2Panel.setVisible(false);
				canNodeSensorPanel.setVisible(false);
				analysisPanel.setVisible(false);
			} else {
				initializeTriggerSelection(true);
				bus1Panel.setTitle("Bus 1 (Trigger Source)");
				bus2Panel.setVisible(true);
				String busesToDecode = VNMApp.getApplication().getMeasurementsController().getBusesToDecode();
				if (busesToDecode.equals("CANDecoding")) {
					canNodeSensorPanel.setVisible(true);
				} else if (busesToDecode.equals("LINDecoding")) {
					canNodeSensorPanel.setVisible(false);
					isLINdecoding = true;
				} else if (busesToDecode.equals("CANLINDecoding")) {
					VNMApp.getApplication().getCommonConfiguration()
					.setBus2Type("LIN");
					VNMApp.getApplication().getCommonConfiguration()
					.setBus2Source("Ch2");
					canNodeSensorPanel.setVisible(true);					
				} else {
					canNodeSensorPanel.setVisible(false);
				}
				analysisPanel.setVisible(true);
			}

			// Extra bus 1 panel height that reveals the To Source row: 65 pixels on XGA and 50
			// otherwise. For example, on VGA the 70-pixel panel grows to 120, enough to contain
			// the To Source combo from y 85 to 106.
			int temp = ScopeInfo.getScopeInfo().isXVGADisplay() ? 65 : 50;

			if (newValue.equals("Propagation Delay")) {
				source1Label.setText("From Source");
				bus1Panel.setSize(bus1Panel.getWidth(), bus1PanelHeight + temp);
				int numChannels = VNMApp.getApplication()
						.getApplicationInputs().getNumChannels();
				// With two channels, Propagation Delay allows only Differential probes, so the
				// probe combo is locked and a Single-Ended setting is switched.
				if (numChannels == 2) {
					probeTypeComboBox.setEnabled(false);
					// Differential is the only allowed option.
					if (probeType.equals("Single-Ended")) {
						VNMApp.getApplication().getCommonConfiguration()
								.setProbeType("Differential");
					}
				} else {
					probeTypeComboBox.setEnabled(true);
				}
				canNodeSensorPanel.setVisible(false);
			} else {
				source1Label.setText("Source");
				bus1Panel.setSize(bus1Panel.getWidth(), bus1PanelHeight);
				probeTypeComboBox.setEnabled(true);
			}

			// These calls run after the panel changes above because both read the updated
			// configuration. setBus2PanelVisible may reset bus 2 type or the CAN sensor source to
			// None.
			setBus2PanelVisible();
			initializeCANNodeSensorSource();

			if (newValue.equals("None")) {
				return;
			} else if (!newValue.endsWith("Decoding")) {
				if (!newValue.equals("Propagation Delay")) {
					VNMApp.getApplication().getCommonConfiguration()
							.setBus2Source("None");
				}
				VNMApp.getApplication().getCommonConfiguration()
						.setCanNodeSensorSource("None");
			}

			// Propagation Delay and Wakeup Time force the ATM-1 trigger. The previous module is
			// saved only on entering this mode, while IsLastMeasWakeupTime is false, so switching
			// between these two measurements keeps the original. Leaving the mode restores the
			// saved module and clears the flag.
			if (newValue.equals("Propagation Delay")
					|| newValue.equals("Wakeup Time")) {
				String triggerModule = VNMApp.getApplication()
						.getCommonConfiguration().getTriggerSelection();
				if (!VNMApp.getApplication().getCommonConfiguration()
						.isIsLastMeasWakeupTime()) {
					VNMApp.getApplication().getCommonConfiguration()
							.setOldTriggerSelection(triggerModule);
				}
				VNMApp.getApplication().getCommonConfiguration()
						.setIsLastMeasWakeupTime(true);
				VNMApp.getApplication().getCommonConfiguration()
				.setTriggerSelection("ATM-1");

				triggerSelectionComboBox.setEnabled(false);
			} else {
				// restore the old trigger selection if the last measurement is
				// wakeuptime
				String triggerModule = VNMApp.getApplication()
						.getCommonConfiguration().getOldTriggerSelection();
				if (VNMApp.getApplication().getCommonConfiguration()
						.isIsLastMeasWakeupTime()) {
					VNMApp.getApplication().getCommonConfiguration()
							.setTriggerSelection(triggerModule);
				}

				triggerSelectionComboBox.setEnabled(true);
				VNMApp.getApplication().getCommonConfiguration()
						.setIsLastMeasWakeupTime(false);
			}

			if (!newValue.equals("Propagation Delay")
					&& !newValue.equals("Wakeup Time")) {
				// Final trigger enablement for the remaining measurements. LIN decoding disables
				// the combo. When DPO-CAN or Standard is offered, the combo is disabled if either
				// bus source starts with Ref and enabled otherwise. When only ATM-1 is offered, it
				// is disabled.
				if (isLINdecoding) {
					triggerSelectionComboBox.setEnabled(false);
				} else {
					if (VNMApp.getApplication().isValueAvailableIn(
							triggerSelectionComboBox, "DPO-CAN")) {

						if (VNMApp.getApplication()
								.getCommonConfiguration().getBus1Source()
								.startsWith("Ref1".substring(0, 3))
								|| VNMApp.getApplication()
										.getCommonConfiguration().getBus2Source()
										.startsWith("Ref1".substring(0, 3))) {
							triggerSelectionComboBox.setEnabled(false);
						} else {
							triggerSelectionComboBox.setEnabled(true);
						}
					} else if (VNMApp.getApplication().isValueAvailableIn(
							triggerSelectionComboBox, "Standard")) {

						if (VNMApp.getApplication()
								.getCommonConfiguration().getBus1Source()
								.startsWith("Ref1".substring(0, 3))
								|| VNMApp.getApplication()
										.getCommonConfiguration().getBus2Source()
										.startsWith("Ref1".substring(0, 3))) {
							triggerSelectionComboBox.setEnabled(false);
						} else {
							triggerSelectionComboBox.setEnabled(true);
						}
					} else {
						triggerSelectionComboBox.setEnabled(false);
					}
				}
			}
		} else if (propName.equals("canNodeSensorSource")) {
			String newValue = (String) e.getNewValue();
			canNodeSensorComboBox.setSelectedItem(newValue);
			// The CAN node ID can be edited only while a sensor source other than None is
			// selected.
			canNodeIDDataFormatTextFieldWithKeypadButton.setEnabled(!newValue
					.equals("None"));
		} else if (propName
				.equals("PropertyTriggerAnalysisType")) {
			String newValue = (String) e.getNewValue();
			analysisTypeComboBox.setSelectedItem(newValue);

		} else if (propName.equals("PropertyDataValue")) {
			String newValue = (String) e.getNewValue();
			// Keypad edits of the node ID go to CommonConfiguration, and its canNodeSensorID event
			// returns to the branch below.
			VNMApp.getApplication().getCommonConfiguration().setCanNodeSensorID(
					newValue);
		} else if (propName.equals("canNodeSensorID")) {
			String newValue = (String) e.getNewValue();
			// The model is updated only when its data differs, so an ID that came from the keypad
			// is not set on the model again.
			if (!newValue.equals(canNodeIDDataFormatTextFieldWithKeypadButton
					.getModel().getData()))
				canNodeIDDataFormatTextFieldWithKeypadButton.getModel()
						.setData(newValue);
		}
	}

	/**
	 * A reference source on either bus, meaning a name starting with Ref (the first three
	 * characters of Ref1), disables both analysis and trigger selection. Otherwise analysis is
	 * enabled and, unless bus 1 is LIN, the trigger combo is set per measurement. It is disabled
	 * for Wakeup Time and Propagation Delay, follows internal trigger availability for Oscillator
	 * Tolerance, Data Rate, Eye Diagram and Bus Traffic, and is enabled for any other measurement.
	 * With a LIN bus 1 its state is left as it was.
	 */
	private void setAnalysisEnabled() {
		String REF = "Ref1".substring(0, 3);
		boolean isInternalTriggerAvilable = VNMApp.getApplication()
				.getApplicationInputs().isInternalTriggerAvilable();
		String bus1Src = VNMApp.getApplication().getCommonConfiguration()
				.getBus1Source();
		String bus2Src = VNMApp.getApplication().getCommonConfiguration()
				.getBus2Source();
		String busType = VNMApp.getApplication().getCommonConfiguration()
				.getBus1Type();

        String selectedMeas = VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName();
		if (bus1Src.startsWith(REF) || bus2Src.startsWith(REF)) {
			analysisTypeComboBox.setEnabled(false);
			triggerSelectionComboBox.setEnabled(false);
		} else {
			analysisTypeComboBox.setEnabled(true);
			if (!busType.equals("LIN")) {
				if (selectedMeas.equals("Wakeup Time") ||selectedMeas.equals("Propagation Delay") ) {
					// disable it for wake up time and propagation delay
					triggerSelectionComboBox.setEnabled(false);
				}else if  (selectedMeas.equals("Oscillator Tolerance") ||selectedMeas.equals("Data Rate") ||selectedMeas.equals("Eye Diagram") ||selectedMeas.equals("Bus Traffic")) {
					// for these measurements only the internal trigger is
					// valid
					if (isInternalTriggerAvilable) {
						triggerSelectionComboBox.setEnabled(true);
					} else {
						triggerSelectionComboBox.setEnabled(false);
					}
				} 
				else {
					triggerSelectionComboBox.setEnabled(true);
				}

			}
		}
	}

	/**
	 * Acts only on two-channel instruments. With a Single-Ended probe, bus 2 stays visible; a
	 * CAN-SW bus 1 locks bus 2's type to CAN-SW, and CANLINDecoding locks bus 1 to CAN-SW. With a
	 * Differential probe, bus 2 is hidden only when the buses to decode are None, and both type
	 * combos are unlocked.
	 */
	private void setBus2PanelVisible() {
		int numChannels = VNMApp.getApplication().getApplicationInputs()
				.getNumChannels();

		if (numChannels == 2) {
			String busesToDecode = VNMApp.getApplication().getMeasurementsController().getBusesToDecode();
			String bus1Type = VNMApp.getApplication()
			.getCommonConfiguration().getBus1Type();
			String bus2Type = VNMApp.getApplication()
					.getCommonConfiguration().getBus2Type();
			String probeType = VNMApp.getApplication()
					.getCommonConfiguration().getProbeType();
			if (probeType.equals("Single-Ended")) {
				if (busesToDecode.equals("LINDecoding") || bus1Type.equals("CAN-SW")) {
					bus1Panel.setTitle("Bus 1 (Trigger Source)");
					bus2Panel.setVisible(true);
					if (bus1Type.equals("CAN-SW")) {
						// LIN CAN SW combination
						bus2TypeComboBox.setEnabled(false);
						if (!bus2Type.equals("CAN-SW")) {
							VNMApp.getApplication().getCommonConfiguration()
									.setBus2Type("CAN-SW");
						}
					} else {
						bus2TypeComboBox.setEnabled(true);
					}
				} else {
					bus1Panel.setTitle("Bus (Trigger Source)");
					bus2Panel.setVisible(true);

				}
				if (busesToDecode.equals("CANLINDecoding")) {
					// '2' ch CAN and LIN decode case
					bus1TypeComboBox.setEnabled(false);
					VNMApp.getApplication().getCommonConfiguration()
					.setBus1Type("CAN-SW");

				}
			} else if (probeType.equals("Differential")) {
				if (busesToDecode.equals("None")) {
					bus1Panel.setTitle("Bus (Trigger Source)");
					bus2Panel.setVisible(false);
				} else {
					bus1Panel.setTitle("Bus 1 (Trigger Source)");
					bus2Panel.setVisible(true);
				}
				bus2TypeComboBox.setEnabled(true);
				bus1TypeComboBox.setEnabled(true);
			}

			// Hidden panels must not leave selections behind, so bus 2 type and the CAN sensor
			// source are reset to None. These setters fire events that re-enter
			// processPropertyEvent.
			if (!bus2Panel.isVisible())
				VNMApp.getApplication().getCommonConfiguration()
						.setBus2Type("None");

			if (!canNodeSensorPanel.isVisible())
				VNMApp.getApplication().getCommonConfiguration()
						.setCanNodeSensorSource("None");
		}

	}

	void probeTypeComboBox_actionPerformed(ActionEvent e) {
		VNMApp.getApplication().getCommonConfiguration().setProbeType(
				(String) probeTypeComboBox.getSelectedItem());
	}

	void bus1SourceComboBox_actionPerformed(ActionEvent e) {
		Object source = bus1SourceComboBox.getSelectedItem();
		// getSelectedItem is null when the list is empty, and nothing is stored in that case.
		if (source != null) {
			VNMApp.getApplication().getCommonConfiguration().setBus1Source(
					(String) source);
		}
	}

	void bus2SourceComboBox_actionPerformed(ActionEvent e) {
		Object source = bus2SourceComboBox.getSelectedItem();
		if (source != null) {
			VNMApp.getApplication().getCommonConfiguration().setBus2Source(
					(String) source);
		}
	}

	void bus2TypeComboBox_actionPerformed(ActionEvent e) {
		Object bus = bus2TypeComboBox.getSelectedItem();
		if (bus != null) {
			VNMApp.getApplication().getCommonConfiguration().setBus2Type(
					(String) bus);
		}
	}

	void bus1TypeComboBox_actionPerformed(ActionEvent e) {
		Object bus = bus1TypeComboBox.getSelectedItem();
		if (bus != null) {
			VNMApp.getApplication().getCommonConfiguration().setBus1Type(
					(String) bus);
		}
	}

	void canNodeSensorComboBox_actionPerformed(ActionEvent e) {
		Object source = canNodeSensorComboBox.getSelectedItem();
		if (source != null) {
			VNMApp.getApplication().getCommonConfiguration()
					.setCanNodeSensorSource((String) source);
		}
	}

	void triggerSlopeComboBox_actionPerformed(ActionEvent e) {
		Object source = bus1SourceComboBox.getSelectedItem();
		if (source != null) {
			VNMApp.getApplication().getWakeupTimeConfiguration()
					.setTriggerSlope((String) source);
		}
	}

	/**
	 * Stores the bus 1 To Source selection, the second source shown in the enlarged bus 1 panel.
	 */
	void bus1SourceComboBox1_actionPerformed(ActionEvent e) {
		Object source = bus1SourceComboBox1.getSelectedItem();
		if (source != null) {
			VNMApp.getApplication().getCommonConfiguration()
					.setBus1ToSource((String) source);
		}
	}

	void analysisTypeComboBox_itemStateChanged(ItemEvent e) {
		Object source = analysisTypeComboBox.getSelectedItem();

		// This runs for both the deselect and the select item events. Each run stores whatever is
		// currently selected, so TriggerSetupConfiguration ends with the new choice.
		if (source != null) {
			VNMApp.getApplication().getTriggerSetupConfiguration()
					.setAnalysisType((String) source);
		}
	}

	void triggerSelectionComboBox_actionPerformed(ActionEvent e) {
		VNMApp.getApplication().getCommonConfiguration()
				.setTriggerSelection(
						(String) triggerSelectionComboBox
								.getSelectedItem());
	}

}
