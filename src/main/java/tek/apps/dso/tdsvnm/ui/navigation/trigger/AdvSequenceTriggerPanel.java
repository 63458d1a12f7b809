/*
 * Edits one advanced sequence trigger in two stacked parts: an If condition with its Then actions,
 * and an Else If condition with its own Then actions. The widgets sit at absolute VGA pixel
 * positions and are rescaled when the display is XGA. All state lives in a caller-supplied Vector
 * of 32 slots: 0 to 15 hold the If side and 16 to 31 mirror them for the Else If side. Combo
 * listeners and property-change handlers write edits into the vector, and updateFrameUI copies it
 * back into the widgets. Trigger-on and operator changes re-run validation, which enables or
 * disables fields, swaps subpanels and enforces a four-data-input limit.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.TriggerSetupConstants;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.ui.util.DataFormatKeypadController;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButton;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButtonModel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.KnobControllerModel;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledNumericInput;
import tek.swing.support.TekLabelledPanel;

/**
 * Implementing TriggerSetupConstants lets initialize use OPERATORS, TIMER_OPERATORS and ACTIONS
 * without qualification. Every listener and handler below assumes the 32-slot vector layout
 * described for the model field.
 */
public class AdvSequenceTriggerPanel extends JPanel implements PropertyChangeListener, TriggerSetupConstants {

	/**
	 * Titled "If" in jbInit. It holds the trigger-on and DLC controls plus two subpanels that
	 * share one rectangle: ifIdDataPanel and ifTimerCounterPanel.
	 */
	private TekLabelledPanel ifPanel = new TekLabelledPanel();

	/**
	 * The outer titled panel that contains both sections. Its title is more than a label:
	 * onIfTriggerOn and onElseTriggerOn parse the title's last character as the sequence number
	 * passed to the configuration.
	 */
	private TekLabelledPanel triggerSequencePanel = new TekLabelledPanel();

	private TekLabelledPanel thenPanel = new TekLabelledPanel();

	private TekLabel ifAction1Label = new TekLabel();

	private JComboBox ifAction1ComboBox = new JComboBox();

	private JComboBox ifAction2ComboBox = new JComboBox();

	private TekLabel ifAction2Label = new TekLabel();

	private JComboBox ifAction3ComboBox = new JComboBox();

	private TekLabel ifAction3Label = new TekLabel();

	private TekLabel ifDlcLabel = new TekLabel();

	private DataFormatTextFieldWithKeypadButton ifDlcDataFormatTextFieldWithKeypadButton =
		new DataFormatTextFieldWithKeypadButton();

	private JComboBox ifTriggerOnComboBox = new JComboBox();

	private TekLabel ifTriggerOnLabel = new TekLabel();

	private JSeparator separator = new JSeparator();

	/**
	 * Holds the ID and data operator/from/to fields. It has the same bounds, 4,44 509x56, as
	 * ifTimerCounterPanel, so setEnabledIfComponents keeps exactly one of the two visible.
	 */
	private JPanel ifIdDataPanel = new JPanel();

	private JComboBox dataOperatorComboBox = new JComboBox();

	private TekLabel dataLabel = new TekLabel();

	private TekLabel toLabel = new TekLabel();

	private DataFormatTextFieldWithKeypadButton idFromDataFormatTextFieldWithKeypadButton =
		new DataFormatTextFieldWithKeypadButton();

	private TekLabel idLabel = new TekLabel();

	private DataFormatTextFieldWithKeypadButton dataFromDataFormatTextFieldWithKeypadButton =
		new DataFormatTextFieldWithKeypadButton();

	private TekLabel to2Label = new TekLabel();

	private JComboBox idOperatorComboBox = new JComboBox();

	private DataFormatTextFieldWithKeypadButton dataToDataFormatTextFieldWithKeypadButton =
		new DataFormatTextFieldWithKeypadButton();

	private DataFormatTextFieldWithKeypadButton idToDataFormatTextFieldWithKeypadButton =
		new DataFormatTextFieldWithKeypadButton();

	/**
	 * Like the other timer and counter inputs, this one gets a fresh KnobControllerModel in
	 * initNumericInputs each time setModel runs. Its value is copied into the vector by
	 * processPropertyEvent.
	 */
	private TekLabelledNumericInput ifCounter2Input = new TekLabelledNumericInput();

	private TekLabelledNumericInput ifCounter1Input = new TekLabelledNumericInput();

	private TekLabelledNumericInput ifTimer2Input = new TekLabelledNumericInput();

	private TekLabelledNumericInput ifTimer1Input = new TekLabelledNumericInput();

	private JComboBox ifTimerOperatorComboBox = new JComboBox();

	private JPanel ifTimerCounterPanel = new JPanel();

	private TekLabel ifTimerCounterLabel = new TekLabel();

	/**
	 * Fields whose names end in 1 form the Else If section and its Then row. Each one mirrors the
	 * same-named If field, and its vector slot is 16 higher than the If field's slot.
	 */
	private JComboBox dataOperatorComboBox1 = new JComboBox();

	private TekLabelledNumericInput ifCounter1Input1 = new TekLabelledNumericInput();

	private TekLabel ifTimerCounterLabel1 = new TekLabel();

	private TekLabel dataLabel1 = new TekLabel();

	private TekLabel toLabel1 = new TekLabel();

	private JPanel ifIdDataPanel1 = new JPanel();

	private TekLabelledNumericInput ifTimer2Input1 = new TekLabelledNumericInput();

	private DataFormatTextFieldWithKeypadButton idFromDataFormatTextFieldWithKeypadButton1 =
		new DataFormatTextFieldWithKeypadButton();

	private TekLabel idLabel1 = new TekLabel();

	private JComboBox ifTriggerOnComboBox1 = new JComboBox();

	private DataFormatTextFieldWithKeypadButton dataFromDataFormatTextFieldWithKeypadButton1 =
		new DataFormatTextFieldWithKeypadButton();

	private TekLabel ifDlcLabel1 = new TekLabel();

	private TekLabelledNumericInput ifCounter2Input1 = new TekLabelledNumericInput();

	private JPanel ifTimerCounterPanel1 = new JPanel();

	private TekLabel to2Label1 = new TekLabel();

	private TekLabelledNumericInput ifTimer1Input1 = new TekLabelledNumericInput();

	private JComboBox idOperatorComboBox1 = new JComboBox();

	private DataFormatTextFieldWithKeypadButton ifDlcDataFormatTextFieldWithKeypadButton1 =
		new DataFormatTextFieldWithKeypadButton();

	private TekLabel ifTriggerOnLabel1 = new TekLabel();

	private DataFormatTextFieldWithKeypadButton dataToDataFormatTextFieldWithKeypadButton1 =
		new DataFormatTextFieldWithKeypadButton();

	private JComboBox ifTimerOperatorComboBox1 = new JComboBox();

	private DataFormatTextFieldWithKeypadButton idToDataFormatTextFieldWithKeypadButton1 =
		new DataFormatTextFieldWithKeypadButton();

	private TekLabelledPanel ifPanel1 = new TekLabelledPanel();

	private JComboBox ifAction2ComboBox1 = new JComboBox();

	private TekLabel ifAction2Label1 = new TekLabel();

	private JComboBox ifAction1ComboBox1 = new JComboBox();

	private TekLabel ifAction1Label1 = new TekLabel();

	private TekLabelledPanel thenPanel1 = new TekLabelledPanel();

	private JComboBox ifAction3ComboBox1 = new JComboBox();

	private TekLabel ifAction3Label1 = new TekLabel();

	/**
	 * Built in initializeDataFormatComponents and shared by all ten data-format fields, so each
	 * keypad field drives the same controller instance.
	 */
	private DataFormatKeypadController controller = null;

	/**
	 * Slot layout, from the reads in updateFrameUI: 0 trigger on, 1 DLC, 2 ID operator, 3/4 ID
	 * from/to, 5 data operator, 6/7 data from/to, 8 timer operator, 9-12 timer 1, timer 2, counter
	 * 1 and counter 2 as Double, 13-15 actions 1 to 3. Slots 16-31 repeat this for Else If. The
	 * reference is kept, not copied, so edits land in the caller's vector.
	 */
	private Vector model;

	/**
	 * Held in a field rather than created inline. The same listener instance is the one registered
	 * on ifTriggerOnComboBox in jbInit. It routes every action event, including those fired by
	 * setSelectedItem, into onIfTriggerOn with isUserAction set to true.
	 */
	ActionListener aIfTriggerOnActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			ifTriggerOnComboBox_actionPerformed(e);
		}
	};

	/**
	 * Else If counterpart, registered on ifTriggerOnComboBox1. It routes every action event into
	 * onElseTriggerOn with isUserAction set to true.
	 */
	ActionListener anElseTriggerOnActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			ifTriggerOnComboBox1_actionPerformed(e);
		}
	};

	/**
	 * Only lays out the widgets. Combos stay empty, no data-format or knob models exist, and XGA
	 * scaling is not applied. Any exception from jbInit is printed and swallowed, so the panel may
	 * be partly built.
	 */
	public AdvSequenceTriggerPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The working constructor. Layout comes first, then combo contents and data-format models,
	 * then XGA rescaling. checkXGA reads each component's current bounds, so it runs after jbInit
	 * has set them.
	 */
	public AdvSequenceTriggerPanel(String[] triggerOnElements) {
		this();
		initialize(triggerOnElements);
		checkXGA();
	}

	/**
	 * Builds the whole component tree with null layouts and absolute rectangles. Several
	 * components receive setBounds twice; only the later call takes effect. For example,
	 * dataOperatorComboBox ends at 48,35 rather than 61,58. Action listeners are attached here,
	 * but the combos are filled later in initialize.
	 */
	void jbInit() throws Exception {

		separator.setBackground(new Color(54, 108, 161));
		separator.setForeground(new Color(54, 108, 161));
		// Placed at y 176, in the gap between the If Then panel (y 126, height 47, ending at 173)
		// and the Else If panel, which starts at y 178.
		separator.setBounds(new Rectangle(3, 176, 528, 13));
		ifIdDataPanel.setLayout(null);
		ifIdDataPanel.setBounds(new Rectangle(4, 44, 509, 56));
		// Overridden two lines below by 48,35. A position change must edit the second setBounds
		// call to have any effect.
		dataOperatorComboBox.setBounds(new Rectangle(61, 58, 77, 21));
		dataOperatorComboBox.setName("advEventDataFromComboBox");
		dataOperatorComboBox.setBounds(new Rectangle(48, 35, 77, 21));
		dataOperatorComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dataOperatorComboBox_actionPerformed(e);
			}
		});
		dataLabel.setBounds(new Rectangle(9, 36, 35, 22));
		dataLabel.setText("Data");
		toLabel.setBounds(new Rectangle(309, 4, 19, 22));
		toLabel.setText("to");
		idFromDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
		idFromDataFormatTextFieldWithKeypadButton.setName("advidFromDataFormatTextFieldWithKeypadButton");
		idFromDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(130, 6, 180, 21));
		idLabel.setBounds(new Rectangle(9, 4, 27, 22));
		idLabel.setText("ID");
		dataFromDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(130, 34, 180, 21));
		dataFromDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
		dataFromDataFormatTextFieldWithKeypadButton.setName("advdataFromDataFormatTextFieldWithKeypadButton");
		to2Label.setBounds(new Rectangle(309, 33, 19, 22));
		to2Label.setText("to");
		idOperatorComboBox.setBounds(new Rectangle(300, 29, 77, 21));
		idOperatorComboBox.setName("advEventIDFromComboBox");
		idOperatorComboBox.setBounds(new Rectangle(48, 6, 77, 21));
		idOperatorComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				idOperatorComboBox_actionPerformed(e);
			}
		});
		dataToDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(332, 33, 180, 21));
		dataToDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
		dataToDataFormatTextFieldWithKeypadButton.setName("advdatatoDataFormatTextFieldWithKeypadButton");
		idToDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(332, 6, 180, 21));
		idToDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
		idToDataFormatTextFieldWithKeypadButton.setName("advidToDataFormatTextFieldWithKeypadButton");
		ifCounter2Input.setBounds(new Rectangle(408, 3, 99, 49));
		ifCounter2Input.setTitle("Counter #2");
		ifCounter2Input.setName("ifCounter2Input");
		ifCounter1Input.setBounds(new Rectangle(311, 3, 99, 49));
		ifCounter1Input.setTitle("Counter #1");
		ifCounter1Input.setName("ifCounter1Input");
		ifTimer2Input.setBounds(new Rectangle(214, 4, 99, 49));
		ifTimer2Input.setTitle("Timer #2");
		ifTimer2Input.setName("ifTimer2Input");
		ifTimer1Input.setBounds(new Rectangle(117, 4, 99, 49));
		ifTimer1Input.setTitle("Timer #1");
		ifTimer1Input.setName("ifTimer1Input");
		ifTimerOperatorComboBox.setBounds(new Rectangle(48, 6, 77, 21));
		ifTimerOperatorComboBox.setName("ifTimerOperatorComboBox");
		ifTimerOperatorComboBox.setBounds(new Rectangle(25, 29, 77, 21));
		ifTimerOperatorComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ifTimerOperatorComboBox_actionPerformed(e);
			}
		});
		// Hidden at start. It becomes visible only when a timer or counter trigger selects the
		// EnableTimer mode, which also hides the ID/data panel occupying the same space.
		ifTimerCounterPanel.setVisible(false);
		ifTimerCounterPanel.setBounds(new Rectangle(4, 44, 509, 56));
		ifTimerCounterPanel.setLayout(null);
		ifTimerCounterLabel.setText("Timer/Counter");
		ifTimerCounterLabel.setBounds(new Rectangle(12, 3, 95, 22));
		dataOperatorComboBox1.setBounds(new Rectangle(48, 35, 77, 21));
		dataOperatorComboBox1.setName("advEventDataFromComboBox1");
		dataOperatorComboBox1.setBounds(new Rectangle(48, 35, 77, 21));
		dataOperatorComboBox1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dataOperatorComboBox1_actionPerformed(e);
			}
		});
		ifCounter1Input1.setName("ifCounter1Input1");
		ifCounter1Input1.setTitle("Counter #1");
		ifCounter1Input1.setBounds(new Rectangle(311, 3, 99, 49));
		ifTimerCounterLabel1.setBounds(new Rectangle(12, 3, 95, 22));
		ifTimerCounterLabel1.setText("Timer/Counter");
		dataLabel1.setText("Data");
		dataLabel1.setBounds(new Rectangle(9, 36, 35, 22));
		toLabel1.setText("to");
		toLabel1.setBounds(new Rectangle(309, 4, 19, 22));
		ifIdDataPanel1.setBounds(new Rectangle(4, 44, 509, 56));
		ifIdDataPanel1.setLayout(null);
		ifTimer2Input1.setBounds(new Rectangle(214, 4, 99, 49));
		ifTimer2Input1.setTitle("Timer #2");
		ifTimer2Input1.setName("ifTimer2Input1");
		idFromDataFormatTextFieldWithKeypadButton1.setText("dataFormatTextFieldWithKeypadButton1");
		idFromDataFormatTextFieldWithKeypadButton1.setName("advidFromDataFormatTextFieldWithKeypadButton1");
		idFromDataFormatTextFieldWithKeypadButton1.setBounds(new Rectangle(130, 6, 180, 21));
		idLabel1.setBounds(new Rectangle(9, 4, 27, 22));
		idLabel1.setText("ID");
		// The Else If trigger-on combo uses the same position as the If combo, 135,16, relative to
		// its own section panel.
		ifTriggerOnComboBox1.setName("AdvIfTriggerOnComboBox1");
		ifTriggerOnComboBox1.setBounds(new Rectangle(135, 16, 127, 21));
		// Every selection in the Else If trigger combo, including programmatic ones, runs
		// onElseTriggerOn, which writes slot 16 and revalidates the Else If widgets.
		ifTriggerOnComboBox1.addActionListener(anElseTriggerOnActionListener);
		dataFromDataFormatTextFieldWithKeypadButton1.setBounds(new Rectangle(130, 34, 180, 21));
		dataFromDataFormatTextFieldWithKeypadButton1.setText("dataFormatTextFieldWithKeypadButton1");
		dataFromDataFormatTextFieldWithKeypadButton1.setName("advdataFromDataFormatTextFieldWithKeypadButton1");
		ifDlcLabel1.setText("DLC");
		ifDlcLabel1.setBounds(new Rectangle(291, 16, 39, 22));
		ifCounter2Input1.setBounds(new Rectangle(408, 3, 99, 49));
		ifCounter2Input1.setTitle("Counter #2");
		ifCounter2Input1.setName("ifCounter2Input1");
		ifTimerCounterPanel1.setVisible(false);
		ifTimerCounterPanel1.setBounds(new Rectangle(4, 44, 509, 56));
		ifTimerCounterPanel1.setLayout(null);
		to2Label1.setBounds(new Rectangle(309, 33, 19, 22));
		to2Label1.setText("to");
		ifTimer1Input1.setBounds(new Rectangle(117, 4, 99, 49));
		ifTimer1Input1.setTitle("Timer #1");
		ifTimer1Input1.setName("ifTimer1Input1");
		idOperatorComboBox1.setBounds(new Rectangle(300, 29, 77, 21));
		idOperatorComboBox1.setName("advEventIDFromComboBox1");
		idOperatorComboBox1.setBounds(new Rectangle(48, 6, 77, 21));
		idOperatorComboBox1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				idOperatorComboBox1_actionPerformed(e);
			}
		});
		ifDlcDataFormatTextFieldWithKeypadButton1.setName("advDLCDataFormatTextFieldWithKeypadButton1");
		ifDlcDataFormatTextFieldWithKeypadButton1.setText("dataFormatTextFieldWithKeypadButton1");
		ifDlcDataFormatTextFieldWithKeypadButton1.setBounds(new Rectangle(335, 16, 180, 21));
		ifTriggerOnLabel1.setText("Trigger On");
		ifTriggerOnLabel1.setBounds(new Rectangle(49, 17, 73, 22));
		dataToDataFormatTextFieldWithKeypadButton1.setBounds(new Rectangle(332, 33, 180, 21));
		dataToDataFormatTextFieldWithKeypadButton1.setText("dataFormatTextFieldWithKeypadButton1");
		dataToDataFormatTextFieldWithKeypadButton1.setName("advdatatoDataFormatTextFieldWithKeypadButton1");
		ifTimerOperatorComboBox1.setBounds(new Rectangle(48, 6, 77, 21));
		ifTimerOperatorComboBox1.setName("ifTimerOperatorComboBox1");
		ifTimerOperatorComboBox1.setBounds(new Rectangle(25, 29, 77, 21));
		ifTimerOperatorComboBox1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ifTimerOperatorComboBox1_actionPerformed(e);
			}
		});
		idToDataFormatTextFieldWithKeypadButton1.setBounds(new Rectangle(332, 6, 180, 21));
		idToDataFormatTextFieldWithKeypadButton1.setText("dataFormatTextFieldWithKeypadButton1");
		idToDataFormatTextFieldWithKeypadButton1.setName("advidToDataFormatTextFieldWithKeypadButton1");
		// The Else If section sits at y 178 with the same 521x111 size as the If section at y 16.
		// Its Then row at y 289 mirrors the If Then row at y 126.
		ifPanel1.setTitle("Else If");
		ifPanel1.setBounds(new Rectangle(7, 178, 521, 111));
		ifPanel1.setLayout(null);
		ifAction2ComboBox1.setBounds(new Rectangle(252, 15, 77, 21));
		ifAction2ComboBox1.setName("AdvifAction2ComboBox1");
		ifAction2ComboBox1.setBounds(new Rectangle(237, 17, 110, 21));
		ifAction2ComboBox1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ifAction2ComboBox1_actionPerformed(e);
			}
		});
		ifAction2Label1.setText("Action #2");
		ifAction2Label1.setBounds(new Rectangle(181, 16, 57, 22));
		ifAction1ComboBox1.setBounds(new Rectangle(79, 15, 77, 21));
		ifAction1ComboBox1.setName("AdvIfAction1ComboBox1");
		ifAction1ComboBox1.setBounds(new Rectangle(64, 17, 110, 21));
		ifAction1ComboBox1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ifAction1ComboBox1_actionPerformed(e);
			}
		});
		ifAction1Label1.setBounds(new Rectangle(8, 16, 57, 22));
		ifAction1Label1.setText("Action #1");
		thenPanel1.setTitle("Then");
		thenPanel1.setBounds(new Rectangle(7, 289, 521, 47));
		thenPanel1.setLayout(null);
		ifAction3ComboBox1.setBounds(new Rectangle(61, 41, 77, 21));
		ifAction3ComboBox1.setName("AdvifAction3ComboBox1");
		ifAction3ComboBox1.setBounds(new Rectangle(405, 17, 110, 21));
		ifAction3ComboBox1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ifAction3ComboBox1_actionPerformed(e);
			}
		});
		ifAction3Label1.setBounds(new Rectangle(350, 16, 57, 22));
		ifAction3Label1.setText("Action #3");
		ifAction1ComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ifAction1ComboBox_actionPerformed(e);
			}
		});
		ifAction2ComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ifAction2ComboBox_actionPerformed(e);
			}
		});
		ifAction3ComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ifAction3ComboBox_actionPerformed(e);
			}
		});
		ifTriggerOnComboBox.addActionListener(aIfTriggerOnActionListener);
		// From here the tree is assembled. Each child is added to its section panel, and each
		// section panel is added to triggerSequencePanel, which is added to this panel at the end
		// of the method.
		thenPanel.add(ifAction1Label, null);
		thenPanel.add(ifAction3Label, null);
		thenPanel.add(ifAction2Label, null);
		thenPanel.add(ifAction3ComboBox, null);
		thenPanel.add(ifAction1ComboBox, null);
		thenPanel.add(ifAction2ComboBox, null);
		triggerSequencePanel.add(thenPanel1, null);
		thenPanel1.add(ifAction1Label1, null);
		thenPanel1.add(ifAction1ComboBox1, null);
		thenPanel1.add(ifAction2Label1, null);
		thenPanel1.add(ifAction2ComboBox1, null);
		thenPanel1.add(ifAction3Label1, null);
		thenPanel1.add(ifAction3ComboBox1, null);
		triggerSequencePanel.add(ifPanel1, null);
		ifTimerCounterPanel1.add(ifCounter2Input1, null);
		ifTimerCounterPanel1.add(ifCounter1Input1, null);
		ifTimerCounterPanel1.add(ifTimer2Input1, null);
		ifTimerCounterPanel1.add(ifTimer1Input1, null);
		ifTimerCounterPanel1.add(ifTimerCounterLabel1, null);
		ifTimerCounterPanel1.add(ifTimerOperatorComboBox1, null);
		ifPanel1.add(ifTriggerOnLabel1, null);
		ifPanel1.add(ifTriggerOnComboBox1, null);
		ifPanel1.add(ifDlcDataFormatTextFieldWithKeypadButton1, null);
		ifPanel1.add(ifDlcLabel1, null);
		ifPanel1.add(ifIdDataPanel1, null);
		ifPanel1.add(ifTimerCounterPanel1, null);
		ifIdDataPanel1.add(to2Label1, null);
		ifIdDataPanel1.add(dataToDataFormatTextFieldWithKeypadButton1, null);
		ifIdDataPanel1.add(idLabel1, null);
		ifIdDataPanel1.add(idOperatorComboBox1, null);
		ifIdDataPanel1.add(idFromDataFormatTextFieldWithKeypadButton1, null);
		ifIdDataPanel1.add(toLabel1, null);
		ifIdDataPanel1.add(idToDataFormatTextFieldWithKeypadButton1, null);
		ifIdDataPanel1.add(dataLabel1, null);
		ifIdDataPanel1.add(dataFromDataFormatTextFieldWithKeypadButton1, null);
		ifIdDataPanel1.add(dataOperatorComboBox1, null);
		ifIdDataPanel.add(to2Label, null);
		ifIdDataPanel.add(dataToDataFormatTextFieldWithKeypadButton, null);
		ifIdDataPanel.add(idLabel, null);
		ifIdDataPanel.add(idOperatorComboBox, null);
		ifIdDataPanel.add(idFromDataFormatTextFieldWithKeypadButton, null);
		ifIdDataPanel.add(toLabel, null);
		ifIdDataPanel.add(idToDataFormatTextFieldWithKeypadButton, null);
		ifIdDataPanel.add(dataLabel, null);
		ifIdDataPanel.add(dataOperatorComboBox, null);
		ifIdDataPanel.add(dataFromDataFormatTextFieldWithKeypadButton, null);
		ifPanel.add(ifTimerCounterPanel, null);
		ifTimerCounterPanel.add(ifCounter2Input, null);
		ifTimerCounterPanel.add(ifCounter1Input, null);
		ifTimerCounterPanel.add(ifTimer2Input, null);
		ifTimerCounterPanel.add(ifTimer1Input, null);
		ifTimerCounterPanel.add(ifTimerCounterLabel, null);
		ifTimerCounterPanel.add(ifTimerOperatorComboBox, null);
		ifPanel.add(ifTriggerOnLabel, null);
		ifPanel.add(ifTriggerOnComboBox, null);
		ifPanel.add(ifDlcDataFormatTextFieldWithKeypadButton, null);
		ifPanel.add(ifDlcLabel, null);
		
		// The separator and the If panel join triggerSequencePanel after the Else If panels. The
		// If Then panel joins last, at the very end of the method.
		triggerSequencePanel.add(separator, null);
		triggerSequencePanel.add(ifPanel, null);
		ifDlcLabel.setText("DLC");
		ifDlcLabel.setBounds(new Rectangle(291, 16, 39, 22));
		ifDlcDataFormatTextFieldWithKeypadButton.setName("advDLCDataFormatTextFieldWithKeypadButton");
		ifDlcDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
		ifDlcDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(335, 16, 180, 21));
		ifTriggerOnComboBox.setName("AdvIfTriggerOnComboBox");
		ifTriggerOnComboBox.setBounds(new Rectangle(135, 16, 127, 21));
		ifTriggerOnLabel.setText("Trigger On");
		ifTriggerOnLabel.setBounds(new Rectangle(49, 17, 73, 22));
		// With a null layout, the bounds assigned here are final positions. checkXGA is the only
		// code shown that changes them afterwards.
		this.setLayout(null);
		ifPanel.setTitle("If");
		ifPanel.setBounds(new Rectangle(7, 16, 521, 111));
		ifPanel.setLayout(null);
		triggerSequencePanel.setTitle("Trigger Sequence #1");
		triggerSequencePanel.setBounds(new Rectangle(0, 0, 535, 342));
		triggerSequencePanel.setLayout(null);
		thenPanel.setLayout(null);
		thenPanel.setBounds(new Rectangle(7, 126, 521, 47));
		thenPanel.setTitle("Then");
		ifAction1Label.setText("Action #1");
		ifAction1Label.setBounds(new Rectangle(8, 16, 57, 22));
		ifAction1ComboBox.setBounds(new Rectangle(61, 22, 77, 21));
		ifAction1ComboBox.setName("AdvIfAction1ComboBox");
		ifAction1ComboBox.setBounds(new Rectangle(64, 17, 110, 21));
		ifAction2ComboBox.setBounds(new Rectangle(61, 41, 77, 21));
		ifAction2ComboBox.setName("AdvifAction2ComboBox");
		ifAction2ComboBox.setBounds(new Rectangle(237, 17, 110, 21));
		ifAction2Label.setBounds(new Rectangle(181, 16, 57, 22));
		ifAction2Label.setText("Action #2");
		ifAction3ComboBox.setBounds(new Rectangle(61, 41, 77, 21));
		ifAction3ComboBox.setName("AdvifAction3ComboBox");
		ifAction3ComboBox.setBounds(new Rectangle(405, 17, 110, 21));
		ifAction3Label.setBounds(new Rectangle(350, 16, 57, 22));
		ifAction3Label.setText("Action #3");
		this.add(triggerSequencePanel, null);
		ifPanel.add(ifIdDataPanel, null);
		triggerSequencePanel.add(thenPanel, null);
	}

	/**
	 * Fills every combo and then creates the data-format models. Selecting "Data Frame" already
	 * fires the trigger-on listener. Because no vector exists yet, that listener skips the store
	 * but still runs validateIfUI, which enables the EnableDLC set of fields.
	 */
	private void initialize(String[] triggerOnElements) {
		VNMApp.getApplication().addItemsTo(ifTriggerOnComboBox, triggerOnElements);
		// At this point the operator combos are still empty, so validateIfUI passes null
		// operators. validateToValue ignores them, and the data-format models are still null,
		// which the null checks in setEnabledIfComponents guard.
		ifTriggerOnComboBox.setSelectedItem("Data Frame");
		VNMApp.getApplication().addItemsTo(idOperatorComboBox, OPERATORS);
		idOperatorComboBox.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);
		VNMApp.getApplication().addItemsTo(dataOperatorComboBox, OPERATORS);
		dataOperatorComboBox.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);
		VNMApp.getApplication().addItemsTo(ifTimerOperatorComboBox, TIMER_OPERATORS);
		ifTimerOperatorComboBox.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);
		VNMApp.getApplication().addItemsTo(ifAction1ComboBox, ACTIONS);
		VNMApp.getApplication().addItemsTo(ifAction2ComboBox, ACTIONS);
		// Action #2 and Action #3 offer "None", but Action #1 does not. So a Then row always has
		// at least one real action from ACTIONS.
		ifAction2ComboBox.addItem("None");
		VNMApp.getApplication().addItemsTo(ifAction3ComboBox, ACTIONS);
		ifAction3ComboBox.addItem("None");
		//for else pieces
		VNMApp.getApplication().addItemsTo(ifTriggerOnComboBox1, triggerOnElements);
		// Only the Else If trigger list gets "None". Choosing it in validateElseUI disables the
		// whole Else If section, including its actions.
		ifTriggerOnComboBox1.addItem("None");
		ifTriggerOnComboBox1.setSelectedItem("Data Frame");
		VNMApp.getApplication().addItemsTo(idOperatorComboBox1, OPERATORS);
		idOperatorComboBox1.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);
		VNMApp.getApplication().addItemsTo(dataOperatorComboBox1, OPERATORS);
		dataOperatorComboBox1.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);
		VNMApp.getApplication().addItemsTo(ifTimerOperatorComboBox1, TIMER_OPERATORS);
		ifTimerOperatorComboBox1.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);
		VNMApp.getApplication().addItemsTo(ifAction1ComboBox1, ACTIONS);
		VNMApp.getApplication().addItemsTo(ifAction2ComboBox1, ACTIONS);
		ifAction2ComboBox1.addItem("None");
		VNMApp.getApplication().addItemsTo(ifAction3ComboBox1, ACTIONS);
		ifAction3ComboBox1.addItem("None");
		

		// Runs last, so that any setData calls triggered by earlier validation find null models
		// and are skipped by the null checks.
		initializeDataFormatComponents();
	}

	/**
	 * Gives each of the ten keypad fields its own model and the shared controller. Only the four
	 * data from/to models get a "PropertyDataValue" listener, so ID and DLC edits reach the vector
	 * only through setDataToModelVector.
	 */
	private void initializeDataFormatComponents() {
		
		idFromDataFormatTextFieldWithKeypadButton.setKeypadIcon();
		dataFromDataFormatTextFieldWithKeypadButton.setKeypadIcon();
		idToDataFormatTextFieldWithKeypadButton.setKeypadIcon();
		dataToDataFormatTextFieldWithKeypadButton.setKeypadIcon();
		ifDlcDataFormatTextFieldWithKeypadButton.setKeypadIcon();
		//else pieces
		idFromDataFormatTextFieldWithKeypadButton1.setKeypadIcon();
		dataFromDataFormatTextFieldWithKeypadButton1.setKeypadIcon();
		idToDataFormatTextFieldWithKeypadButton1.setKeypadIcon();
		dataToDataFormatTextFieldWithKeypadButton1.setKeypadIcon();
		ifDlcDataFormatTextFieldWithKeypadButton1.setKeypadIcon();
		
		
		// initialize data format fields
		controller = new DataFormatKeypadController();

		// ID- From

		DataFormatTextFieldWithKeypadButtonModel model = new DataFormatTextFieldWithKeypadButtonModel();
		// The local DataFormatTextFieldWithKeypadButtonModel named model, declared just above,
		// shadows the Vector field of the same name within this method. Here, model always means
		// the keypad model just created.
		this.idFromDataFormatTextFieldWithKeypadButton.setModel(model);
		this.idFromDataFormatTextFieldWithKeypadButton.setController(controller);
		// ID fields start with data type "Extended". setDataType can later change only these four
		// ID fields, never the data or DLC fields.
		this.idFromDataFormatTextFieldWithKeypadButton.getModel().setDataType("Extended");
		model.setTitle("ID");

		// Data - From
		model = new DataFormatTextFieldWithKeypadButtonModel();
		this.dataFromDataFormatTextFieldWithKeypadButton.setModel(model);
		this.dataFromDataFormatTextFieldWithKeypadButton.setController(controller);
		this.dataFromDataFormatTextFieldWithKeypadButton.getModel().setDataType("Data");
		model.setTitle("Data");
		// This panel listens to the data-from model. processPropertyEvent stores the value in slot
		// 6 and rechecks the data-input limit without showing a dialog.
		model.addPropertyChangeListener("PropertyDataValue", this);

		// ID - to
		model = new DataFormatTextFieldWithKeypadButtonModel();
		this.idToDataFormatTextFieldWithKeypadButton.setModel(model);
		this.idToDataFormatTextFieldWithKeypadButton.setController(controller);
		this.idToDataFormatTextFieldWithKeypadButton.getModel().setDataType("Extended");
		model.setTitle("ID");

		//Data to
		model = new DataFormatTextFieldWithKeypadButtonModel();
		this.dataToDataFormatTextFieldWithKeypadButton.setModel(model);
		this.dataToDataFormatTextFieldWithKeypadButton.setController(controller);
		this.dataToDataFormatTextFieldWithKeypadButton.getModel().setDataType("Data");
		model.setTitle("Data");
		// Data-to edits go to slot 7 through the same listener path.
		model.addPropertyChangeListener("PropertyDataValue", this);

		//DLC
		model = new DataFormatTextFieldWithKeypadButtonModel();
		this.ifDlcDataFormatTextFieldWithKeypadButton.setModel(model);
		this.ifDlcDataFormatTextFieldWithKeypadButton.setController(controller);
		this.ifDlcDataFormatTextFieldWithKeypadButton.getModel().setDataType("Dlc");
		// The DLC model gets data type "Dlc" and no listener. Its value is copied to slot 1 only
		// by setDataToModelVector.
		model.setTitle("DLC");
		
		
		
		
		//for else pieces
		// ID- From

		model = new DataFormatTextFieldWithKeypadButtonModel();
		// The Else If fields repeat the If setup one for one. Their data-from and data-to
		// listeners feed slots 22 and 23 and call onElseTriggerOn.
		this.idFromDataFormatTextFieldWithKeypadButton1.setModel(model);
		this.idFromDataFormatTextFieldWithKeypadButton1.setController(controller);
		this.idFromDataFormatTextFieldWithKeypadButton1.getModel().setDataType("Extended");
		model.setTitle("ID");

		// Data - From
		model = new DataFormatTextFieldWithKeypadButtonModel();
		this.dataFromDataFormatTextFieldWithKeypadButton1.setModel(model);
		this.dataFromDataFormatTextFieldWithKeypadButton1.setController(controller);
		this.dataFromDataFormatTextFieldWithKeypadButton1.getModel().setDataType("Data");
		model.setTitle("Data");
		model.addPropertyChangeListener("PropertyDataValue", this);

		// ID - to
		model = new DataFormatTextFieldWithKeypadButtonModel();
		this.idToDataFormatTextFieldWithKeypadButton1.setModel(model);
		this.idToDataFormatTextFieldWithKeypadButton1.setController(controller);
		this.idToDataFormatTextFieldWithKeypadButton1.getModel().setDataType("Extended");
		model.setTitle("ID");

		//Data to
		model = new DataFormatTextFieldWithKeypadButtonModel();
		this.dataToDataFormatTextFieldWithKeypadButton1.setModel(model);
		this.dataToDataFormatTextFieldWithKeypadButton1.setController(controller);
		this.dataToDataFormatTextFieldWithKeypadButton1.getModel().setDataType("Data");
		model.setTitle("Data");
		model.addPropertyChangeListener("PropertyDataValue", this);

		//DLC
		model = new DataFormatTextFieldWithKeypadButtonModel();
		this.ifDlcDataFormatTextFieldWithKeypadButton1.setModel(model);
		this.ifDlcDataFormatTextFieldWithKeypadButton1.setController(controller);
		this.ifDlcDataFormatTextFieldWithKeypadButton1.getModel().setDataType("Dlc");
		model.setTitle("DLC");
		
	}

	/**
	 * Runs from setModel, each time a vector is attached, and builds a fresh KnobControllerModel
	 * for all eight timer and counter inputs. The local model shadows the Vector field. Each knob
	 * model gets its "value" listener before range and value are set, so the vector field must
	 * already be assigned.
	 */
	private void initNumericInputs() {
		KnobControllerModel model = null;
		model = new KnobControllerModel();
		model.setUnits("s");
		model.addPropertyChangeListener("value", this);
		ifTimer1Input.setModel(model);
		ifTimer1Input.setDesiredMPKnob(1);
		// Timer range, through updateNumericInputValues: minimum 0.0001 s, maximum 7200 s, initial
		// value 0.0 and resolution 1e-07 s. The value is set before the resolution.
		this.updateNumericInputValues(ifTimer1Input.getModel(), 0.0001, 7200.0, 0.0, 1e-07);

		model = new KnobControllerModel();
		model.setUnits("s");
		model.addPropertyChangeListener("value", this);
		ifTimer2Input.setModel(model);
		ifTimer2Input.setDesiredMPKnob(1);
		this.updateNumericInputValues(ifTimer2Input.getModel(), 0.0001, 7200.0, 0.0, 1e-07);

		model = new KnobControllerModel();
		model.setUnits("");
		model.addPropertyChangeListener("value", this);
		ifCounter1Input.setModel(model);
		ifCounter1Input.setDesiredMPKnob(1);
		// Counters are unitless, range 2 to 10000, with resolution 1 so they step by whole counts.
		// The initial value passed is 0.0.
		this.updateNumericInputValues(ifCounter1Input.getModel(), 2.0, 10000.0, 0.0, 1.0);

		model = new KnobControllerModel();
		model.setUnits("");
		model.addPropertyChangeListener("value", this);
		ifCounter2Input.setModel(model);
		ifCounter2Input.setDesiredMPKnob(1);
		this.updateNumericInputValues(ifCounter2Input.getModel(), 2.0, 10000.0, 0.0, 1.0);
		//for else pieces
		model = new KnobControllerModel();
		model.setUnits("s");
		model.addPropertyChangeListener("value", this);
		// Else If timers and counters use the same ranges as their If twins. processPropertyEvent
		// maps them to slots 25 to 28.
		ifTimer1Input1.setModel(model);
		ifTimer1Input1.setDesiredMPKnob(1);
		this.updateNumericInputValues(ifTimer1Input1.getModel(), 0.0001, 7200.0, 0.0, 1e-07);

		model = new KnobControllerModel();
		model.setUnits("s");
		model.addPropertyChangeListener("value", this);
		ifTimer2Input1.setModel(model);
		ifTimer2Input1.setDesiredMPKnob(1);
		this.updateNumericInputValues(ifTimer2Input1.getModel(), 0.0001, 7200.0, 0.0, 1e-07);

		model = new KnobControllerModel();
		model.setUnits("");
		model.addPropertyChangeListener("value", this);
		ifCounter1Input1.setModel(model);
		ifCounter1Input1.setDesiredMPKnob(1);
		this.updateNumericInputValues(ifCounter1Input1.getModel(), 2.0, 10000.0, 0.0, 1.0);

		model = new KnobControllerModel();
		model.setUnits("");
		model.addPropertyChangeListener("value", this);
		ifCounter2Input1.setModel(model);
		ifCounter2Input1.setDesiredMPKnob(1);
		this.updateNumericInputValues(ifCounter2Input1.getModel(), 2.0, 10000.0, 0.0, 1.0);

	}
/**
 * Applies minimum, maximum, value and resolution in that order. The value is therefore set under
 * the new bounds but before the new resolution.
 */
private void updateNumericInputValues (KnobControllerModel model, double min, double max, double value, double res) {
	model.setMinimumValue(min);
	model.setMaximumValue(max);
	model.setValue(value);
	model.setResolution(res);
}
/**
 * Copies all 32 slots into the widgets. It assumes at least 32 elements, Strings at the combo and
 * text slots and Doubles at 9-12 and 25-28; otherwise it fails with a ClassCastException or an
 * index error. Each setSelectedItem fires the combo's action listener, which writes the same value
 * back into the vector.
 */
public void updateFrameUI() {
	// Setting trigger-on first runs onIfTriggerOn and validateIfUI before the operators and data
	// below are loaded. The repeat at the end of the method validates again once they are.
	ifTriggerOnComboBox.setSelectedItem((String) getModel().get(0));
	ifTriggerOnComboBox1.setSelectedItem((String) getModel().get(16));
	ifDlcDataFormatTextFieldWithKeypadButton.getModel().setData((String) getModel().get(1));
	idOperatorComboBox.setSelectedItem((String) getModel().get(2));
	idFromDataFormatTextFieldWithKeypadButton.getModel().setData((String) getModel().get(3));
	idToDataFormatTextFieldWithKeypadButton.getModel().setData((String) getModel().get(4));
	dataOperatorComboBox.setSelectedItem((String) getModel().get(5));
	dataFromDataFormatTextFieldWithKeypadButton.getModel().setData((String) getModel().get(6));
	dataToDataFormatTextFieldWithKeypadButton.getModel().setData((String) getModel().get(7));
	ifTimerOperatorComboBox.setSelectedItem((String) getModel().get(8));
	// The unboxing casts need Double in slots 9 to 12. A value of any other numeric wrapper type
	// throws a ClassCastException here.
	ifTimer1Input.getModel().setValue(((Double) getModel().get(9)).doubleValue());
	ifTimer2Input.getModel().setValue(((Double) getModel().get(10)).doubleValue());
	ifCounter1Input.getModel().setValue(((Double) getModel().get(11)).doubleValue());
	ifCounter2Input.getModel().setValue(((Double) getModel().get(12)).doubleValue());
	ifAction1ComboBox.setSelectedItem((String) getModel().get(13));
	ifAction2ComboBox.setSelectedItem((String) getModel().get(14));
	ifAction3ComboBox.setSelectedItem((String) getModel().get(15));
	//for else pieces
	ifDlcDataFormatTextFieldWithKeypadButton1.getModel().setData((String) getModel().get(17));
	idOperatorComboBox1.setSelectedItem((String) getModel().get(18));
	idFromDataFormatTextFieldWithKeypadButton1.getModel().setData((String) getModel().get(19));
	idToDataFormatTextFieldWithKeypadButton1.getModel().setData((String) getModel().get(20));
	dataOperatorComboBox1.setSelectedItem((String) getModel().get(21));
	dataFromDataFormatTextFieldWithKeypadButton1.getModel().setData((String) getModel().get(22));
	dataToDataFormatTextFieldWithKeypadButton1.getModel().setData((String) getModel().get(23));
	ifTimerOperatorComboBox1.setSelectedItem((String) getModel().get(24));
	ifTimer1Input1.getModel().setValue(((Double) getModel().get(25)).doubleValue());
	ifTimer2Input1.getModel().setValue(((Double) getModel().get(26)).doubleValue());
	ifCounter1Input1.getModel().setValue(((Double) getModel().get(27)).doubleValue());
	ifCounter2Input1.getModel().setValue(((Double) getModel().get(28)).doubleValue());
	ifAction1ComboBox1.setSelectedItem((String) getModel().get(29));
	ifAction2ComboBox1.setSelectedItem((String) getModel().get(30));
	ifAction3ComboBox1.setSelectedItem((String) getModel().get(31));
	// Re-selecting both trigger-on items after every other slot is loaded makes the trigger
	// handlers and the enable and visibility rules run against the operators and values just
	// copied in.
	ifTriggerOnComboBox.setSelectedItem((String) getModel().get(0));
	ifTriggerOnComboBox1.setSelectedItem((String) getModel().get(16));
}
/**
 * Only on an XGA display. It rescales the panels, fields and timer/counter inputs with
 * mapBoundsVGAToXGA, and the labels and combos with mapBoundsVGAToRescalledModifiedXGA. Each call
 * reads the component's current bounds, so the result depends on the VGA bounds set in jbInit.
 */
private void checkXGA() {
	if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
		DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
		mapper.mapBoundsVGAToXGA(this.triggerSequencePanel, this.triggerSequencePanel.getX(), this.triggerSequencePanel.getY(), this.triggerSequencePanel.getWidth(), this.triggerSequencePanel.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifPanel, this.ifPanel.getX(), this.ifPanel.getY(), this.ifPanel.getWidth(), this.ifPanel.getHeight());
	    mapper.mapBoundsVGAToXGA(this.thenPanel, this.thenPanel.getX(), this.thenPanel.getY(), this.thenPanel.getWidth(), this.thenPanel.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifPanel1, this.ifPanel1.getX(), this.ifPanel1.getY(), this.ifPanel1.getWidth(), this.ifPanel1.getHeight());
	    mapper.mapBoundsVGAToXGA(this.thenPanel1, this.thenPanel1.getX(), this.thenPanel1.getY(), this.thenPanel1.getWidth(), this.thenPanel1.getHeight());
	    mapper.mapBoundsVGAToXGA(this.separator, this.separator.getX(), this.separator.getY(), this.separator.getWidth(), this.separator.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifIdDataPanel, this.ifIdDataPanel.getX(), this.ifIdDataPanel.getY(), this.ifIdDataPanel.getWidth(), this.ifIdDataPanel.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifTimerCounterPanel, this.ifTimerCounterPanel.getX(), this.ifTimerCounterPanel.getY(), this.ifTimerCounterPanel.getWidth(), this.ifTimerCounterPanel.getHeight());
	    // Each keypad text field is lifted 5 pixels in VGA coordinates before mapping. For
	    // example, the ID-from field at y 6 is mapped from y 1.
	    mapper.mapBoundsVGAToXGA(this.idFromDataFormatTextFieldWithKeypadButton, this.idFromDataFormatTextFieldWithKeypadButton.getX(), this.idFromDataFormatTextFieldWithKeypadButton.getY()-5, this.idFromDataFormatTextFieldWithKeypadButton.getWidth(), this.idFromDataFormatTextFieldWithKeypadButton.getHeight());
	    mapper.mapBoundsVGAToXGA(this.dataFromDataFormatTextFieldWithKeypadButton, this.dataFromDataFormatTextFieldWithKeypadButton.getX(), this.dataFromDataFormatTextFieldWithKeypadButton.getY()-5, this.dataFromDataFormatTextFieldWithKeypadButton.getWidth(), this.dataFromDataFormatTextFieldWithKeypadButton.getHeight());
	    mapper.mapBoundsVGAToXGA(this.idToDataFormatTextFieldWithKeypadButton, this.idToDataFormatTextFieldWithKeypadButton.getX(), this.idToDataFormatTextFieldWithKeypadButton.getY()-5, this.idToDataFormatTextFieldWithKeypadButton.getWidth(), this.idToDataFormatTextFieldWithKeypadButton.getHeight());
	    mapper.mapBoundsVGAToXGA(this.dataToDataFormatTextFieldWithKeypadButton, this.dataToDataFormatTextFieldWithKeypadButton.getX(), this.dataToDataFormatTextFieldWithKeypadButton.getY()-5, this.dataToDataFormatTextFieldWithKeypadButton.getWidth(), this.dataToDataFormatTextFieldWithKeypadButton.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifDlcDataFormatTextFieldWithKeypadButton, this.ifDlcDataFormatTextFieldWithKeypadButton.getX(), this.ifDlcDataFormatTextFieldWithKeypadButton.getY()-5, this.ifDlcDataFormatTextFieldWithKeypadButton.getWidth(), this.ifDlcDataFormatTextFieldWithKeypadButton.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifTimer1Input, this.ifTimer1Input.getX(), this.ifTimer1Input.getY(), this.ifTimer1Input.getWidth(), this.ifTimer1Input.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifTimer2Input, this.ifTimer2Input.getX(), this.ifTimer2Input.getY(), this.ifTimer2Input.getWidth(), this.ifTimer2Input.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifCounter1Input, this.ifCounter1Input.getX(), this.ifCounter1Input.getY(), this.ifCounter1Input.getWidth(), this.ifCounter1Input.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifCounter2Input, this.ifCounter2Input.getX(), this.ifCounter2Input.getY(), this.ifCounter2Input.getWidth(), this.ifCounter2Input.getHeight());
	    mapper.mapBoundsVGAToXGA(this.idFromDataFormatTextFieldWithKeypadButton1, this.idFromDataFormatTextFieldWithKeypadButton1.getX(), this.idFromDataFormatTextFieldWithKeypadButton1.getY()-5, this.idFromDataFormatTextFieldWithKeypadButton1.getWidth(), this.idFromDataFormatTextFieldWithKeypadButton1.getHeight());
	    mapper.mapBoundsVGAToXGA(this.dataFromDataFormatTextFieldWithKeypadButton1, this.dataFromDataFormatTextFieldWithKeypadButton1.getX(), this.dataFromDataFormatTextFieldWithKeypadButton1.getY()-5, this.dataFromDataFormatTextFieldWithKeypadButton1.getWidth(), this.dataFromDataFormatTextFieldWithKeypadButton1.getHeight());
	    mapper.mapBoundsVGAToXGA(this.idToDataFormatTextFieldWithKeypadButton1, this.idToDataFormatTextFieldWithKeypadButton1.getX(), this.idToDataFormatTextFieldWithKeypadButton1.getY()-5, this.idToDataFormatTextFieldWithKeypadButton1.getWidth(), this.idToDataFormatTextFieldWithKeypadButton1.getHeight());
	    mapper.mapBoundsVGAToXGA(this.dataToDataFormatTextFieldWithKeypadButton1, this.dataToDataFormatTextFieldWithKeypadButton1.getX(), this.dataToDataFormatTextFieldWithKeypadButton1.getY()-5, this.dataToDataFormatTextFieldWithKeypadButton1.getWidth(), this.dataToDataFormatTextFieldWithKeypadButton1.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifDlcDataFormatTextFieldWithKeypadButton1, this.ifDlcDataFormatTextFieldWithKeypadButton1.getX(), this.ifDlcDataFormatTextFieldWithKeypadButton1.getY()-5, this.ifDlcDataFormatTextFieldWithKeypadButton1.getWidth(), this.ifDlcDataFormatTextFieldWithKeypadButton1.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifTimer1Input1, this.ifTimer1Input1.getX(), this.ifTimer1Input1.getY(), this.ifTimer1Input1.getWidth(), this.ifTimer1Input1.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifTimer2Input1, this.ifTimer2Input1.getX(), this.ifTimer2Input1.getY(), this.ifTimer2Input1.getWidth(), this.ifTimer2Input1.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifCounter1Input1, this.ifCounter1Input1.getX(), this.ifCounter1Input1.getY(), this.ifCounter1Input1.getWidth(), this.ifCounter1Input1.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifCounter2Input1, this.ifCounter2Input1.getX(), this.ifCounter2Input1.getY(), this.ifCounter2Input1.getWidth(), this.ifCounter2Input1.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifIdDataPanel1, this.ifIdDataPanel1.getX(), this.ifIdDataPanel1.getY(), this.ifIdDataPanel1.getWidth(), this.ifIdDataPanel1.getHeight());
	    mapper.mapBoundsVGAToXGA(this.ifTimerCounterPanel1, this.ifTimerCounterPanel1.getX(), this.ifTimerCounterPanel1.getY(), this.ifTimerCounterPanel1.getWidth(), this.ifTimerCounterPanel1.getHeight());
	    // Labels and combo boxes use the second mapping method instead of the plain one used for
	    // the containers and input fields.
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifTriggerOnLabel, this.ifTriggerOnLabel.getX(), this.ifTriggerOnLabel.getY(), this.ifTriggerOnLabel.getWidth(), this.ifTriggerOnLabel.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifTriggerOnComboBox, this.ifTriggerOnComboBox.getX(), this.ifTriggerOnComboBox.getY(), this.ifTriggerOnComboBox.getWidth(), this.ifTriggerOnComboBox.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifDlcLabel, this.ifDlcLabel.getX(), this.ifDlcLabel.getY(), this.ifDlcLabel.getWidth(), this.ifDlcLabel.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.idLabel, this.idLabel.getX(), this.idLabel.getY(), this.idLabel.getWidth(), this.idLabel.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.dataLabel, this.dataLabel.getX(), this.dataLabel.getY(), this.dataLabel.getWidth(), this.dataLabel.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.toLabel, this.toLabel.getX(), this.toLabel.getY(), this.toLabel.getWidth(), this.toLabel.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.to2Label, this.to2Label.getX(), this.to2Label.getY(), this.to2Label.getWidth(), this.to2Label.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.idOperatorComboBox, this.idOperatorComboBox.getX(), this.idOperatorComboBox.getY(), this.idOperatorComboBox.getWidth(), this.idOperatorComboBox.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.dataOperatorComboBox, this.dataOperatorComboBox.getX(), this.dataOperatorComboBox.getY(), this.dataOperatorComboBox.getWidth(), this.dataOperatorComboBox.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifTimerCounterLabel, this.ifTimerCounterLabel.getX(), this.ifTimerCounterLabel.getY(), this.ifTimerCounterLabel.getWidth(), this.ifTimerCounterLabel.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifTimerOperatorComboBox, this.ifTimerOperatorComboBox.getX(), this.ifTimerOperatorComboBox.getY(), this.ifTimerOperatorComboBox.getWidth(), this.ifTimerOperatorComboBox.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifAction1Label, this.ifAction1Label.getX(), this.ifAction1Label.getY(), this.ifAction1Label.getWidth(), this.ifAction1Label.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifAction2Label, this.ifAction2Label.getX(), this.ifAction2Label.getY(), this.ifAction2Label.getWidth(), this.ifAction2Label.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifAction3Label, this.ifAction3Label.getX(), this.ifAction3Label.getY(), this.ifAction3Label.getWidth(), this.ifAction3Label.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifAction1ComboBox, this.ifAction1ComboBox.getX(), this.ifAction1ComboBox.getY(), this.ifAction1ComboBox.getWidth(), this.ifAction1ComboBox.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifAction2ComboBox, this.ifAction2ComboBox.getX(), this.ifAction2ComboBox.getY(), this.ifAction2ComboBox.getWidth(), this.ifAction2ComboBox.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifAction3ComboBox, this.ifAction3ComboBox.getX(), this.ifAction3ComboBox.getY(), this.ifAction3ComboBox.getWidth(), this.ifAction3ComboBox.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifTriggerOnLabel1, this.ifTriggerOnLabel1.getX(), this.ifTriggerOnLabel1.getY(), this.ifTriggerOnLabel1.getWidth(), this.ifTriggerOnLabel1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifTriggerOnComboBox1, this.ifTriggerOnComboBox1.getX(), this.ifTriggerOnComboBox1.getY(), this.ifTriggerOnComboBox1.getWidth(), this.ifTriggerOnComboBox1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifDlcLabel1, this.ifDlcLabel1.getX(), this.ifDlcLabel1.getY(), this.ifDlcLabel1.getWidth(), this.ifDlcLabel1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.idLabel1, this.idLabel1.getX(), this.idLabel1.getY(), this.idLabel1.getWidth(), this.idLabel1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.dataLabel1, this.dataLabel1.getX(), this.dataLabel1.getY(), this.dataLabel1.getWidth(), this.dataLabel1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.toLabel1, this.toLabel1.getX(), this.toLabel1.getY(), this.toLabel1.getWidth(), this.toLabel1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.to2Label1, this.to2Label1.getX(), this.to2Label1.getY(), this.to2Label1.getWidth(), this.to2Label1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.idOperatorComboBox1, this.idOperatorComboBox1.getX(), this.idOperatorComboBox1.getY(), this.idOperatorComboBox1.getWidth(), this.idOperatorComboBox1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.dataOperatorComboBox1, this.dataOperatorComboBox1.getX(), this.dataOperatorComboBox1.getY(), this.dataOperatorComboBox1.getWidth(), this.dataOperatorComboBox1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifTimerCounterLabel1, this.ifTimerCounterLabel1.getX(), this.ifTimerCounterLabel1.getY(), this.ifTimerCounterLabel1.getWidth(), this.ifTimerCounterLabel1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifTimerOperatorComboBox1, this.ifTimerOperatorComboBox1.getX(), this.ifTimerOperatorComboBox1.getY(), this.ifTimerOperatorComboBox1.getWidth(), this.ifTimerOperatorComboBox1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifAction1Label1, this.ifAction1Label1.getX(), this.ifAction1Label1.getY(), this.ifAction1Label1.getWidth(), this.ifAction1Label1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifAction2Label1, this.ifAction2Label1.getX(), this.ifAction2Label1.getY(), this.ifAction2Label1.getWidth(), this.ifAction2Label1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifAction3Label1, this.ifAction3Label1.getX(), this.ifAction3Label1.getY(), this.ifAction3Label1.getWidth(), this.ifAction3Label1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifAction1ComboBox1, this.ifAction1ComboBox1.getX(), this.ifAction1ComboBox1.getY(), this.ifAction1ComboBox1.getWidth(), this.ifAction1ComboBox1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifAction2ComboBox1, this.ifAction2ComboBox1.getX(), this.ifAction2ComboBox1.getY(), this.ifAction2ComboBox1.getWidth(), this.ifAction2ComboBox1.getHeight());
	    mapper.mapBoundsVGAToRescalledModifiedXGA(this.ifAction3ComboBox1, this.ifAction3ComboBox1.getX(), this.ifAction3ComboBox1.getY(), this.ifAction3ComboBox1.getWidth(), this.ifAction3ComboBox1.getHeight());
	}
}
	
	/**
	 * Stores the If trigger type in slot 0 and revalidates the If widgets. A data-bearing type
	 * ("Data Frame", "ID and Data" or "Data") is refused once the configuration reports four data
	 * inputs in use for this sequence. If the panel title does not end in a digit, parseInt throws
	 * the declared NumberFormatException.
	 */
	private void onIfTriggerOn(boolean isUserAction) throws NumberFormatException {
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) ifTriggerOnComboBox.getSelectedItem();
			if (type.equals("Data Frame") || type.equals("ID and Data") || type.equals("Data")) {
				// the sequence number is the last character of the panel title
				int index = Integer.parseInt(triggerSequencePanel.getTitle().substring(triggerSequencePanel.getTitle().length() - 1));
				// For a title "Trigger Sequence #1", the last character gives index 1. The true
				// argument selects the If side; onElseTriggerOn passes false.
				if (VNMApp.getApplication().getTriggerSetupConfiguration().numDataInputsUsed(index, true) >= 4) {
					// This setSelectedItem fires the trigger-on listener again. A nested
					// onIfTriggerOn(true) sees "ID", stores it and validates before this call
					// continues. Setting type to "ID" keeps the outer store consistent with it.
					ifTriggerOnComboBox.setSelectedItem("ID");
					type =  "ID";
					// The data from/to fields are reset to a placeholder pattern: eight groups of
					// eight X, or eight groups of two X when the configuration's advanced format
					// type is "Hex".
					String formatValue =  "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";

					if (VNMApp.getApplication().getTriggerSetupConfiguration().
						getAdvTriggerFormatType().equals("Hex")) {
						formatValue = "XX XX XX XX XX XX XX XX";
					}
					dataFromDataFormatTextFieldWithKeypadButton.getModel().setData(formatValue);
					dataToDataFormatTextFieldWithKeypadButton.getModel().setData(formatValue);
					
					// Calls made from processPropertyEvent pass false, so the limit is enforced
					// silently there. Only combo actions show the dialog.
					if (isUserAction) {
						JOptionPane.showMessageDialog(null, "The Data resource is limited to four.");
					}
				}
			}
			// The vector is written only after the limit check, so it holds "ID" rather than the
			// refused type.
			vector.setElementAt(type, 0);
		}
		// Runs even when no vector is attached, so the widgets' enabled and visible states track
		// the combo from construction onward.
		validateIfUI();
	}
	
	/**
	 * Stores the ID operator in slot 2 and revalidates. Switching to or from "Is In" or "Is Not
	 * In" enables or disables the ID-to field.
	 */
	void idOperatorComboBox_actionPerformed(ActionEvent e) {
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) idOperatorComboBox.getSelectedItem();
			vector.setElementAt(type, 2);
		}
		validateIfUI();
	}

	/**
	 * Stores the data operator in slot 5. Revalidation toggles the data-to field the same way the
	 * ID operator toggles the ID-to field.
	 */
	void dataOperatorComboBox_actionPerformed(ActionEvent e) {
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) dataOperatorComboBox.getSelectedItem();
			vector.setElementAt(type, 5);
		}
		validateIfUI();
	}
		
	/**
	 * The action combos only store their choice, in slots 13 to 15. They do not revalidate, since
	 * no rule in this panel depends on the actions.
	 */
	void ifAction1ComboBox_actionPerformed(ActionEvent e) {
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) ifAction1ComboBox.getSelectedItem();
			vector.setElementAt(type, 13);
		}
	}
	
	void ifAction2ComboBox_actionPerformed(ActionEvent e) {
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) ifAction2ComboBox.getSelectedItem();
			vector.setElementAt(type, 14);
		}
	}
	
	void ifAction3ComboBox_actionPerformed(ActionEvent e) {
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) ifAction3ComboBox.getSelectedItem();
			vector.setElementAt(type, 15);
		}
	}
	
	/**
	 * Stores the timer operator in slot 8 without revalidation. No field's enabled state depends
	 * on it.
	 */
	void ifTimerOperatorComboBox_actionPerformed(ActionEvent e) {
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) ifTimerOperatorComboBox.getSelectedItem();
			vector.setElementAt(type, 8);
		}
	}


	//for else pieces onElse
	private void onElseTriggerOn(boolean isUserAction) throws NumberFormatException {
		// Else If counterpart of onIfTriggerOn. It passes false to numDataInputsUsed, resets the
		// Else If data fields on refusal, writes slot 16 and calls validateElseUI. Its
		// setSelectedItem("ID") re-enters through the Else If listener in the same way.
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) ifTriggerOnComboBox1.getSelectedItem();
			if (type.equals("Data Frame") || type.equals("ID and Data") || type.equals("Data")) {
				int index = Integer.parseInt(triggerSequencePanel.getTitle().substring(triggerSequencePanel.getTitle().length() - 1));
				if (VNMApp.getApplication().getTriggerSetupConfiguration().numDataInputsUsed(index, false) >= 4) {
					ifTriggerOnComboBox1.setSelectedItem("ID");
					type =  "ID";
					String formatValue =  "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";

					if (VNMApp.getApplication().getTriggerSetupConfiguration().
						getAdvTriggerFormatType().equals("Hex")) {
						formatValue = "XX XX XX XX XX XX XX XX";
					}
					dataFromDataFormatTextFieldWithKeypadButton1.getModel().setData(formatValue);
					dataToDataFormatTextFieldWithKeypadButton1.getModel().setData(formatValue);
					
					if (isUserAction) {
						JOptionPane.showMessageDialog(null, "The Data resource is limited to four.");
					}
				}
			}
			vector.setElementAt(type, 16);
		}
		validateElseUI();
	}
	
	
	/**
	 * Stores the Else If ID operator in slot 18, 16 above the If operator's slot 2, and
	 * revalidates the Else If section.
	 */
	void idOperatorComboBox1_actionPerformed(ActionEvent e) {
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) idOperatorComboBox1.getSelectedItem();
			vector.setElementAt(type, 18);
		}
		validateElseUI();
	}

	/**
	 * Stores the Else If data operator in slot 21 and revalidates the Else If section.
	 */
	void dataOperatorComboBox1_actionPerformed(ActionEvent e) {
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) dataOperatorComboBox1.getSelectedItem();
			vector.setElementAt(type, 21);
		}
		validateElseUI();
	}
		
	/**
	 * Else If actions occupy slots 29 to 31 and, like the If actions, skip validation.
	 */
	void ifAction1ComboBox1_actionPerformed(ActionEvent e) {
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) ifAction1ComboBox1.getSelectedItem();
			vector.setElementAt(type, 29);
		}
	}
	
	void ifAction2ComboBox1_actionPerformed(ActionEvent e) {
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) ifAction2ComboBox1.getSelectedItem();
			vector.setElementAt(type, 30);
		}
	}
	
	void ifAction3ComboBox1_actionPerformed(ActionEvent e) {
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) ifAction3ComboBox1.getSelectedItem();
			vector.setElementAt(type, 31);
		}
	}
	
	/**
	 * Stores the Else If timer operator in slot 24.
	 */
	void ifTimerOperatorComboBox1_actionPerformed(ActionEvent e) {
		Vector vector = getModel();
		if (vector != null) {
			String type = (String) ifTimerOperatorComboBox1.getSelectedItem();
			vector.setElementAt(type, 24);
		}
	}

	//for else pieces
	void ifTriggerOnComboBox1_actionPerformed(ActionEvent e) {
		// Reached for user selections and for setSelectedItem calls made by this class, so
		// isUserAction is true in both cases.
		onElseTriggerOn(true);
	}

	/**
	 * The If twin of the handler above. Every selection event, programmatic or not, arrives here
	 * with isUserAction true.
	 */
	void ifTriggerOnComboBox_actionPerformed(ActionEvent e) {
		onIfTriggerOn(true);
	}
	
	/**
	 * Receives "value" events from the knob models and "PropertyDataValue" events from the data
	 * from/to models. Events on the Swing event thread are processed at once; others are queued
	 * with invokeLater, so the vector update happens later on that thread. Exceptions from this
	 * hand-off print only the class and method name.
	 */
	public synchronized void propertyChange(PropertyChangeEvent pce) {
		try {
			if (pce != null) {
				final PropertyChangeEvent thisEvt = pce;
				if (SwingUtilities.isEventDispatchThread()) {
					processPropertyEvent(thisEvt);
				} else {
					Runnable invokeThread = new Runnable() {
						public void run() {
							processPropertyEvent(thisEvt);
						}
					};
					SwingUtilities.invokeLater(invokeThread);
					// The yield follows the queued Runnable without waiting for it, so the caller
					// returns before processPropertyEvent has run.
					Thread.yield();
				}
			}
		} catch (Exception t) {
			System.out.println(getClass().getName() + ".propertyChange:");
		}
	}
	
	/**
	 * Maps each event source to its vector slot by comparing identities against the widgets'
	 * current models. Only the eight knob models created by the latest initNumericInputs and the
	 * four listened data models match. A NullPointerException, such as one from a null vector, is
	 * printed and the event is dropped.
	 */
	final void processPropertyEvent(PropertyChangeEvent e) {
		try {
			String propName = e.getPropertyName();
			if (propName.equals("value")) {
				KnobControllerModel source = (KnobControllerModel) e.getSource();
				VNMApp.getApplication().getTriggerSetupConfiguration();
				// The timer and counter tests are separate if/else pairs. Since a source is a
				// single model, at most one of them assigns.
				if (source == ifTimer1Input.getModel()) {
					getModel().setElementAt(new Double(ifTimer1Input.getModel().getValue()), 9);
				} else if (source == ifTimer2Input.getModel()) {
					getModel().setElementAt(new Double(ifTimer2Input.getModel().getValue()), 10);
				}
				if (source == ifCounter1Input.getModel()) {
					getModel().setElementAt(new Double(ifCounter1Input.getModel().getValue()), 11);
				} else if (source == ifCounter2Input.getModel()) {
					getModel().setElementAt(new Double(ifCounter2Input.getModel().getValue()), 12);
				}
				if (source == ifTimer1Input1.getModel()) {
					getModel().setElementAt(new Double(ifTimer1Input1.getModel().getValue()), 25);
				} else if (source == ifTimer2Input1.getModel()) {
					getModel().setElementAt(new Double(ifTimer2Input1.getModel().getValue()), 26);
				}
				if (source == ifCounter1Input1.getModel()) {
					getModel().setElementAt(new Double(ifCounter1Input1.getModel().getValue()), 27);
				} else if (source == ifCounter2Input1.getModel()) {
					getModel().setElementAt(new Double(ifCounter2Input1.getModel().getValue()), 28);
				}
			} else if (propName.equals("PropertyDataValue")) {	
				// The casts assume that any "PropertyDataValue" event comes from a
				// DataFormatTextFieldWithKeypadButtonModel, which holds for the four models
				// registered in initializeDataFormatComponents.
				DataFormatTextFieldWithKeypadButtonModel source = (DataFormatTextFieldWithKeypadButtonModel) e.getSource();
				if (source == dataFromDataFormatTextFieldWithKeypadButton.getModel()) {
					getModel().setElementAt(dataFromDataFormatTextFieldWithKeypadButton.getModel().getData(), 6);
					// After a data value is stored, the trigger-on rules run again with
					// isUserAction false. The four-data-input limit is rechecked silently and slot
					// 0 is rewritten.
					onIfTriggerOn(false);
				} else if (source == dataToDataFormatTextFieldWithKeypadButton.getModel()) {
					getModel().setElementAt(dataToDataFormatTextFieldWithKeypadButton.getModel().getData(), 7);
					onIfTriggerOn(false);
				} else if (source == dataFromDataFormatTextFieldWithKeypadButton1.getModel()) {
					getModel().setElementAt(dataFromDataFormatTextFieldWithKeypadButton1.getModel().getData(), 22);
					onElseTriggerOn(false);
				} else if (source == dataToDataFormatTextFieldWithKeypadButton1.getModel()) {
					getModel().setElementAt(dataToDataFormatTextFieldWithKeypadButton1.getModel().getData(), 23);
					onElseTriggerOn(false);
				}
			}
		} catch (NullPointerException ex) {
			// Only NullPointerException is caught. A ClassCastException or an index error from a
			// short vector propagates to propertyChange's caller or to the event queue.
			ex.printStackTrace();
		}
	}

	/**
	 * The last character of the title becomes the sequence index in onIfTriggerOn and
	 * onElseTriggerOn, so the title must end in a digit for data-type trigger choices to work.
	 */
	public void setTriggerSequenceTitle(String title) {
		triggerSequencePanel.setTitle(title);
		triggerSequencePanel.repaint();
	}

	/**
	 * Attaches the shared 32-slot vector and refreshes the widgets from it. Each call rebuilds the
	 * eight knob models and re-registers this panel as their listener.
	 */
	public void setModel(Vector model) {
		this.model = model;
		// The field is assigned before initNumericInputs because the knob listeners added there
		// write through getModel.
		initNumericInputs();
		updateFrameUI();
	}

	/**
	 * Returns the caller's vector itself, so every store in this class changes the caller's data
	 * directly. It is null until setModel is called, and the handlers check for that.
	 */
	private Vector getModel() {
		return model;
	}

	/**
	 * Copies the ID-from, ID-to and DLC values into slots 3, 4 and 1 and their Else If twins into
	 * 19, 20 and 17. These six fields have no change listener, so callers must run this before
	 * reading those slots. It throws a NullPointerException if no vector is attached.
	 */
	public void setDataToModelVector(){
		getModel().setElementAt(idFromDataFormatTextFieldWithKeypadButton.getModel().getData(), 3);
		getModel().setElementAt(idToDataFormatTextFieldWithKeypadButton.getModel().getData(), 4);
		getModel().setElementAt(ifDlcDataFormatTextFieldWithKeypadButton.getModel().getData(), 1);

		getModel().setElementAt(idFromDataFormatTextFieldWithKeypadButton1.getModel().getData(), 19);
		getModel().setElementAt(idToDataFormatTextFieldWithKeypadButton1.getModel().getData(), 20);
		getModel().setElementAt(ifDlcDataFormatTextFieldWithKeypadButton1.getModel().getData(), 17);
	}
	
	/**
	 * Chooses the If enable mode from the trigger-on text and then re-applies the to-field rule.
	 * For example, "Remote Frame" uses EnableID and then enables ID-to only for a range operator.
	 * "Overload Frame" disables the ID and data fields. Unmatched text leaves the widgets
	 * unchanged.
	 */
	private void validateIfUI() {
		String triggerOn = "";
		triggerOn = (String) ifTriggerOnComboBox.getSelectedItem();
		// The mode is applied before validateToValue because the enable modes turn every to-field
		// on. Reversing the order would leave to-fields enabled for single-value operators.
		if (triggerOn.equals("ID")) {
			setEnabledIfComponents("EnableID");
			validateToValue((String) idOperatorComboBox.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton);
		} else if (triggerOn.equals("Data")) {
			setEnabledIfComponents("EnableData");
			validateToValue((String) dataOperatorComboBox.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton);
		} else if (triggerOn.equals("ID and Data")) {
			setEnabledIfComponents("EnableBoth");
			validateToValue((String) idOperatorComboBox.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton);
			validateToValue((String) dataOperatorComboBox.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton);
		} else if (triggerOn.equals("Data Frame")) {
			setEnabledIfComponents("EnableDLC");
			validateToValue((String) idOperatorComboBox.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton);
			validateToValue((String) dataOperatorComboBox.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton);
		} else if (triggerOn.equals("Remote Frame")) {
			setEnabledIfComponents("EnableID");
			validateToValue((String) idOperatorComboBox.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton);
		} else if (triggerOn.equals("Overload Frame")) {
			setEnabledIfComponents("DisableBoth");
		} else if (triggerOn.equals("Timer #1")) {
			// Only the input named by the trigger is enabled; the other three are disabled.
			// EnableTimer then shows the timer/counter panel and hides the ID/data panel.
			ifTimer1Input.setEnabled(true);
			ifTimer2Input.setEnabled(false);
			ifCounter1Input.setEnabled(false);
			ifCounter2Input.setEnabled(false);
			setEnabledIfComponents("EnableTimer");
		} else if (triggerOn.equals("Timer #2")) {
			ifTimer1Input.setEnabled(false);
			ifTimer2Input.setEnabled(true);
			ifCounter1Input.setEnabled(false);
			ifCounter2Input.setEnabled(false);
			setEnabledIfComponents("EnableTimer");
		} else if (triggerOn.equals("Counter #1")) {
			ifTimer1Input.setEnabled(false);
			ifTimer2Input.setEnabled(false);
			ifCounter1Input.setEnabled(true);
			ifCounter2Input.setEnabled(false);
			setEnabledIfComponents("EnableTimer");
		} else if (triggerOn.equals("Counter #2")) {
			ifTimer1Input.setEnabled(false);
			ifTimer2Input.setEnabled(false);
			ifCounter1Input.setEnabled(false);
			ifCounter2Input.setEnabled(true);
			setEnabledIfComponents("EnableTimer");
		}
	}
	
	/**
	 * Sets the enabled state of the If ID, data and DLC fields and chooses which subpanel is
	 * visible, using the literal mode names passed by validateIfUI. Modes that disable the data
	 * fields also reset them to the placeholder pattern. The null checks cover the period before
	 * initializeDataFormatComponents has created the models.
	 */
	private void setEnabledIfComponents(String type) {
		if (type == "DisableBoth") {
			idOperatorComboBox.setEnabled(false);
			idFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
			idToDataFormatTextFieldWithKeypadButton.setEnabled(false);
			dataOperatorComboBox.setEnabled(false);
			dataFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
			dataToDataFormatTextFieldWithKeypadButton.setEnabled(false);
			
			
			// The placeholder is recomputed on every call, so a change of the configuration's
			// format type takes effect the next time data fields are disabled.
			String formatValue =  "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";
			if (VNMApp.getApplication().getTriggerSetupConfiguration().
				getAdvTriggerFormatType().equals("Hex")) {
				formatValue = "XX XX XX XX XX XX XX XX";
			}
			if (dataFromDataFormatTextFieldWithKeypadButton.getModel() != null) {
				dataFromDataFormatTextFieldWithKeypadButton.getModel().setData(formatValue);
			}
			if (dataToDataFormatTextFieldWithKeypadButton.getModel() != null) {
				dataToDataFormatTextFieldWithKeypadButton.getModel().setData(formatValue);
			}
					
					ifDlcDataFormatTextFieldWithKeypadButton.setEnabled(false);
			ifTimerCounterPanel.setVisible(false);
			ifIdDataPanel.setVisible(true);
		} else if (type == "EnableBoth") {
			idOperatorComboBox.setEnabled(true);
			idFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
			idToDataFormatTextFieldWithKeypadButton.setEnabled(true);
			dataOperatorComboBox.setEnabled(true);
			dataFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
			dataToDataFormatTextFieldWithKeypadButton.setEnabled(true);
			ifDlcDataFormatTextFieldWithKeypadButton.setEnabled(false);
			ifTimerCounterPanel.setVisible(false);
			ifIdDataPanel.setVisible(true);
		} else if (type == "EnableID") {
			idOperatorComboBox.setEnabled(true);
			idFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
			idToDataFormatTextFieldWithKeypadButton.setEnabled(true);
			dataOperatorComboBox.setEnabled(false);
			dataFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
			dataToDataFormatTextFieldWithKeypadButton.setEnabled(false);
			
			String formatValue = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";

			if (VNMApp.getApplication().getTriggerSetupConfiguration().
				getAdvTriggerFormatType().equals("Hex")) {
				formatValue = "XX XX XX XX XX XX XX XX";
			}
			if (dataFromDataFormatTextFieldWithKeypadButton.getModel() != null) {
				dataFromDataFormatTextFieldWithKeypadButton.getModel().setData(formatValue);
			}
			if (dataToDataFormatTextFieldWithKeypadButton.getModel() != null) {
				dataToDataFormatTextFieldWithKeypadButton.getModel().setData(formatValue);
			}
			
			ifDlcDataFormatTextFieldWithKeypadButton.setEnabled(false);
			ifTimerCounterPanel.setVisible(false);
			ifIdDataPanel.setVisible(true);
		} else if (type == "EnableData") {
			idOperatorComboBox.setEnabled(false);
			idFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
			idToDataFormatTextFieldWithKeypadButton.setEnabled(false);
			dataOperatorComboBox.setEnabled(true);
			dataFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
			dataToDataFormatTextFieldWithKeypadButton.setEnabled(true);
			ifDlcDataFormatTextFieldWithKeypadButton.setEnabled(false);
			ifTimerCounterPanel.setVisible(false);
			ifIdDataPanel.setVisible(true);
		} else if (type == "EnableDLC") {
			idOperatorComboBox.setEnabled(true);
			idFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
			idToDataFormatTextFieldWithKeypadButton.setEnabled(true);
			dataOperatorComboBox.setEnabled(true);
			dataFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
			dataToDataFormatTextFieldWithKeypadButton.setEnabled(true);
			ifDlcDataFormatTextFieldWithKeypadButton.setEnabled(true);
			ifTimerCounterPanel.setVisible(false);
			ifIdDataPanel.setVisible(true);
		} else if (type == "EnableTimer") {
			idOperatorComboBox.setEnabled(false);
			idFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
			idToDataFormatTextFieldWithKeypadButton.setEnabled(false);
			dataOperatorComboBox.setEnabled(false);
			dataFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
			dataToDataFormatTextFieldWithKeypadButton.setEnabled(false);
			
			String formatValue = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";

			if (VNMApp.getApplication().getTriggerSetupConfiguration().
				getAdvTriggerFormatType().equals("Hex")) {
				formatValue = "XX XX XX XX XX XX XX XX";
			}
			if (dataFromDataFormatTextFieldWithKeypadButton.getModel() != null) {
				dataFromDataFormatTextFieldWithKeypadButton.getModel().setData(formatValue);
			}
			if (dataToDataFormatTextFieldWithKeypadButton.getModel() != null) {
				dataToDataFormatTextFieldWithKeypadButton.getModel().setData(formatValue);
			}
			
			ifDlcDataFormatTextFieldWithKeypadButton.setEnabled(false);
			ifIdDataPanel.setVisible(false);
			ifTimerCounterPanel.setVisible(true);
		}
	}
	
	//for else pieces onElse
	private void validateElseUI() {
		// Else If counterpart of validateIfUI, with one extra choice, "None". It disables the
		// whole section, including its three action combos. Any other selection re-enables the
		// actions at the end of the method.
		String triggerOn = "";
		triggerOn = (String) ifTriggerOnComboBox1.getSelectedItem();
		if (triggerOn.equals("ID")) {
			setEnabledElseComponents("EnableID");
			validateToValue((String) idOperatorComboBox1.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton1);
		} else if (triggerOn.equals("Data")) {
			setEnabledElseComponents("EnableData");
			validateToValue((String) dataOperatorComboBox1.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton1);
		} else if (triggerOn.equals("ID and Data")) {
			setEnabledElseComponents("EnableBoth");
			validateToValue((String) idOperatorComboBox1.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton1);
			validateToValue((String) dataOperatorComboBox1.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton1);
		} else if (triggerOn.equals("Data Frame")) {
			setEnabledElseComponents("EnableDLC");
			validateToValue((String) idOperatorComboBox1.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton1);
			validateToValue((String) dataOperatorComboBox1.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton1);
		} else if (triggerOn.equals("Remote Frame")) {
			setEnabledElseComponents("EnableID");
			validateToValue((String) idOperatorComboBox1.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton1);
		} else if (triggerOn.equals("Overload Frame")) {
			setEnabledElseComponents("DisableBoth");
		} else if (triggerOn.equals("None")) {
			setEnabledElseComponents("DisableBoth");
			ifAction1ComboBox1.setEnabled(false);
			ifAction2ComboBox1.setEnabled(false);
			ifAction3ComboBox1.setEnabled(false);
		} else if (triggerOn.equals("Timer #1")) {
			ifTimer1Input1.setEnabled(true);
			ifTimer2Input1.setEnabled(false);
			ifCounter1Input1.setEnabled(false);
			ifCounter2Input1.setEnabled(false);
			setEnabledElseComponents("EnableTimer");
		} else if (triggerOn.equals("Timer #2")) {
			ifTimer1Input1.setEnabled(false);
			ifTimer2Input1.setEnabled(true);
			ifCounter1Input1.setEnabled(false);
			ifCounter2Input1.setEnabled(false);
			setEnabledElseComponents("EnableTimer");
		} else if (triggerOn.equals("Counter #1")) {
			ifTimer1Input1.setEnabled(false);
			ifTimer2Input1.setEnabled(false);
			ifCounter1Input1.setEnabled(true);
			ifCounter2Input1.setEnabled(false);
			setEnabledElseComponents("EnableTimer");
		} else if (triggerOn.equals("Counter #2")) {
			ifTimer1Input1.setEnabled(false);
			ifTimer2Input1.setEnabled(false);
			ifCounter1Input1.setEnabled(false);
			ifCounter2Input1.setEnabled(true);
			setEnabledElseComponents("EnableTimer");
		}
		// This runs for every selection other than "None", including text that matched no branch
		// above, so the actions end up enabled.
		if (!triggerOn.equals("None")){
			ifAction1ComboBox1.setEnabled(true);
			ifAction2ComboBox1.setEnabled(true);
			ifAction3ComboBox1.setEnabled(true);	
		}
	}

	/**
	 * Else If counterpart of setEnabledIfComponents. It applies the same modes to the fields
	 * ending in 1 and to ifTimerCounterPanel1 and ifIdDataPanel1, with the same placeholder resets
	 * and null checks.
	 */
	private void setEnabledElseComponents(String type) {
		if (type == "DisableBoth") {
			idOperatorComboBox1.setEnabled(false);
			idFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			idToDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			dataOperatorComboBox1.setEnabled(false);
			dataFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			dataToDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			
			
			String formatValue =  "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";
			if (VNMApp.getApplication().getTriggerSetupConfiguration().
				getAdvTriggerFormatType().equals("Hex")) {
				formatValue = "XX XX XX XX XX XX XX XX";
			}
			if (dataFromDataFormatTextFieldWithKeypadButton1.getModel() != null) {
				dataFromDataFormatTextFieldWithKeypadButton1.getModel().setData(formatValue);
			}
			if (dataToDataFormatTextFieldWithKeypadButton1.getModel() != null) {
				dataToDataFormatTextFieldWithKeypadButton1.getModel().setData(formatValue);
			}
			ifDlcDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			ifTimerCounterPanel1.setVisible(false);
			ifIdDataPanel1.setVisible(true);
		} else if (type == "EnableBoth") {
			idOperatorComboBox1.setEnabled(true);
			idFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
			idToDataFormatTextFieldWithKeypadButton1.setEnabled(true);
			dataOperatorComboBox1.setEnabled(true);
			dataFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
			dataToDataFormatTextFieldWithKeypadButton1.setEnabled(true);
			ifDlcDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			ifTimerCounterPanel1.setVisible(false);
			ifIdDataPanel1.setVisible(true);
		} else if (type == "EnableID") {
			idOperatorComboBox1.setEnabled(true);
			idFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
			idToDataFormatTextFieldWithKeypadButton1.setEnabled(true);
			dataOperatorComboBox1.setEnabled(false);
			dataFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			dataToDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			
			String formatValue = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";

			if (VNMApp.getApplication().getTriggerSetupConfiguration().
				getAdvTriggerFormatType().equals("Hex")) {
				formatValue = "XX XX XX XX XX XX XX XX";
			}
			if (dataFromDataFormatTextFieldWithKeypadButton1.getModel() != null) {
				dataFromDataFormatTextFieldWithKeypadButton1.getModel().setData(formatValue);
			}
			if (dataToDataFormatTextFieldWithKeypadButton1.getModel() != null) {
				dataToDataFormatTextFieldWithKeypadButton1.getModel().setData(formatValue);
			}
			
			ifDlcDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			ifTimerCounterPanel1.setVisible(false);
			ifIdDataPanel1.setVisible(true);
		} else if (type == "EnableData") {
			idOperatorComboBox1.setEnabled(false);
			idFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			idToDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			dataOperatorComboBox1.setEnabled(true);
			dataFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
			dataToDataFormatTextFieldWithKeypadButton1.setEnabled(true);
			ifDlcDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			ifTimerCounterPanel1.setVisible(false);
			ifIdDataPanel1.setVisible(true);
		} else if (type == "EnableDLC") {
			idOperatorComboBox1.setEnabled(true);
			idFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
			idToDataFormatTextFieldWithKeypadButton1.setEnabled(true);
			dataOperatorComboBox1.setEnabled(true);
			dataFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
			dataToDataFormatTextFieldWithKeypadButton1.setEnabled(true);
			ifDlcDataFormatTextFieldWithKeypadButton1.setEnabled(true);
			ifTimerCounterPanel1.setVisible(false);
			ifIdDataPanel1.setVisible(true);
		} else if (type == "EnableTimer") {
			idOperatorComboBox1.setEnabled(false);
			idFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			idToDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			dataOperatorComboBox1.setEnabled(false);
			dataFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			dataToDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			
			String formatValue = "XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX XXXXXXXX";

			if (VNMApp.getApplication().getTriggerSetupConfiguration().
				getAdvTriggerFormatType().equals("Hex")) {
				formatValue = "XX XX XX XX XX XX XX XX";
			}
			if (dataFromDataFormatTextFieldWithKeypadButton1.getModel() != null) {
				dataFromDataFormatTextFieldWithKeypadButton1.getModel().setData(formatValue);
			}
			if (dataToDataFormatTextFieldWithKeypadButton1.getModel() != null) {
				dataToDataFormatTextFieldWithKeypadButton1.getModel().setData(formatValue);
			}
			
			ifDlcDataFormatTextFieldWithKeypadButton1.setEnabled(false);
			ifIdDataPanel1.setVisible(false);
			ifTimerCounterPanel1.setVisible(true);
		}
	}

	
	/**
	 * Enables the to-field only for "Is In" or "Is Not In"; any other operator disables it. A null
	 * operator, as when the combo is still empty, leaves the field's state unchanged.
	 */
	private void validateToValue(String operator, DataFormatTextFieldWithKeypadButton button) {
		if (operator != null) {
			if (operator.equals("Is In") || operator.equals("Is Not In")) {
				button.setEnabled(true);
			} else {
				button.setEnabled(false);
			}
		}
	}

	/**
	 * Pushes the format type to all ten keypad models. Null models are skipped, so calling this
	 * before initialize has run changes nothing.
	 */
	public void setFormatType(String type) {
		DataFormatTextFieldWithKeypadButtonModel model = idFromDataFormatTextFieldWithKeypadButton.getModel();
		if (model != null) {
			model.setFormatType(type);
		}
		model = dataFromDataFormatTextFieldWithKeypadButton.getModel();
		if (model != null) {
			model.setFormatType(type);
		}
		model = idToDataFormatTextFieldWithKeypadButton.getModel();
		if (model != null) {
			model.setFormatType(type);
		}
		model = dataToDataFormatTextFieldWithKeypadButton.getModel();
		if (model != null) {
			model.setFormatType(type);
		}
		model = ifDlcDataFormatTextFieldWithKeypadButton.getModel();
		if (model != null) {
			model.setFormatType(type);
		}
		model = idFromDataFormatTextFieldWithKeypadButton1.getModel();
		if (model != null) {
			model.setFormatType(type);
		}
		model = dataFromDataFormatTextFieldWithKeypadButton1.getModel();
		if (model != null) {
			model.setFormatType(type);
		}
		model = idToDataFormatTextFieldWithKeypadButton1.getModel();
		if (model != null) {
			model.setFormatType(type);
		}
		model = dataToDataFormatTextFieldWithKeypadButton1.getModel();
		if (model != null) {
			model.setFormatType(type);
		}
		model = ifDlcDataFormatTextFieldWithKeypadButton1.getModel();
		if (model != null) {
			model.setFormatType(type);
		}
	}

	/**
	 * Applies the data type only to the four ID fields of the If and Else If sections. Data fields
	 * keep "Data" and DLC fields keep "Dlc".
	 */
	public void setDataType(String type) {
		DataFormatTextFieldWithKeypadButtonModel model = idFromDataFormatTextFieldWithKeypadButton.getModel();
		if (model != null) {
			model.setDataType(type);
		}
		model = idToDataFormatTextFieldWithKeypadButton.getModel();
		if (model != null) {
			model.setDataType(type);
		}
		//for else pieces
		model = idFromDataFormatTextFieldWithKeypadButton1.getModel();
		if (model != null) {
			model.setDataType(type);
		}
		model = idToDataFormatTextFieldWithKeypadButton1.getModel();
		if (model != null) {
			model.setDataType(type);
		}
	}

	/**
	 * Renames the panel and prefixes each editable child's name with it, replacing the names set
	 * in jbInit. For example, name "Seq1" gives "Seq1ifTriggerOnComboBox". Labels and subpanels
	 * keep their jbInit names.
	 */
	public void setName(String name) {
		super.setName(name);
		ifTriggerOnComboBox.setName(name + "ifTriggerOnComboBox");
		ifDlcDataFormatTextFieldWithKeypadButton.setName(name + "ifDlcDataFormatTextFieldWithKeypadButton");
		idOperatorComboBox.setName(name + "idOperatorComboBox");
		idFromDataFormatTextFieldWithKeypadButton.setName(name + "idFromDataFormatTextFieldWithKeypadButton");
		idToDataFormatTextFieldWithKeypadButton.setName(name + "idToDataFormatTextFieldWithKeypadButton");
		dataFromDataFormatTextFieldWithKeypadButton.setName(name + "dataFromDataFormatTextFieldWithKeypadButton");
		dataToDataFormatTextFieldWithKeypadButton.setName(name + "dataToDataFormatTextFieldWithKeypadButton");
		dataOperatorComboBox.setName(name + "dataOperatorComboBox");
		ifTimer1Input.setName(name + "ifTimer1Input");
		ifTimer2Input.setName(name + "ifTimer2Input");
		ifCounter1Input.setName(name + "ifCounter1Input");
		ifCounter2Input.setName(name + "ifCounter2Input");
		ifAction1ComboBox.setName(name + "ifAction1ComboBox");
		ifAction2ComboBox.setName(name + "ifAction2ComboBox");
		ifAction3ComboBox.setName(name + "ifAction3ComboBox");
		// add the components for else section
		ifTriggerOnComboBox1.setName(name + "ifTriggerOnComboBox1");
		ifDlcDataFormatTextFieldWithKeypadButton1.setName(name + "ifDlcDataFormatTextFieldWithKeypadButton1");
		idOperatorComboBox1.setName(name + "idOperatorComboBox1");
		idFromDataFormatTextFieldWithKeypadButton1.setName(name + "idFromDataFormatTextFieldWithKeypadButton1");
		idToDataFormatTextFieldWithKeypadButton1.setName(name + "idToDataFormatTextFieldWithKeypadButton1");
		dataFromDataFormatTextFieldWithKeypadButton1.setName(name + "dataFromDataFormatTextFieldWithKeypadButton1");
		dataToDataFormatTextFieldWithKeypadButton1.setName(name + "dataToDataFormatTextFieldWithKeypadButton1");
		dataOperatorComboBox1.setName(name + "dataOperatorComboBox1");
		ifTimer1Input1.setName(name + "ifTimer1Input1");
		ifTimer2Input1.setName(name + "ifTimer2Input1");
		ifCounter1Input1.setName(name + "ifCounter1Input1");
		ifCounter2Input1.setName(name + "ifCounter2Input1");
		ifAction1ComboBox1.setName(name + "ifAction1ComboBox1");
		ifAction2ComboBox1.setName(name + "ifAction2ComboBox1");
		ifAction3ComboBox1.setName(name + "ifAction3ComboBox1");
	}	
}
