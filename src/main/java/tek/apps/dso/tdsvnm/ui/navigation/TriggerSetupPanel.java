/*
 * Builds a fixed-position Swing panel for trigger setup and keeps it in two-way sync with shared
 * configuration objects obtained from VNMApp. User actions on combo boxes, toggle buttons, knob
 * models and keypad text fields write into TriggerSetupConfiguration or WakeupTimeConfiguration.
 * Changes from those objects, CommonConfiguration and MeasurementsController come back through
 * propertyChange, which moves them onto the Swing event thread and dispatches them by property
 * name in processPropertyEvent. Which sub-panels are visible depends on two inputs together: the
 * trigger module string ("ATM-1", "DPO-CAN" or another value) and the selected measurement or
 * decoding. Construction order matters: the layout is built first, then items, listeners and
 * visibility are set, and display rescaling comes last.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.TriggerSetupConstants;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.apps.dso.tdsvnm.data.TriggerSetupConfiguration;
import tek.apps.dso.tdsvnm.data.WakeupTimeConfiguration;
import tek.apps.dso.tdsvnm.meas.MeasurementsController;
import tek.apps.dso.tdsvnm.ui.navigation.trigger.DefineAdvTriggerEventFrame;
import tek.apps.dso.tdsvnm.ui.navigation.trigger.DefineLogicalTriggerEventFrame;
import tek.apps.dso.tdsvnm.ui.navigation.trigger.DefineNormalTriggerEventFrame;
import tek.apps.dso.tdsvnm.ui.navigation.trigger.SJWLimitsDialog;
import tek.apps.dso.tdsvnm.ui.util.DataFormatKeypadController;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButton;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButtonModel;
import tek.apps.dso.tdsvnm.util.ContextSensitiveHelpLauncher;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.KnobControllerModel;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledNumericInput;
import tek.swing.support.TekLabelledPanel;
import tek.swing.support.TekToggleButton;

/**
 * Listens on its own knob and keypad models as well as on several application configuration
 * objects. Every event, whatever its source, goes through processPropertyEvent. That method tells
 * events apart by property name and, for the shared names "value" and "PropertyDataValue", by
 * comparing the event source with each component's current model.
 */
public class TriggerSetupPanel extends JPanel implements PropertyChangeListener {
   private TekLabelledPanel triggerSetupLabelledPanel = new TekLabelledPanel();
   private TekLabelledPanel triggerSourcePanel = new TekLabelledPanel();
   /**
    * Chooses between the two buses as trigger source; starts disabled and is enabled only for
    * decodings when a second bus type other than "None" is configured.
    */
   private JComboBox triggerSourceComboBox = new JComboBox();
   /**
    * Trigger-in source list, rebuilt by initializeTriggerInSource from the instrument's channel
    * count, so its items can change at run time.
    */
   private JComboBox triggerInSourceComboBox = new JComboBox();
   private TekLabelledPanel triggerInSourcePanel = new TekLabelledPanel();
   private TekLabelledPanel samplePointPanel = new TekLabelledPanel();
   /**
    * Sample point location knob, in percent; its model writes into the trigger setup configuration
    * through the "value" branch of processPropertyEvent.
    */
   private TekLabelledNumericInput fromNumericInput = new TekLabelledNumericInput();
   private TekLabelledPanel triggerEventPanel = new TekLabelledPanel();
   private JComboBox triggerEventTypeComboBox = new JComboBox();
   private TekBlueWindowControlPushButton defineButton = new TekBlueWindowControlPushButton();
   private TekLabel selectLabel = new TekLabel();
   /**
    * Separate windows for defining elementary, logical and advanced trigger events; defineButton
    * opens the one matching the configured event type, and several configuration events hide all
    * three.
    */
   private DefineNormalTriggerEventFrame normalFrame = new DefineNormalTriggerEventFrame();
   private DefineLogicalTriggerEventFrame logicalFrame = new DefineLogicalTriggerEventFrame();
   private DefineAdvTriggerEventFrame advFrame = new DefineAdvTriggerEventFrame();
   private TekLabel triggerSlopeLabel = new TekLabel();
   private TekLabel settlingLabel = new TekLabel();
   private TekLabelledPanel wakeupTimePanel = new TekLabelledPanel();
   /**
    * Wakeup-time latency and trigger level knobs; their models write into WakeupTimeConfiguration
    * rather than the trigger setup configuration.
    */
   private TekLabelledNumericInput latencyTimeNumericInput = new TekLabelledNumericInput();
   private JComboBox triggerSlopeComboBox = new JComboBox();
   private TekLabelledNumericInput levelNumericInput = new TekLabelledNumericInput();
   /**
    * Two-line message area shown in place of the setup controls; its text is rewritten by the
    * measurement and trigger-module branches before it is shown.
    */
   private TekLabel naLabel = new TekLabel();
   private TekLabel naLabel1 = new TekLabel();
   /**
    * Single keypad controller shared by all four keypad text fields, created in
    * initializeDataFormatComponents.
    */
   private DataFormatKeypadController controller = null;
   /**
    * Kept in a field rather than registered inline so initializeTriggerInSource can detach it
    * while it clears and refills the trigger-in source list, then attach it again.
    */
   java.awt.event.ActionListener triggerInSourceActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         triggerInSourceComboBox_actionPerformed(e);
      }
   };
   private TekLabelledPanel inputPanel = new TekLabelledPanel();
   /**
    * ID entry in inputPanel; its edits go to setId, while the other three keypad fields feed the
    * internal-trigger setters.
    */
   private DataFormatTextFieldWithKeypadButton idFromDataFormatTextFieldWithKeypadButton = new DataFormatTextFieldWithKeypadButton();
   private TekLabel idLabel = new TekLabel();
   private TekLabelledPanel ackPanel = new TekLabelledPanel();
   /**
    * The yes/no pair in ackPanel (inside triggerEventPanel) and the second pair in ackPanel1
    * (inside inputPanel) both write the same ACK flag; the "PropertyEnableAck" event keeps both
    * pairs showing the same choice.
    */
   private TekToggleButton yesToggleButton = new TekToggleButton();
   private TekToggleButton noToggleButton = new TekToggleButton();
   private TekToggleButton yesToggleButton1 = new TekToggleButton();
   private TekLabelledPanel ackPanel1 = new TekLabelledPanel();
   private TekToggleButton noToggleButton1 = new TekToggleButton();
   /**
    * Only sized and rescaled in this class.
    */
   private SJWLimitsDialog sjwLimitsDialog = new SJWLimitsDialog();
   private TekLabel triggerOnLabel = new TekLabel();
   private JComboBox triggerOnComboBox = new JComboBox();
      private JComboBox canTypeComboBox = new JComboBox();
   private TekLabel errorTypeLabel = new TekLabel();
   private JComboBox errorTypeComboBox = new JComboBox();
   private JComboBox formatTypeComboBox = new JComboBox();
   private TekLabel formatLabel = new TekLabel();
   private TekLabel dataLabel = new TekLabel();
   /**
    * Internal-trigger ID field inside normalTriggerEventPanel; its edits go to setIdIT, and its
    * data and format types follow the CAN type and format events.
    */
   private DataFormatTextFieldWithKeypadButton idFromDataFormatTextFieldWithKeypadButton1 = new DataFormatTextFieldWithKeypadButton();
   /**
    * Internal-trigger data field next to the ID field; its edits go to setDataIT.
    */
   private DataFormatTextFieldWithKeypadButton dataFromDataFormatTextFieldWithKeypadButton = new DataFormatTextFieldWithKeypadButton();
   private TekLabel value1Label = new TekLabel();
   private TekLabel idLabel1 = new TekLabel();
   /**
    * Groups the internal-trigger ID and data fields; upadateForInternalTrigger shows or hides it
    * together with the internal-trigger combos.
    */
   private TekLabelledPanel normalTriggerEventPanel = new TekLabelledPanel();
   private TekLabelledPanel dataDirectionPanel = new TekLabelledPanel();
   private JComboBox dataDirectionComboBox1 = new JComboBox();
   /**
    * ID field in inputPanel1, shown for the rate, eye and tolerance measurements when the module
    * is not "ATM-1"; its edits go to setIdForFFIT.
    */
   private DataFormatTextFieldWithKeypadButton idFromDataFormatTextFieldWithKeypadButton2 = new DataFormatTextFieldWithKeypadButton();
   private TekLabelledPanel inputPanel1 = new TekLabelledPanel();
   private TekLabel idLabel2 = new TekLabel();
   private TekLabel canTypeLabel = new TekLabel();

   /**
    * Builds in three steps that depend on each other: jbInit creates and places the components,
    * initialize fills them and wires listeners, and checkXGA rescales the bounds those two steps
    * set. Any exception is printed and swallowed, so a failure midway leaves a panel that exists
    * but is only partly set up.
    */
   public TriggerSetupPanel() {
      try {
         jbInit();
         initialize();
         // Must stay last, because it reads back the positions and frame sizes the two earlier
         // steps assigned.
         checkXGA();
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
   }
   // End of constructor


   // Start of jbInit()
   void jbInit() throws Exception {
      // Every container here uses a null layout, so each setBounds call is an absolute position in
      // VGA pixels; checkXGA later scales these for larger displays.
      this.setName("ViewWaveformPanel");
      this.setLayout(null);
      triggerSetupLabelledPanel.setTitle("Trigger Setup");
      triggerSetupLabelledPanel.setBounds(new Rectangle(0, 0, 488, 194));
      triggerSetupLabelledPanel.setLayout(null);
      triggerSourcePanel.setTitle("Trigger Source");
      triggerSourcePanel.setVisible(false);
      triggerSourcePanel.setBounds(new Rectangle(11, 17, 118, 54));
      triggerSourcePanel.setLayout(null);
      // Disabled at start; processPropertyEvent enables it on the "bus2Type" and measurement
      // events when a second bus exists and a decoding is selected.
      triggerSourceComboBox.setEnabled(false);
      triggerSourceComboBox.setName("TriggerPanelTriggerSourceComboBox");      
      triggerSourceComboBox.setBounds(new Rectangle(21, 20, 77, 21));
      // The handler ignores the event's item and pushes the combo's current selection, so both the
      // deselect and select events of one change write the new value.
      triggerSourceComboBox.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            triggerSourceComboBox_itemStateChanged(e);
         }
      });
      // No listener is added here; initializeTriggerInSource attaches
      // triggerInSourceActionListener only after the list has been filled.
      triggerInSourceComboBox.setBounds(new Rectangle(21, 20, 77, 21));
      triggerInSourceComboBox.setName("TriggerPanelTriggerInSourceComboBox");
      triggerInSourcePanel.setLayout(null);
      triggerInSourcePanel.setBounds(new Rectangle(11, 17, 118, 54));
      triggerInSourcePanel.setTitle("Trigger-In Source");
      samplePointPanel.setTitle("Sample Point");
      samplePointPanel.setBounds(new Rectangle(133, 17, 118, 93));
      samplePointPanel.setLayout(null);
      fromNumericInput.setTitle("Location");
      fromNumericInput.setName("TriggerFromTekNumericInput");
      fromNumericInput.setBounds(new Rectangle(10, 27, 99, 49));
      triggerEventPanel.setLayout(null);
      // Same bounds as inputPanel; the two hold different controls for the same slot, and the
      // measurement branches choose which one is visible.
      triggerEventPanel.setBounds(new Rectangle(256, 17, 118, 170));
      triggerEventPanel.setTitle("Trigger Event");
      triggerEventTypeComboBox.setBounds(new Rectangle(21, 37, 77, 21));
      // Writes the chosen event type on each item event; defineButton later reads it back from the
      // configuration rather than from this combo.
      triggerEventTypeComboBox.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            triggerEventTypeComboBox_itemStateChanged(e);
         }
      });
      triggerEventTypeComboBox.setName("TriggerPanelSelectComboBox");
      defineButton.setBounds(new Rectangle(32, 69, 55, 30));
      defineButton.setText("Define");
      defineButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            defineButton_actionPerformed(e);
         }
      });
      selectLabel.setText("Select");
      selectLabel.setBounds(new Rectangle(19, 19, 80, 17));
      triggerSlopeLabel.setBounds(new Rectangle(14, 102, 96, 15));
      triggerSlopeLabel.setText("Trigger Slope");
      triggerSlopeLabel.setName("");
      settlingLabel.setBounds(new Rectangle(21, 12, 77, 15));
      settlingLabel.setText("Settling");
      // Hidden until the "Wakeup Time" measurement arrives; its bounds overlap samplePointPanel
      // and triggerEventPanel, and that branch hides both of them whenever it shows this panel.
      wakeupTimePanel.setVisible(false);
      wakeupTimePanel.setTitle("Wakeup Time");
      wakeupTimePanel.setBounds(new Rectangle(133, 17, 223, 170));
      latencyTimeNumericInput.setTitle("Latency Time");
      latencyTimeNumericInput.setName("TriggerPanelLatencyNumericInput");
      
      latencyTimeNumericInput.setBounds(new Rectangle(10, 27, 99, 49));
      triggerSlopeComboBox.setBounds(new Rectangle(22, 119, 77, 21));
      // An ActionListener fires on each selection, including the automatic first selection in
      // initialize, writing the slope to WakeupTimeConfiguration.
      triggerSlopeComboBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            triggerSlopeComboBox_actionPerformed(e);
         }
      });
      triggerSlopeComboBox.setName("TriggerPanelTriggerSlopeComboBox");
      
      levelNumericInput.setBounds(new Rectangle(114, 96, 99, 49));
      levelNumericInput.setName("TriggerPanelLevelNumericInput");
      levelNumericInput.setTitle("Trigger Level");
      // Hidden by default with the not-applicable text; for trigger modules other than "ATM-1" and
      // "DPO-CAN" the branches replace it with a two-line oscilloscope-menu message.
      naLabel.setVisible(false);
      naLabel.setHorizontalAlignment(SwingConstants.LEFT);
      naLabel.setHorizontalTextPosition(SwingConstants.LEFT);
      naLabel.setText("Trigger Setup Configuration is not applicable for this decoding/test.");
      naLabel.setBounds(new Rectangle(25, 87, 443, 28));
      naLabel1.setVisible(false);
      naLabel1.setHorizontalAlignment(SwingConstants.LEFT);
      naLabel1.setHorizontalTextPosition(SwingConstants.LEFT);
      naLabel1.setText("");
      naLabel1.setBounds(new Rectangle(25, 107, 443, 28));
      // Holds an ID field and the second ACK pair; shown instead of triggerEventPanel for the
      // "Data Rate", "Eye Diagram" and "Oscillator Tolerance" measurements with the "ATM-1"
      // module.
      inputPanel.setVisible(false);
      inputPanel.setTitle("Input");
      inputPanel.setBounds(new Rectangle(256, 17, 118, 170));
      inputPanel.setLayout(null);
      idFromDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
      idFromDataFormatTextFieldWithKeypadButton.setName("TriggerSetupIdFromDataFormatTextFieldWithKeypadButton");      
      idFromDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(28, 25, 77, 21));
      idLabel.setBounds(new Rectangle(7, 24, 19, 22));
      idLabel.setText("ID");
      ackPanel.setTitle("ACK");
      ackPanel.setBounds(new Rectangle(6, 110, 106, 54));
      yesToggleButton.setText("Yes");
      yesToggleButton.setBounds(new Rectangle(58, 16, 41, 30));
      // Each ACK button only writes the flag; its pressed state is kept consistent by the button
      // group and by the "PropertyEnableAck" event.
      yesToggleButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            yesToggleButton_actionPerformed(e);
         }
      });
      noToggleButton.setBounds(new Rectangle(8, 16, 41, 30));
      noToggleButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            noToggleButton_actionPerformed(e);
         }
      });
      noToggleButton.setSelected(true);
      noToggleButton.setText("No");
      yesToggleButton1.setText("Yes");
      yesToggleButton1.setBounds(new Rectangle(58, 16, 41, 30));
      yesToggleButton1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            yesToggleButton1_actionPerformed(e);
         }
      });
      ackPanel1.setBounds(new Rectangle(6, 110, 106, 54));
      ackPanel1.setLayout(null);
      ackPanel1.setTitle("ACK");
      noToggleButton1.setSelected(true);
      noToggleButton1.setText("No");
      noToggleButton1.setBounds(new Rectangle(8, 16, 41, 30));
      noToggleButton1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            noToggleButton1_actionPerformed(e);
         }
      });
      triggerOnLabel.setText("Trigger On");
      triggerOnLabel.setBounds(new Rectangle(54, 18, 73, 22));
      // The trigger-on, CAN type, error type and format combos and their labels sit directly on
      // triggerSetupLabelledPanel rather than in a sub-panel, so upadateForInternalTrigger must
      // show or hide each of them by name.
      triggerOnComboBox.setName("NormalEventTriggerOnComboBox");      
      triggerOnComboBox.setBounds(new Rectangle(29, 42, 127, 21));
      triggerOnComboBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            triggerOnComboBox_actionPerformed(e);
         }
      });
      canTypeComboBox.setBounds(new Rectangle(470, 31, 77, 21));
      canTypeComboBox.setName("NormalEventCanTypeComboBox");      
      // This second setBounds is the position in effect, lining the combo up under canTypeLabel at
      // x 173.
      canTypeComboBox.setBounds(new Rectangle(173, 42, 77, 21));
      canTypeComboBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            canTypeComboBox_actionPerformed(e);
         }
      });
      errorTypeLabel.setBounds(new Rectangle(268, 18, 85, 22));
      errorTypeLabel.setText("Type of Frame");
      errorTypeComboBox.setBounds(new Rectangle(21, 20, 77, 21));
      // Stays disabled except while the internal trigger-on choice is "FRAME";
      // updateFrameForInternalTrigger switches it.
      errorTypeComboBox.setEnabled(false);
      errorTypeComboBox.setName("NormalEventErrorTypeComboBox");
      
      // Final position, under errorTypeLabel at x 273.
      errorTypeComboBox.setBounds(new Rectangle(273, 42, 77, 21));
      errorTypeComboBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            errorTypeComboBox_actionPerformed(e);
         }
      });
      formatTypeComboBox.setName("NormalTriggerPanelFormatComboBox");
      formatTypeComboBox.setBounds(new Rectangle(387, 42, 77, 21));
      formatTypeComboBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            formatTypeComboBox_actionPerformed(e);
         }
      });
      formatLabel.setBounds(new Rectangle(385, 18, 80, 22));
      formatLabel.setText("Format");
      dataLabel.setBounds(new Rectangle(22, 51, 51, 22));
      dataLabel.setText("Data");
      idFromDataFormatTextFieldWithKeypadButton1.setBounds(new Rectangle(88, 21, 180, 21));
      idFromDataFormatTextFieldWithKeypadButton1.setName("NormalidFromDataFormatTextFieldWithKeypadButton");      
      idFromDataFormatTextFieldWithKeypadButton1.setText("dataFormatTextFieldWithKeypadButton1");
      dataFromDataFormatTextFieldWithKeypadButton.setName("NormaldataFromDataFormatTextFieldWithKeypadButton");      
      dataFromDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
      dataFromDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(88, 51, 180, 21));
      value1Label.setBounds(new Rectangle(406, 28, 73, 22));
      value1Label.setText("Value");
      value1Label.setVisible(false);
      idLabel1.setText("ID");
      idLabel1.setBounds(new Rectangle(22, 21, 51, 22));
      normalTriggerEventPanel.setLayout(null);
      normalTriggerEventPanel.setBounds(new Rectangle(176, 71, 296, 87));
      normalTriggerEventPanel.setTitle("Trigger Events");
      dataDirectionPanel.setTitle("Data Direction");
      // Holds the data direction choice; the panel is enabled only when the internal trigger-on
      // choice is "ID", and the combo inside follows the same rule through
      // updateFrameForInternalTrigger.
      dataDirectionPanel.setBounds(new Rectangle(27, 71, 129, 76));
      dataDirectionPanel.setLayout(null);
      dataDirectionComboBox1.setBounds(new Rectangle(15, 30, 102, 21));
      dataDirectionComboBox1.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dataDirectionComboBox1_actionPerformed(e);
         }
      });
      // Disabled until updateFrameForInternalTrigger sees the trigger-on choice "ID".
      dataDirectionComboBox1.setEnabled(false);
      dataDirectionComboBox1.setName("TriggerPanelTriggerInSourceComboBox");
      
      idFromDataFormatTextFieldWithKeypadButton2.setText("dataFormatTextFieldWithKeypadButton1");
      idFromDataFormatTextFieldWithKeypadButton2.setName("TriggerSetupIdFromDataFormatTextFieldWithKeypadButton");
      
      idFromDataFormatTextFieldWithKeypadButton2.setBounds(new Rectangle(28, 30, 77, 21));
      inputPanel1.setVisible(true);
      inputPanel1.setTitle("Input");
      // Shown only together with dataDirectionPanel, for the rate, eye and tolerance measurements
      // on non-"ATM-1" modules; it is hidden again at the end of jbInit.
      inputPanel1.setBounds(new Rectangle(182, 71, 118, 76));
      inputPanel1.setLayout(null);
      idLabel2.setBounds(new Rectangle(4, 29, 19, 22));
      idLabel2.setText("ID");
      canTypeLabel.setToolTipText("");
      canTypeLabel.setText("CAN Type");
      canTypeLabel.setBounds(new Rectangle(173, 18, 73, 22));
      // Builds the container tree. With a null layout, components added earlier to the same parent
      // are painted above those added later, which decides what shows where bounds overlap.
      this.add(triggerSetupLabelledPanel, null);
      samplePointPanel.add(fromNumericInput, null);
      triggerSetupLabelledPanel.add(wakeupTimePanel, null);
      wakeupTimePanel.add(latencyTimeNumericInput, null);
      wakeupTimePanel.add(settlingLabel, null);
      wakeupTimePanel.add(triggerSlopeLabel, null);
      wakeupTimePanel.add(triggerSlopeComboBox, null);
      wakeupTimePanel.add(levelNumericInput, null);
      triggerSetupLabelledPanel.add(triggerEventPanel, null);
      triggerEventPanel.add(selectLabel, null);
      triggerEventPanel.add(triggerEventTypeComboBox, null);
      triggerEventPanel.add(defineButton, null);
      triggerEventPanel.add(ackPanel, null);
      ackPanel.add(yesToggleButton, null);
      triggerSetupLabelledPanel.add(triggerInSourcePanel, null);
      triggerInSourcePanel.add(triggerInSourceComboBox, null);
      triggerSetupLabelledPanel.add(triggerSourcePanel, null);
      triggerSourcePanel.add(triggerSourceComboBox, null);
      triggerSetupLabelledPanel.add(samplePointPanel, null);
      triggerSetupLabelledPanel.add(naLabel, null);
      triggerSetupLabelledPanel.add(naLabel1,null);
      triggerSetupLabelledPanel.add(inputPanel, null);
      ackPanel.add(noToggleButton, null);
      ackPanel1.add(yesToggleButton1, null);
      ackPanel1.add(noToggleButton1, null);
      normalTriggerEventPanel.add(value1Label, null);
      normalTriggerEventPanel.add(dataFromDataFormatTextFieldWithKeypadButton, null);
      normalTriggerEventPanel.add(idLabel1, null);
      normalTriggerEventPanel.add(dataLabel, null);
      normalTriggerEventPanel.add(idFromDataFormatTextFieldWithKeypadButton1, null);
      triggerSetupLabelledPanel.add(errorTypeComboBox, null);
      triggerSetupLabelledPanel.add(errorTypeLabel, null);
      triggerSetupLabelledPanel.add(inputPanel1, null);
      inputPanel1.add(idFromDataFormatTextFieldWithKeypadButton2, null);
      inputPanel1.add(idLabel2, null);
      triggerSetupLabelledPanel.add(dataDirectionPanel, null);
      dataDirectionPanel.add(dataDirectionComboBox1, null);
      triggerSetupLabelledPanel.add(formatLabel, null);
      triggerSetupLabelledPanel.add(formatTypeComboBox, null);
      triggerSetupLabelledPanel.add(triggerOnLabel, null);
      triggerSetupLabelledPanel.add(triggerOnComboBox, null);
      triggerSetupLabelledPanel.add(canTypeComboBox, null);
      triggerSetupLabelledPanel.add(canTypeLabel, null);
      triggerSetupLabelledPanel.add(normalTriggerEventPanel, null);
      inputPanel.add(idFromDataFormatTextFieldWithKeypadButton, null);
      inputPanel.add(idLabel, null);
      inputPanel.add(ackPanel1, null);
      // Each group makes its yes/no pair mutually exclusive; the groups are local, but each
      // button's model keeps a reference to its group.
      ButtonGroup ackButtonGroup = new ButtonGroup();
      ButtonGroup ackButtonGroup1 = new ButtonGroup();
      ackButtonGroup.add(noToggleButton);
      ackButtonGroup.add(yesToggleButton);
      ackButtonGroup1.add(yesToggleButton1);
      ackButtonGroup1.add(noToggleButton1);
      // Sets a starting state with the trigger-in, sample point, event and second input panels
      // hidden; initializeBasedOnTriggerModule, called at the end of initialize, decides the real
      // visibility.
      triggerInSourcePanel.setVisible(false);
      samplePointPanel.setVisible(false);
      triggerEventPanel.setVisible(false);
      inputPanel1.setVisible(false);
   }
   // End of jbInit()


   private void initialize() {
      // Frame and dialog sizes are given in VGA pixels and must be set before checkXGA, which
      // reads these bounds back to scale them.
      normalFrame.setLocation(0, 240);
      normalFrame.setSize(647, 265);
      logicalFrame.setLocation(0, 0);
      logicalFrame.setSize(640, 480);
      advFrame.setLocation(0, 0);
      advFrame.setSize(640, 480);
      sjwLimitsDialog.setSize(327, 327);

      // Populate Trigger Source combo box
      triggerSourceComboBox.addItem("Bus1");
      // Listeners were attached in jbInit, so "Bus1", added just before, was auto-selected as the
      // first item and already pushed into the configuration; the explicit selection keeps it.
      triggerSourceComboBox.addItem("Bus2");
      triggerSourceComboBox.setSelectedItem("Bus1");     
//    Populate Trigger In Source combo box
      initializeTriggerInSource(true);

      // Initialize Numeric Inputs
      initNumericInputs();

      // As with the trigger source, adding "Elementary" first selects it, and its ItemListener
      // writes it as the trigger event type, so the configuration starts from the panel's
      // defaults.
      triggerEventTypeComboBox.addItem("Elementary");
      triggerEventTypeComboBox.addItem("Logical");
      triggerEventTypeComboBox.addItem("Advanced");
      triggerEventTypeComboBox.setSelectedItem("Elementary");

      // The slope combo's ActionListener writes "Rise" to WakeupTimeConfiguration as soon as it is
      // added and selected.
      triggerSlopeComboBox.addItem("Rise");
      triggerSlopeComboBox.addItem("Fall");
      triggerSlopeComboBox.setSelectedItem("Rise");

      noToggleButton.setSelected(false);
      noToggleButton1.setSelected(false);
      
      // Items come from a constants array. Selecting "ID and Data" writes it through
      // triggerOnComboBox_actionPerformed, but the panel is not yet subscribed to the
      // configuration, so the enable states for that choice are not applied at this point.
      VNMApp.getApplication().addItemsTo(triggerOnComboBox,TriggerSetupConstants.NORMAL_TRIGGER_ON_ELEMENTS_INTERNAL_TRIGGER);

      triggerOnComboBox.setSelectedItem("ID and Data");

      // Adding "Standard" first selects it, so the CAN type is written as "Standard" through
      // canTypeComboBox_actionPerformed.
      canTypeComboBox.addItem("Standard");
      canTypeComboBox.addItem("Extended");
      // The first error type from the constants list becomes selected and is written through
      // errorTypeComboBox_actionPerformed even though the combo is disabled, because programmatic
      // selection ignores the enabled state.
      VNMApp.getApplication().addItemsTo(errorTypeComboBox,TriggerSetupConstants.ERROR_TYPE_ELEMENTS_INTERNAL_TRIGGER);
      formatTypeComboBox.addItem("Hex");
      formatTypeComboBox.addItem("Binary");
      // "Either", as the first item, is auto-selected and written as the data direction.
      dataDirectionComboBox1.addItem("Either");
      dataDirectionComboBox1.addItem("Data Frame");
      dataDirectionComboBox1.addItem("Remote Frame");
      dataDirectionComboBox1.setSelectedItem("Either");
      
      // Creates the four keypad models; several processPropertyEvent branches call getModel() on
      // these fields without a null check, so this must run before any configuration event is
      // received.
      initializeDataFormatComponents();
      
      // Subscribing only now means the defaults written above are not echoed back to this panel;
      // from here on, each configuration change arrives through propertyChange.
      initializeConnections();
      // Sets the first visibility from the trigger module alone, before any measurement event
      // arrives.
      initializeBasedOnTriggerModule();
   }

   /**
    * Any module other than "ATM-1", including "DPO-CAN" and "Standard", takes the second branch
    * and shows the internal-trigger controls and data direction panel; "ATM-1" shows the
    * trigger-in source, sample point and event panels instead.
    */
   private void initializeBasedOnTriggerModule(){
	   //Check for Trigger Module type and then change the display
	   if(VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals("ATM-1")){
	      upadateForInternalTrigger(false);
	      dataDirectionPanel.setVisible(false);
	      inputPanel.setVisible(false);
	      inputPanel1.setVisible(false);
	      triggerEventPanel.setVisible(true);
	      triggerInSourcePanel.setVisible(true);
	      samplePointPanel.setVisible(true);
      }
      else{

          upadateForInternalTrigger(true);
          dataDirectionPanel.setVisible(true);
          inputPanel.setVisible(false);
          inputPanel1.setVisible(false);
          triggerEventPanel.setVisible(false);
          triggerInSourcePanel.setVisible(false);
          samplePointPanel.setVisible(false);
      }
   }
   /**
    * Worked ranges: Location runs from 20 to 90 % in steps of 1, starting at 60, giving 71
    * positions; Latency Time runs from 0.19 to 0.24 s in steps of 0.01, starting at 0.19, giving 6
    * positions; Trigger Level runs from -40 to 40 V in steps of 0.01, starting at 12, giving 8001
    * positions.
    */
   private void initNumericInputs() {
      KnobControllerModel model = null;

      // Initialize the 'From' numeric input.
      model = new KnobControllerModel();
      model.setUnits("%");
      // The panel subscribes before the range and start value are set, so any change event the
      // model raises during updateNumericInputValues reaches processPropertyEvent and is written
      // to the configuration.
      model.addPropertyChangeListener("value", this);
      fromNumericInput.setModel(model);
      fromNumericInput.setDesiredMPKnob(1);
      updateNumericInputValues(fromNumericInput.getModel(), 20d, 90.0d, 60d, 1d);
      // Initialize the Latency Time numeric input.
      model = new KnobControllerModel();
      model.setUnits("s");
      model.addPropertyChangeListener("value", this);
      latencyTimeNumericInput.setModel(model);
      latencyTimeNumericInput.setDesiredMPKnob(1);
      updateNumericInputValues(latencyTimeNumericInput.getModel(), 0.19d, 0.24d, 0.19d, 0.01d);
      model = new KnobControllerModel();
      model.setUnits("V");
      model.addPropertyChangeListener("value", this);
      levelNumericInput.setModel(model);
      levelNumericInput.setDesiredMPKnob(1);
      updateNumericInputValues(levelNumericInput.getModel(), -40d, 40d, 12d, 0.01d);
   }

   /**
    * Minimum and maximum are set before the value, so the value is applied after the new range is
    * in place; the resolution is set last.
    */
   private void updateNumericInputValues(final KnobControllerModel model, double min, double max, double value, double res) {
      model.setMinimumValue(min);
      model.setMaximumValue(max);
      model.setValue(value);
      model.setResolution(res);
   }

   /**
    * A registered property name has an effect only if it matches a branch string in
    * processPropertyEvent exactly, including the names with spaces such as "Prop Trigger ID IT".
    */
   private void initializeConnections() {
      final TriggerSetupConfiguration triggerSetupConfiguration = VNMApp.getApplication().getTriggerSetupConfiguration();
      triggerSetupConfiguration.addPropertyChangeListener("PropertyTriggerAnalysisType", this);
      triggerSetupConfiguration.addPropertyChangeListener("PropertyTriggerFromSamplePoint", this);
      triggerSetupConfiguration.addPropertyChangeListener("PropertyTriggerEvent", this);
      triggerSetupConfiguration.addPropertyChangeListener("PropertyTriggerInSource", this);
      triggerSetupConfiguration.addPropertyChangeListener("PropertyTriggerSource", this);
      triggerSetupConfiguration.addPropertyChangeListener("PropertyEnableAck", this);
      triggerSetupConfiguration.addPropertyChangeListener("PropertyNormalOption", this);
      triggerSetupConfiguration.addPropertyChangeListener("PropertyLogicalOption", this);
      triggerSetupConfiguration.addPropertyChangeListener("PropertyAdvOption", this);
      triggerSetupConfiguration.addPropertyChangeListener("PropertyUpdateOnRecall", this);
      triggerSetupConfiguration.addPropertyChangeListener("Prop Trigger Setup Id", this);
      final CommonConfiguration commonConfiguration = VNMApp.getApplication().getCommonConfiguration();
      // The bus 2 type decides whether a second trigger source is offered; the trigger selection
      // drives updateForTriggerModuleSelection.
      commonConfiguration.addPropertyChangeListener("bus2Type",this);
      commonConfiguration.addPropertyChangeListener("triggerSelection",this);
      final MeasurementsController measController = VNMApp.getApplication().getMeasurementsController();
      // Measurement changes drive the main visibility switch in processPropertyEvent.
      measController.addPropertyChangeListener(MeasurementsController.MEAS_CHANGED,this);

      final WakeupTimeConfiguration wakeupTimeConfiguration = VNMApp.getApplication().getWakeupTimeConfiguration();
      // Wakeup-time values coming back from the configuration update the latency and level knob
      // models and the slope combo.
      wakeupTimeConfiguration.addPropertyChangeListener("WakeupTimeSettlingLatencyTime", this);
      wakeupTimeConfiguration.addPropertyChangeListener("WakeupTimeTriggerSlope", this);
      wakeupTimeConfiguration.addPropertyChangeListener("WakeupTimeTriggerLevel", this);
      // Internal-trigger settings coming back from the configuration update the trigger-on, CAN
      // type, format, error type and data direction combos and the keypad fields.
      triggerSetupConfiguration.addPropertyChangeListener("Prop Trigger On IT", this);
      triggerSetupConfiguration.addPropertyChangeListener("Prop Trigger Type IT", this);
      triggerSetupConfiguration.addPropertyChangeListener("Prop CAN Format IT", this);
      triggerSetupConfiguration.addPropertyChangeListener("Prop CAN errortype IT", this);
      triggerSetupConfiguration.addPropertyChangeListener("Prop CAN errortype IT", this);
      triggerSetupConfiguration.addPropertyChangeListener("Prop Trigger Data IT", this);
      triggerSetupConfiguration.addPropertyChangeListener("Prop Trigger ID IT", this);
      triggerSetupConfiguration.addPropertyChangeListener("PropertyDataDirection", this);
      triggerSetupConfiguration.addPropertyChangeListener("Prop CAN IDFF IT", this);
      
      }

   /**
    * Events may come from non-Swing threads, and they are applied on the event dispatch thread:
    * directly when already on it, otherwise queued with invokeLater in arrival order after being
    * captured in a final local for the Runnable. The lock covers only this hand-off, not the later
    * processing. An exception raised while handling directly is caught and only the class name is
    * printed, so that event is dropped.
    */
   public synchronized void propertyChange(PropertyChangeEvent evt) {
      try{
    	  if(evt!=null){
    	      final PropertyChangeEvent thisEvt=evt;
    	      if(SwingUtilities.isEventDispatchThread())
    	          processPropertyEvent(thisEvt);
    	      else {
    	          Runnable invokeThread=new Runnable() {
    	              public void run() {
    	                  processPropertyEvent(thisEvt);
    	              }
    	          };
    	          SwingUtilities.invokeLater(invokeThread);
    	          // Gives other threads, the event thread among them, a chance to run before the
    	          // caller continues; it does not wait for the queued processing.
    	          Thread.yield();
    	      }
    	  }
      }catch(Exception ex) {
    	  System.out.println(getClass().getName()+".propertyChange:");
      }
    }

   /**
    * Dispatches one event by property name. Only NullPointerException is caught here, for example
    * when a null new value reaches equals; other exceptions, such as a failed cast, go to the
    * caller.
    */
   final void processPropertyEvent(PropertyChangeEvent e) {
        try {
    	String propName = e.getPropertyName();
        if (propName.equals("PropertyTriggerSource")) {
           String newValue = (String) e.getNewValue();
           // Selecting the item fires the combo's ItemListener, which writes the same value back
           // to the configuration.
           triggerSourceComboBox.setSelectedItem(newValue);
        }
        else if(propName.equals("bus2Type")){
      	  String newValue = (String) e.getNewValue();
      	  // With no second bus ("None"), only Bus1 is a valid source: the combo is disabled, and a
      	  // stored source of "Bus2" is reset to "Bus1", which comes back as a
      	  // "PropertyTriggerSource" event and updates the combo. Any other bus type only
      	  // re-enables the combo.
      	  if(newValue.equals("None")){
      		  triggerSourceComboBox.setEnabled(false);
      		  String source = VNMApp.getApplication().getTriggerSetupConfiguration().getTriggerSource();
      		  if(!source.equals("Bus1")){
      			VNMApp.getApplication().getTriggerSetupConfiguration().setTriggerSource("Bus1");
      		  }
      	  }
      	  else{
      		  triggerSourceComboBox.setEnabled(true);
      	  }
        }
       else if(propName.equals("triggerSelection")){
      	  String newValue = (String) e.getNewValue();
      	  updateForTriggerModuleSelection(newValue);
        }
        else if(propName.equals(MeasurementsController.MEAS_CHANGED)){
      	  String newValue = (String) e.getNewValue();
      	  String triggerModule = VNMApp.getApplication().getCommonConfiguration().getTriggerSelection();
      	  if(triggerModule.equals("Standard")){
          	  if(newValue.endsWith("Decoding")){
          		  String busesToDecode = VNMApp.getApplication().getMeasurementsController().getBusesToDecode();
          		  if(busesToDecode.equals("LINDecoding")){
          			  naLabel.setText("Trigger Setup Configuration is not applicable for this decoding/test.");
          			naLabel1.setText("");
          		  }
          		  else{
          			  naLabel.setText("Use the Oscilloscope Trigger menu(\"Trig\") to configure the Trigger setup.");
          			  naLabel1.setText("Then restore TDSVNM to continue the CAN Protocol Decoding.");
          		  }
          	  }
          	  return;
      	  }
      	  // Choosing a trigger source applies only to decodings. For any other measurement the
      	  // combo is disabled and the source is forced to "Bus1"; for a decoding the combo is
      	  // enabled exactly when a bus 2 type other than "None" is configured.
      	  if(!newValue.endsWith("Decoding")){
      		  triggerSourceComboBox.setEnabled(false);
      		  String source = VNMApp.getApplication().getTriggerSetupConfiguration().getTriggerSource();
      		  if(!source.equals("Bus1")){
      			VNMApp.getApplication().getTriggerSetupConfiguration().setTriggerSource("Bus1");
      		  }
      	  }
      	  else{
      		  CommonConfiguration commonConfiguration = VNMApp.getApplication().getCommonConfiguration();
      		  String bus2Type = commonConfiguration.getBus2Type();
      		  triggerSourceComboBox.setEnabled(!bus2Type.equals("None"));
      	  }
      	  // "None" returns after the source handling, leaving visibility and the trigger-in source
      	  // list as they were.
      	  if(newValue.equals("None"))return;
      	  else if(!newValue.endsWith("Decoding")){
      		  // Wakeup Time uses its own panel plus the trigger-in source; all event, input,
      		  // internal-trigger and message components are hidden.
      		  if(newValue.equals("Wakeup Time")){
      			  triggerSourcePanel.setVisible(false);
			      triggerInSourcePanel.setVisible(true);
			      wakeupTimePanel.setVisible(true);
			      samplePointPanel.setVisible(false);
			      triggerEventPanel.setVisible(false);
			      naLabel.setVisible(false);
			      naLabel1.setVisible(false);
			      inputPanel.setVisible(false);
			      upadateForInternalTrigger(false);
			      dataDirectionPanel.setVisible(false);
			      inputPanel1.setVisible(false);
      		  }
      		  else if(newValue.equals("Bus Traffic")){
      			  triggerSourcePanel.setVisible(false);
      			  wakeupTimePanel.setVisible(false);
			      naLabel.setVisible(false);
			      naLabel1.setVisible(false);
			      inputPanel.setVisible(false);
			      if(triggerModule.equals("ATM-1")){
			    	  triggerInSourcePanel.setVisible(true);
			    	  samplePointPanel.setVisible(true);
			      	  triggerEventPanel.setVisible(true);
			    	  triggerEventTypeComboBox.setSelectedItem("Elementary");
			    	  triggerEventTypeComboBox.setEnabled(false);
			    	  upadateForInternalTrigger(false);
				      dataDirectionPanel.setVisible(false);
			      }
			      else{
			    	  triggerInSourcePanel.setVisible(false);
			    	  samplePointPanel.setVisible(false);
			    	  triggerEventPanel.setVisible(false);
			    	  triggerEventTypeComboBox.setEnabled(false);
			    	  upadateForInternalTrigger(true);
				      dataDirectionPanel.setVisible(true);
				      // The stored trigger-on value is cast to String; a null value here ends in
				      // the NullPointerException handler at the bottom, after the preceding
				      // visibility changes have already been made.
				      Object obj = VNMApp.getApplication().getTriggerSetupConfiguration().getTriggerOnIT();
				      if(((String)obj).equals("ID"))
				      dataDirectionPanel.setEnabled(true);
				      else
				      dataDirectionPanel.setEnabled(false);
			      }
			      inputPanel1.setVisible(false);
      		  }
      		  else if(newValue.equals("Data Rate")){
      			triggerSourcePanel.setVisible(false);
      			wakeupTimePanel.setVisible(false);
      			triggerEventPanel.setVisible(false);
      			naLabel.setVisible(false);
      			naLabel1.setVisible(false);
      			if(triggerModule.equalsIgnoreCase("ATM-1")){
      				triggerInSourcePanel.setVisible(true);
      				samplePointPanel.setVisible(true);
      				inputPanel.setVisible(true);
      				dataDirectionPanel.setVisible(false);
      				inputPanel1.setVisible(false);
      			}
      			else{
      				triggerInSourcePanel.setVisible(false);
      				samplePointPanel.setVisible(false);
      				inputPanel.setVisible(false);
      				dataDirectionPanel.setVisible(true);
      				dataDirectionPanel.setEnabled(true);
      				inputPanel1.setVisible(true);
      			}
      			upadateForInternalTrigger(false);
      		  }
      		  else if(newValue.equals("Eye Diagram")){
      			triggerSourcePanel.setVisible(false);
      			wakeupTimePanel.setVisible(false);
      			triggerEventPanel.setVisible(false);
      			naLabel.setVisible(false);
      			naLabel1.setVisible(false);
      			if(triggerModule.equalsIgnoreCase("ATM-1")){
      				triggerInSourcePanel.setVisible(true);
      				samplePointPanel.setVisible(true);
      				inputPanel.setVisible(true);
      				dataDirectionPanel.setVisible(false);
      				inputPanel1.setVisible(false);
      			}
      			else{
      				triggerInSourcePanel.setVisible(false);
      				samplePointPanel.setVisible(false);
      				inputPanel.setVisible(false);
      				dataDirectionPanel.setVisible(true);
      				dataDirectionPanel.setEnabled(true);
      				inputPanel1.setVisible(true);
      			}
      			upadateForInternalTrigger(false);
      		  }
      		  else if(newValue.equals("Oscillator Tolerance")){
      			triggerSourcePanel.setVisible(false);
      			wakeupTimePanel.setVisible(false);
      			triggerEventPanel.setVisible(false);
      			naLabel.setVisible(false);
      			naLabel1.setVisible(false);
      			if(triggerModule.equalsIgnoreCase("ATM-1")){
      				triggerInSourcePanel.setVisible(true);
      				samplePointPanel.setVisible(true);
      				inputPanel.setVisible(true);
      				dataDirectionPanel.setVisible(false);
      				inputPanel1.setVisible(false);
      			}
      			else{
      				triggerInSourcePanel.setVisible(false);
      				samplePointPanel.setVisible(false);
      				inputPanel.setVisible(false);
      				dataDirectionPanel.setVisible(true);
      				dataDirectionPanel.setEnabled(true);
      				inputPanel1.setVisible(true);
      			}
      			upadateForInternalTrigger(false);
      		  }
      		  else if(newValue.equals("Propagation Delay")){
      			triggerSourcePanel.setVisible(false);
      			triggerInSourcePanel.setVisible(false);
      			wakeupTimePanel.setVisible(false);
      			samplePointPanel.setVisible(false);
      			triggerEventPanel.setVisible(false);
      			naLabel.setText("Trigger Setup Configuration is not applicable for this decoding/test.");
      			naLabel1.setText("");
      			naLabel.setVisible(true);
      			naLabel1.setVisible(true);
      			inputPanel.setVisible(false);
      			upadateForInternalTrigger(false);
			    dataDirectionPanel.setVisible(false);
			    inputPanel1.setVisible(false);
      		  }
      	  }
      	  else{
          		  // For a decoding, the layout depends on which buses are decoded. CAN and CAN+LIN
          		  // decoding get the same layout, and unlike Bus Traffic the event type combo is
          		  // re-enabled on "ATM-1". LIN decoding shows only the not-applicable text. Any
          		  // other bus string leaves visibility as it was.
          		  String busesToDecode = VNMApp.getApplication().getMeasurementsController().getBusesToDecode();
          		  if(busesToDecode.equals("CANDecoding")){
      				triggerSourcePanel.setVisible(false);
      				wakeupTimePanel.setVisible(false);
      				naLabel.setVisible(false);
      				naLabel1.setVisible(false);
      				inputPanel.setVisible(false);
      				if(triggerModule.equalsIgnoreCase("ATM-1")){
      					triggerInSourcePanel.setVisible(true);
      					samplePointPanel.setVisible(true);
      					triggerEventPanel.setVisible(true);
      					triggerEventTypeComboBox.setEnabled(true);
      					upadateForInternalTrigger(false);
      					dataDirectionPanel.setVisible(false);
      				}
      				else{
      					triggerInSourcePanel.setVisible(false);
      					samplePointPanel.setVisible(false);
      					triggerEventPanel.setVisible(false);
      					upadateForInternalTrigger(true);
      					dataDirectionPanel.setVisible(true);
      					// As with Bus Traffic, the data direction panel is usable only when the
      					// internal trigger-on choice is "ID".
      					Object obj = VNMApp.getApplication().getTriggerSetupConfiguration().getTriggerOnIT();
      					if(((String)obj).equals("ID"))
      					dataDirectionPanel.setEnabled(true);
      					else
      					dataDirectionPanel.setEnabled(false);
      				}
      				inputPanel1.setVisible(false);
          		  }
          		  else if(busesToDecode.equals("LINDecoding")){
        			// LIN-only decoding has no trigger setup, so all panels are hidden and the
        			// message is shown.
        			triggerSourcePanel.setVisible(false);
        			triggerInSourcePanel.setVisible(false);
        			wakeupTimePanel.setVisible(false);
        			samplePointPanel.setVisible(false);
        			triggerEventPanel.setVisible(false);
        			naLabel.setText("Trigger Setup Configuration is not applicable for this decoding/test.");
      				naLabel1.setText("");
        			naLabel.setVisible(true);
          			naLabel1.setVisible(true);
        			inputPanel.setVisible(false);
        			upadateForInternalTrigger(false);
      			    dataDirectionPanel.setVisible(false);
      			    inputPanel1.setVisible(false);
          		  }
          		  else if(busesToDecode.equals("CANLINDecoding")){
          			triggerSourcePanel.setVisible(false);
      				wakeupTimePanel.setVisible(false);
      				naLabel.setVisible(false);
      				naLabel1.setVisible(false);
      				inputPanel.setVisible(false);
      				if(triggerModule.equalsIgnoreCase("ATM-1")){
      					triggerInSourcePanel.setVisible(true);
      					samplePointPanel.setVisible(true);
      					triggerEventPanel.setVisible(true);
      					triggerEventTypeComboBox.setEnabled(true);
      					upadateForInternalTrigger(false);
      					dataDirectionPanel.setVisible(false);
      				}
      				else{
      					triggerInSourcePanel.setVisible(false);
      					samplePointPanel.setVisible(false);
      					triggerEventPanel.setVisible(false);
      					inputPanel.setVisible(false);
      					upadateForInternalTrigger(true);
      					dataDirectionPanel.setVisible(true);
      					Object obj = VNMApp.getApplication().getTriggerSetupConfiguration().getTriggerOnIT();
      					if(((String)obj).equals("ID"))
      					dataDirectionPanel.setEnabled(true);
      					else
      					dataDirectionPanel.setEnabled(false);
      				}
      				inputPanel1.setVisible(false);
          		  }
      	  }
      	  // Rebuilds the trigger-in source list for every measurement that reaches this point.
      	  // Wakeup Time passes false, which selects the WITHOUT_AUX_IN constant lists; all others
      	  // get the full lists. A stored source no longer in the list is reset to "Ch1".
      	  if(!newValue.equals("Wakeup Time")){
      		  initializeTriggerInSource(true);
      	  }
      	  else{
      		  initializeTriggerInSource(false);
      	  }
        }
        else if (propName.equals("PropertyTriggerInSource")) {
           String newValue = (String) e.getNewValue();
           // Selecting fires triggerInSourceActionListener, which writes the same value back.
           triggerInSourceComboBox.setSelectedItem(newValue);
        }
        else if (propName.equals("PropertyTriggerEvent")) {
           String newValue = (String) e.getNewValue();
           // A change of event type hides all three define windows, whichever one was open.
           triggerEventTypeComboBox.setSelectedItem(newValue);
           normalFrame.setVisible(false);
           logicalFrame.setVisible(false);
           advFrame.setVisible(false);
        }
        else if (propName.equals("PropertyEnableAck")) {
           boolean newValue = ((Boolean) e.getNewValue()).booleanValue();
           // Both yes/no pairs are updated. setSelected on a toggle button does not fire its
           // ActionListener, so this does not write the flag back.
           noToggleButton.setSelected( !newValue);
           noToggleButton1.setSelected( !newValue);
			  yesToggleButton.setSelected(newValue);
			  yesToggleButton1.setSelected(newValue);
        }
        else if (propName.equals("value")) {
           // Events from the panel's own knob models. The source is matched by identity against
           // each input's current model, and a model matching none of the three is ignored.
           KnobControllerModel source = (KnobControllerModel) e.getSource();
           final TriggerSetupConfiguration triggerSetupConfiguration = VNMApp.getApplication().getTriggerSetupConfiguration();
           if (source == fromNumericInput.getModel()) {
              triggerSetupConfiguration.setFromSamplePoint(fromNumericInput.getModel().getValue());
           }
           else if (source == latencyTimeNumericInput.getModel()) {
              final WakeupTimeConfiguration wakeupTimeConfiguration = VNMApp.getApplication().getWakeupTimeConfiguration();
              wakeupTimeConfiguration.setSettlingLatencyTime(latencyTimeNumericInput.getModel().getValue());
           }
           else if (source == levelNumericInput.getModel()) {
              final WakeupTimeConfiguration wakeupTimeConfiguration = VNMApp.getApplication().getWakeupTimeConfiguration();
              wakeupTimeConfiguration.setTriggerLevel(levelNumericInput.getModel().getValue());
           }
        }
        else if (propName.equals("PropertyTriggerFromSamplePoint")) {
           // The value from the configuration goes into the knob model; any "value" event the
           // model raises in return arrives in the branch above and writes the value back.
           fromNumericInput.getModel().setValue(((Double) e.getNewValue()).doubleValue());
        }
        else if (propName.equals("PropertyNormalOption")) {
           // Each option change hides only the window for that option type.
           normalFrame.setVisible(false);
        }
        else if (propName.equals("PropertyLogicalOption")) {
           logicalFrame.setVisible(false);
        }
        else if (propName.equals("PropertyAdvOption")) {
           advFrame.setVisible(false);
        }
        else if (propName.equals("WakeupTimeSettlingLatencyTime")) {
           latencyTimeNumericInput.getModel().setValue(((Double) e.getNewValue()).doubleValue());
        }
        else if (propName.equals("WakeupTimeTriggerSlope")) {
           String newValue = (String) e.getNewValue();
           triggerSlopeComboBox.setSelectedItem(newValue);
        }
        else if (propName.equals("WakeupTimeTriggerLevel")) {
           levelNumericInput.getModel().setValue(((Double) e.getNewValue()).doubleValue());
        }
        else if (propName.equals("PropertyUpdateOnRecall")) {
      	  // After a setup is recalled, all define windows are hidden and each rebuilds its display
      	  // from the recalled configuration.
      	  normalFrame.setVisible(false);
          logicalFrame.setVisible(false);
          advFrame.setVisible(false);
          normalFrame.updateFrameUI();
          logicalFrame.updateFrameUI();
          advFrame.updateAdvSeqPanels();
      }
      else if(propName.equals("PropertyDataValue")){
    	  // Events from the four keypad models, matched by identity. Worked routing: a value typed
    	  // in the inputPanel ID field goes to setId, the internal-trigger ID to setIdIT, the
    	  // internal-trigger data field to setDataIT, and the inputPanel1 ID to setIdForFFIT.
    	  String newValue = (String) e.getNewValue();
    	  DataFormatTextFieldWithKeypadButtonModel source = (DataFormatTextFieldWithKeypadButtonModel) e.getSource();
    	  if(source == idFromDataFormatTextFieldWithKeypadButton1.getModel()){
      	  	VNMApp.getApplication().getTriggerSetupConfiguration().setIdIT(newValue);
      	  }
    	  else if( source == idFromDataFormatTextFieldWithKeypadButton.getModel()){
      	  	VNMApp.getApplication().getTriggerSetupConfiguration().setId(newValue);
      	  }
    	  else if( source == dataFromDataFormatTextFieldWithKeypadButton.getModel()){
      	  	VNMApp.getApplication().getTriggerSetupConfiguration().setDataIT(newValue);
    	  }
    	  else if( source == idFromDataFormatTextFieldWithKeypadButton2.getModel()){
        	  VNMApp.getApplication().getTriggerSetupConfiguration().setIdForFFIT(newValue);
      	  }
      }
      else if(propName.equals("Prop Trigger Setup Id")){
    	  String newValue = (String) e.getNewValue();
    	  // The equality check skips setData when the field already holds the value, so an edit
    	  // that came from this field is not written into its model a second time.
    	  if(!newValue.equals(idFromDataFormatTextFieldWithKeypadButton.getModel().getData()))
    	  idFromDataFormatTextFieldWithKeypadButton.getModel().setData(newValue);
      }
      else if(propName.equals("Prop Trigger ID IT")){
    	  String newValue = (String) e.getNewValue();
    	  if(!newValue.equals(idFromDataFormatTextFieldWithKeypadButton1.getModel().getData()))
    	  idFromDataFormatTextFieldWithKeypadButton1.getModel().setData(newValue);
      }
      else if(propName.equals("Prop Trigger Data IT")){
    	  String newValue = (String) e.getNewValue();
    	  if(!newValue.equals(dataFromDataFormatTextFieldWithKeypadButton.getModel().getData()))
    	  dataFromDataFormatTextFieldWithKeypadButton.getModel().setData(newValue);
      }
      else if(propName.equals("Prop CAN IDFF IT")){
    	  String newValue = (String) e.getNewValue();
    	  if(!newValue.equals(idFromDataFormatTextFieldWithKeypadButton2.getModel().getData()))
    	  idFromDataFormatTextFieldWithKeypadButton2.getModel().setData(newValue);
      }
      else if(propName.equals("Prop Trigger On IT")){
    	  String newValue = (String) e.getNewValue();
    	  // Besides selecting the item, the new trigger-on choice decides which internal-trigger
    	  // fields are editable.
    	  triggerOnComboBox.setSelectedItem(newValue);
    	  updateFrameForInternalTrigger(newValue);
      }
      else if(propName.equals("Prop Trigger Type IT")){
    	  String newValue = (String) e.getNewValue();
    	  canTypeComboBox.setSelectedItem(newValue);
    	  // The CAN type also becomes the internal-trigger ID field's data type, for example
    	  // "Extended" instead of "Standard"; the null check skips this if the models have not
    	  // been created.
    	  DataFormatTextFieldWithKeypadButtonModel model = idFromDataFormatTextFieldWithKeypadButton1.getModel();
    	  if(model!=null){
    	  model.setDataType(newValue);}
      }
      else if(propName.equals("Prop CAN Format IT")){
    	  String newValue = (String) e.getNewValue();
    	  // The format applies to both the internal-trigger ID and data fields; the inputPanel and
    	  // inputPanel1 ID fields are not changed here.
    	  formatTypeComboBox.setSelectedItem(newValue);
    	  DataFormatTextFieldWithKeypadButtonModel model = idFromDataFormatTextFieldWithKeypadButton1.getModel();
      	  if(model!=null){
      	  model.setFormatType(newValue);}
      	  model = dataFromDataFormatTextFieldWithKeypadButton.getModel();
      	  if(model!=null){
      	  model.setFormatType(newValue);}
      }
      else if(propName.equals("Prop CAN errortype IT")){
    	  String newValue = (String) e.getNewValue();
    	  errorTypeComboBox.setSelectedItem(newValue);
      }
      else if(propName.equals("PropertyDataDirection")){
    	  String newValue = (String) e.getNewValue();
    	  dataDirectionComboBox1.setSelectedItem(newValue);
      }
        } catch(NullPointerException ex) {
        	ex.printStackTrace();
        }
   }

   	/**
   	 * Recomputes visibility when the trigger module changes, using the currently selected
   	 * measurement. "ATM-1" uses the external-trigger panels, "DPO-CAN" the internal-trigger
   	 * controls and data direction, and any other module hides the setup and shows the
   	 * oscilloscope-menu message. Measurements not named in a branch, such as "Wakeup Time", get
   	 * only the LIN message check.
   	 */
   	private void updateForTriggerModuleSelection(String triggerModule){
   		boolean enableInternalTrigger = false;
   		boolean enableExternalTrigger = false;
   		String meas = VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName();
      	  if(triggerModule.equals("ATM-1")){
      		if(meas.equals("Decoding")) {
      			String busesToDecode = VNMApp.getApplication().getMeasurementsController().getBusesToDecode();
      			// CAN decoding on "ATM-1" uses the external-trigger panels with the event panel;
      			// LIN-only decoding hides the external and internal controls alike.
      			if(busesToDecode.equals("CANDecoding")||busesToDecode.equals("CANLINDecoding")){
      				enableInternalTrigger = false;
      				enableExternalTrigger = true;
      				dataDirectionPanel.setVisible(false);
      				triggerEventPanel.setVisible(true);
      				triggerEventPanel.setEnabled(true);
      			}
	      		else{
	      			enableInternalTrigger = false;
	      			enableExternalTrigger = false;
	      			dataDirectionPanel.setVisible(false);
	      			triggerEventPanel.setVisible(false);
	      		}
	      		inputPanel.setVisible(false);
	      		inputPanel1.setVisible(false);
	      		upadateForInternalTrigger(enableInternalTrigger);
	      		updateForExternalTrigger(enableExternalTrigger);
      		}
	      	else if(meas.equals("Bus Traffic")){
	      		enableInternalTrigger = false;
      			enableExternalTrigger = true;
	      		dataDirectionPanel.setVisible(false);
	      		inputPanel1.setVisible(false);
	      		inputPanel.setVisible(false);
	      		triggerEventPanel.setVisible(true);
	      		triggerEventTypeComboBox.setSelectedItem("Elementary");
	      		triggerEventTypeComboBox.setEnabled(false);
	      		upadateForInternalTrigger(enableInternalTrigger);
	      		updateForExternalTrigger(enableExternalTrigger);
	      	}
	      	else if(meas.equals("Oscillator Tolerance")||meas.equals("Data Rate")||meas.equals("Eye Diagram")){
	      		enableInternalTrigger = false;
      			enableExternalTrigger = true;
	      		dataDirectionPanel.setVisible(false);
      			inputPanel1.setVisible(false);
	      		inputPanel.setVisible(true);
	      		triggerEventPanel.setVisible(false);
	      		upadateForInternalTrigger(enableInternalTrigger);
	      		updateForExternalTrigger(enableExternalTrigger);
	      	}
      		// Runs after every "ATM-1" branch, so the message matches the measurement even when no
      		// branch matched.
      		showNotApplicableForLinDecoding(meas);
      	}
      	else if(triggerModule.equals("DPO-CAN")){
      		// For "DPO-CAN", inputPanel and triggerEventPanel are hidden for every measurement,
      		// and internal-trigger visibility is applied once after the branch.
      		inputPanel.setVisible(false);
      		triggerEventPanel.setVisible(false);
			if(meas.equals("Decoding")) {
				String busesToDecode = VNMApp.getApplication().getMeasurementsController().getBusesToDecode();
  			if(busesToDecode.equals("CANDecoding")||busesToDecode.equals("CANLINDecoding")){
  				enableInternalTrigger = true;
      				enableExternalTrigger = false;
      				dataDirectionPanel.setVisible(true);
      				Object obj = VNMApp.getApplication().getTriggerSetupConfiguration().getTriggerOnIT();
      				if(((String)obj).equals("ID"))
      				dataDirectionPanel.setEnabled(true);
      				else
      				dataDirectionPanel.setEnabled(false);
      			}
	      		else{
	      			enableInternalTrigger = false;
	      			enableExternalTrigger = false;
	      			dataDirectionPanel.setVisible(false);
				}
	      		inputPanel1.setVisible(false);
	      		updateForExternalTrigger(enableExternalTrigger);
      		}
      		else if(meas.equals("Bus Traffic")){
      			// Bus Traffic uses the internal-trigger controls; data direction is visible and
      			// enabled only for the "ID" trigger-on choice.
      			enableInternalTrigger = true;
      			enableExternalTrigger = false;
               dataDirectionPanel.setVisible(true);
      			inputPanel1.setVisible(false);
      			updateForExternalTrigger(enableExternalTrigger);
      		
      				Object obj = VNMApp.getApplication().getTriggerSetupConfiguration().getTriggerOnIT();
      				if(((String)obj).equals("ID"))
      				dataDirectionPanel.setEnabled(true);
      				else
      				dataDirectionPanel.setEnabled(false);
      		}
      		else if(meas.equals("Oscillator Tolerance")||meas.equals("Data Rate")||meas.equals("Eye Diagram")){
      			// These measurements use no internal-trigger controls; they show data direction,
      			// enabled regardless of the trigger-on choice, with the inputPanel1 ID field.
      			enableInternalTrigger = false;
      			enableExternalTrigger = false;
      			dataDirectionPanel.setVisible(true);
      			dataDirectionPanel.setEnabled(true);
      			inputPanel1.setVisible(true);
      			updateForExternalTrigger(enableExternalTrigger);
      		}
			
      		upadateForInternalTrigger(enableInternalTrigger);
      		showNotApplicableForLinDecoding(meas);
      	}
      	else{
			// Any other module, such as "Standard": the whole setup is hidden and the user is
			// directed to the oscilloscope trigger menu.
			enableInternalTrigger = false;
			enableExternalTrigger = true;
			dataDirectionPanel.setVisible(false);
			inputPanel1.setVisible(false);
			inputPanel.setVisible(false);
			triggerEventPanel.setVisible(false);
			triggerEventTypeComboBox.setEnabled(false);
			upadateForInternalTrigger(enableInternalTrigger);
			updateForExternalTrigger(enableExternalTrigger);
      		triggerInSourcePanel.setVisible(false);
      		wakeupTimePanel.setVisible(false);
      		samplePointPanel.setVisible(false);
      		naLabel.setText("Use the Oscilloscope Trigger menu(\"Trig\") to configure the Trigger setup.");
      		naLabel1.setText("Then restore TDSVNM to continue the CAN Protocol Decoding.");
      		naLabel.setVisible(true);
      		naLabel1.setVisible(true);
      	}
      }

   /**
    * Shows the "not applicable" labels only while a LIN decoding is selected; the ATM-1 and
    * DPO-CAN triggers have nothing to set up for it.
    */
   private void showNotApplicableForLinDecoding(String meas) {
      boolean notApplicable = meas.equals("Decoding")&&VNMApp.getApplication().getMeasurementsController().getBusesToDecode().equals("LINDecoding");
      // The text is reset on every call, even when the labels end up hidden. Example: "Decoding"
      // with "LINDecoding" shows both labels; "Decoding" with "CANDecoding", or "Bus Traffic",
      // hides them.
      naLabel.setText("Trigger Setup Configuration is not applicable for this decoding/test.");
      naLabel1.setText("");
      naLabel.setVisible(notApplicable);
      naLabel1.setVisible(notApplicable);
   }

   // Shows or hides the internal trigger (DPO-CAN) controls.
   private void upadateForInternalTrigger(boolean enableInternalTrigger){
	   // Toggles the four internal-trigger labels, their four combos and normalTriggerEventPanel
	   // together; dataDirectionPanel and inputPanel1 are not touched, so callers set those
	   // separately.
	   triggerOnLabel.setVisible(enableInternalTrigger);
	   canTypeLabel.setVisible(enableInternalTrigger);
	   errorTypeLabel.setVisible(enableInternalTrigger);
	   formatLabel.setVisible(enableInternalTrigger);
	   triggerOnComboBox.setVisible(enableInternalTrigger);
	   canTypeComboBox.setVisible(enableInternalTrigger);
	   errorTypeComboBox.setVisible(enableInternalTrigger);
	   formatTypeComboBox.setVisible(enableInternalTrigger);
	   normalTriggerEventPanel.setVisible(enableInternalTrigger);
   }

   /**
    * The trigger-in source and sample point panels are shown or hidden as a pair.
    */
   private void updateForExternalTrigger(boolean enableExternalTrigger){
	   if(enableExternalTrigger){
		   triggerInSourcePanel.setVisible(true);
		   samplePointPanel.setVisible(true);
	   }
	   else{
		   triggerInSourcePanel.setVisible(false);
		   samplePointPanel.setVisible(false);
	   }
   }
   /**
    * Enable matrix for the internal-trigger fields, keyed by the trigger-on string. "ID" enables
    * CAN type, format, the ID field and data direction; "ID and Data" enables the same plus the
    * data field but not data direction; "FRAME" enables only the error type. A value matching no
    * branch leaves all enable states unchanged.
    */
   private void updateFrameForInternalTrigger(String triggerOn){
	   if(triggerOn.equals("CAN Message")){
		   canTypeComboBox.setEnabled(false);
	   		errorTypeComboBox.setEnabled(false);
	   		formatTypeComboBox.setEnabled(false);
	   		idFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
	   		dataFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
	   		dataDirectionComboBox1.setEnabled(false);
	   }
	   else if(triggerOn.equals("FRAME")){
		   canTypeComboBox.setEnabled(false);
	   		errorTypeComboBox.setEnabled(true);
	   		formatTypeComboBox.setEnabled(false);
	   		idFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
	   		dataFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
	   		dataDirectionComboBox1.setEnabled(false);
	   }
	   else if(triggerOn.equals("ID")){
		   canTypeComboBox.setEnabled(true);
	   		errorTypeComboBox.setEnabled(false);
	   		formatTypeComboBox.setEnabled(true);
	   		idFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
	   		dataFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
	   		dataDirectionComboBox1.setEnabled(true);
	   }
	   else if(triggerOn.equals("ID and Data")){
		   canTypeComboBox.setEnabled(true);
	   		errorTypeComboBox.setEnabled(false);
	   		formatTypeComboBox.setEnabled(true);
	   		idFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
	   		dataFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
	   		dataDirectionComboBox1.setEnabled(false);
	   }
	   else if(triggerOn.equals("Data")){
		   canTypeComboBox.setEnabled(false);
	   		errorTypeComboBox.setEnabled(false);
	   		formatTypeComboBox.setEnabled(true);
	   		idFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
	   		dataFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
	   		dataDirectionComboBox1.setEnabled(false);
	   }
	   else if(triggerOn.equals("EOF")){
		   canTypeComboBox.setEnabled(false);
	   		errorTypeComboBox.setEnabled(false);
	   		formatTypeComboBox.setEnabled(false);
	   		idFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
	   		dataFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
	   		dataDirectionComboBox1.setEnabled(false);
	   }
	   else if(triggerOn.equals("Missing Ack")){
		   canTypeComboBox.setEnabled(false);
	   		errorTypeComboBox.setEnabled(false);
	   		formatTypeComboBox.setEnabled(false);
	   		idFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
	   		dataFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
	   		dataDirectionComboBox1.setEnabled(false);
	   }
   }
   private void checkXGA(){
       // Runs only on XGA displays. It reads each component's current VGA bounds and replaces them
       // with scaled ones, so it depends on jbInit and initialize having set every position and
       // size.
       if(ScopeInfo.getScopeInfo().isXVGADisplay()){
           DisplaySizeMapper mapper= DisplaySizeMapper.getDisplaySizeMapper();
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(triggerSetupLabelledPanel);       
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(triggerSourcePanel);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(triggerInSourcePanel);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(samplePointPanel);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(fromNumericInput);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(triggerEventPanel);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(normalTriggerEventPanel,normalTriggerEventPanel.getX(), normalTriggerEventPanel.getY(),normalTriggerEventPanel.getWidth(),normalTriggerEventPanel.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(dataDirectionPanel);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(wakeupTimePanel);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(latencyTimeNumericInput);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(levelNumericInput);
           // The define windows are mapped with the component variant rather than the panel
           // variant used for the sub-panels, passing their VGA location and size explicitly.
           mapper.mapComponentBoundsVGAToXGA(normalFrame,normalFrame.getX(),normalFrame.getY(),normalFrame.getWidth(),normalFrame.getHeight());
           mapper.mapComponentBoundsVGAToXGA(logicalFrame,logicalFrame.getX(),logicalFrame.getY(),logicalFrame.getWidth(),logicalFrame.getHeight());
           mapper.mapComponentBoundsVGAToXGA(advFrame,advFrame.getX(),advFrame.getY(),advFrame.getWidth(),advFrame.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(sjwLimitsDialog);
           mapper.mapBoundsVGAToRescalledModifiedXGA(triggerSourceComboBox,triggerSourceComboBox.getX(),triggerSourceComboBox.getY(),triggerSourceComboBox.getWidth(),triggerSourceComboBox.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(triggerInSourceComboBox,triggerInSourceComboBox.getX(),triggerInSourceComboBox.getY(),triggerInSourceComboBox.getWidth(),triggerInSourceComboBox.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(selectLabel,selectLabel.getX(),selectLabel.getY(),selectLabel.getWidth(),selectLabel.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(triggerEventTypeComboBox,triggerEventTypeComboBox.getX(),triggerEventTypeComboBox.getY(),triggerEventTypeComboBox.getWidth(),triggerEventTypeComboBox.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(defineButton,defineButton.getX(),defineButton.getY(),defineButton.getWidth(),defineButton.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(settlingLabel,settlingLabel.getX(),settlingLabel.getY(),settlingLabel.getWidth(),settlingLabel.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(triggerSlopeLabel,triggerSlopeLabel.getX(),triggerSlopeLabel.getY(),triggerSlopeLabel.getWidth(),triggerSlopeLabel.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(triggerSlopeComboBox,triggerSlopeComboBox.getX(),triggerSlopeComboBox.getY(),triggerSlopeComboBox.getWidth(),triggerSlopeComboBox.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(naLabel);
           mapper.mapBoundsVGAToRescalledModifiedXGA(naLabel1);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(inputPanel);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(idFromDataFormatTextFieldWithKeypadButton);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(inputPanel1);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(idFromDataFormatTextFieldWithKeypadButton2);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(ackPanel);
           mapper.mapBoundsVGAToRescalledModifiedXGA(noToggleButton);
           mapper.mapBoundsVGAToRescalledModifiedXGA(yesToggleButton);
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(ackPanel1);
           mapper.mapBoundsVGAToRescalledModifiedXGA(noToggleButton1);
           mapper.mapBoundsVGAToRescalledModifiedXGA(yesToggleButton1);
           mapper.mapBoundsVGAToRescalledModifiedXGA(triggerOnLabel,triggerOnLabel.getX(),triggerOnLabel.getY(),triggerOnLabel.getWidth(),triggerOnLabel.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(triggerOnComboBox,triggerOnComboBox.getX(),triggerOnComboBox.getY(),triggerOnComboBox.getWidth(),triggerOnComboBox.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(canTypeLabel,canTypeLabel.getX(),canTypeLabel.getY(),canTypeLabel.getWidth(),canTypeLabel.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(canTypeComboBox,canTypeComboBox.getX(),canTypeComboBox.getY(),canTypeComboBox.getWidth(),canTypeComboBox.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(errorTypeLabel,errorTypeLabel.getX(),errorTypeLabel.getY(),errorTypeLabel.getWidth(),errorTypeLabel.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(errorTypeComboBox,errorTypeComboBox.getX(),errorTypeComboBox.getY(),errorTypeComboBox.getWidth(),errorTypeComboBox.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(formatLabel,formatLabel.getX(),formatLabel.getY(),formatLabel.getWidth(),formatLabel.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(formatTypeComboBox,formatTypeComboBox.getX(),formatTypeComboBox.getY(),formatTypeComboBox.getWidth(),formatTypeComboBox.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(idLabel1,idLabel1.getX(),idLabel1.getY(),idLabel1.getWidth(),idLabel1.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(idFromDataFormatTextFieldWithKeypadButton1,idFromDataFormatTextFieldWithKeypadButton1.getX(),idFromDataFormatTextFieldWithKeypadButton1.getY(),idFromDataFormatTextFieldWithKeypadButton1.getWidth(),idFromDataFormatTextFieldWithKeypadButton1.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(dataLabel,dataLabel.getX(),dataLabel.getY(),dataLabel.getWidth(),dataLabel.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGAPanel(dataFromDataFormatTextFieldWithKeypadButton,dataFromDataFormatTextFieldWithKeypadButton.getX(),dataFromDataFormatTextFieldWithKeypadButton.getY(),dataFromDataFormatTextFieldWithKeypadButton.getWidth(),dataFromDataFormatTextFieldWithKeypadButton.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(dataDirectionComboBox1,dataDirectionComboBox1.getX(),dataDirectionComboBox1.getY(),dataDirectionComboBox1.getWidth(),dataDirectionComboBox1.getHeight());
           mapper.mapBoundsVGAToRescalledModifiedXGA(idLabel2,idLabel2.getX(),idLabel2.getY(),idLabel2.getWidth(),idLabel2.getHeight());
       }
   }

   /**
    * Skips a null selection, which occurs while the list is empty.
    */
   void triggerSourceComboBox_itemStateChanged(ItemEvent e) {
       Object source = triggerSourceComboBox.getSelectedItem();
       if ( source != null) {
         VNMApp.getApplication().getTriggerSetupConfiguration().setTriggerSource((String)source);
       }
   }

   void triggerEventTypeComboBox_itemStateChanged(ItemEvent e) {
       Object source = triggerEventTypeComboBox.getSelectedItem();
       if ( source != null) {
           VNMApp.getApplication().getTriggerSetupConfiguration().setTriggerEventType((String)source);
       }
   }

   /**
    * Opens the window for the event type stored in the configuration, not the combo's own
    * selection; an unknown type opens nothing. The context help topic is switched to trigger
    * events in every case.
    */
   void defineButton_actionPerformed(ActionEvent e) {
      String triggerType = VNMApp.getApplication().getTriggerSetupConfiguration().getTriggerEventType();
      if (triggerType.equals("Elementary")) {
         normalFrame.showFrame();
      }
      else if (triggerType.equals("Logical")) {
         logicalFrame.showFrame();
      }
      else if (triggerType.equals("Advanced")) {
         advFrame.showFrame();
      }



      final ContextSensitiveHelpLauncher contextSensitiveHelpLauncher = VNMApp.getApplication().getContextSensitiveHelpLauncher();
      contextSensitiveHelpLauncher.setCshType("Show Trigger Events CSH");
   }

   void triggerSlopeComboBox_actionPerformed(ActionEvent e) {
           Object source = triggerSlopeComboBox.getSelectedItem();
           if ( source != null) {
              VNMApp.getApplication().getWakeupTimeConfiguration().setTriggerSlope((String)source);
           }
   }

   /**
    * The listener is detached while the list is cleared and refilled, so the transient selections
    * caused by removeAllItems and the first addItem are not written to the configuration. Only 2-
    * and 4-channel counts get items; other counts leave the list empty. The stored source is then
    * checked, and if it is missing from the new list it is replaced by "Ch1" and written back.
    */
   private void initializeTriggerInSource(boolean isAuxInNeeded){
      triggerInSourceComboBox.removeActionListener(triggerInSourceActionListener);
      triggerInSourceComboBox.removeAllItems();
      final int numChannels = VNMApp.getApplication().getApplicationInputs().getNumChannels();
      if (numChannels == 2) {
    	  VNMApp.getApplication().addItemsTo(triggerInSourceComboBox, isAuxInNeeded?TriggerSetupConstants.TWO_CHANNEL_TRIG_IN_SOURCES:TriggerSetupConstants.TWO_CHANNEL_TRIG_IN_SOURCES_WITHOUT_AUX_IN);
      }

      else if (numChannels == 4) {
         VNMApp.getApplication().addItemsTo(triggerInSourceComboBox, isAuxInNeeded?TriggerSetupConstants.FOUR_CHANNEL_TRIG_IN_SOURCES:TriggerSetupConstants.FOUR_CHANNEL_TRIG_IN_SOURCES_WITHOUT_AUX_IN);
      }
      triggerInSourceComboBox.addActionListener(triggerInSourceActionListener);
      final TriggerSetupConfiguration config = VNMApp.getApplication().getTriggerSetupConfiguration();
      String triggerInSource = config.getTriggerInSource();
      // Example: a stored source that is not among the new items, such as one dropped by the
      // Wakeup Time list, becomes "Ch1"; with an empty list the selection below then has no item
      // to select.
      if (!VNMApp.getApplication().isValueAvailableIn(triggerInSourceComboBox, triggerInSource)){
        triggerInSource = "Ch1";
        config.setTriggerInSource(triggerInSource);
      }
      // Runs after the listener is re-attached, so this selection is written to the configuration
      // again.
      triggerInSourceComboBox.setSelectedItem(triggerInSource);
   }

   /**
    * A null selection, which occurs while the list is empty, is not written.
    */
   void triggerInSourceComboBox_actionPerformed(ActionEvent e) {
      Object source = triggerInSourceComboBox.getSelectedItem();
      if ( source != null) {
        VNMApp.getApplication().getTriggerSetupConfiguration().setTriggerInSource((String)source);
      }
   }
   /**
    * All four fields share one controller but get their own model, and each model reports
    * "PropertyDataValue" changes to this panel. The inputPanel and inputPanel1 ID fields start as
    * "Hex" and "Extended"; the internal-trigger ID starts as "Standard" with no format set here,
    * and the data field has type "Data". Both internal-trigger fields later follow the CAN type
    * and format events.
    */
   private void initializeDataFormatComponents(){
   	idFromDataFormatTextFieldWithKeypadButton.setKeypadIcon();
   	controller = new DataFormatKeypadController();
   	DataFormatTextFieldWithKeypadButtonModel model =
   		new DataFormatTextFieldWithKeypadButtonModel();
   	idFromDataFormatTextFieldWithKeypadButton.setModel(model);
   	idFromDataFormatTextFieldWithKeypadButton.setController(controller);
   	model.setFormatType("Hex");
   	model.setDataType("Extended");
   	model.addPropertyChangeListener("PropertyDataValue",this);
   	model.setTitle("ID");
   	
	    	model = new DataFormatTextFieldWithKeypadButtonModel();
	   	idFromDataFormatTextFieldWithKeypadButton1.setKeypadIcon();
	   	dataFromDataFormatTextFieldWithKeypadButton.setKeypadIcon();
   	   	idFromDataFormatTextFieldWithKeypadButton1.setModel(model);
   	   	idFromDataFormatTextFieldWithKeypadButton1.setController(controller);
   	   	idFromDataFormatTextFieldWithKeypadButton1.getModel().setDataType("Standard");
   		model.addPropertyChangeListener("PropertyDataValue",this);
   		model.setTitle("ID");
	   	
	   	model = new DataFormatTextFieldWithKeypadButtonModel();
	   	idFromDataFormatTextFieldWithKeypadButton2.setKeypadIcon();
   	   	idFromDataFormatTextFieldWithKeypadButton2.setModel(model);
   	   	idFromDataFormatTextFieldWithKeypadButton2.setController(controller);
   	   	model.setFormatType("Hex");
   	   	model.setDataType("Extended");
   		model.addPropertyChangeListener("PropertyDataValue",this);
   		model.setTitle("ID");
	   	
	   	model = new DataFormatTextFieldWithKeypadButtonModel();
	   	dataFromDataFormatTextFieldWithKeypadButton.setModel(model);
	   	dataFromDataFormatTextFieldWithKeypadButton.setController(controller);
	   	dataFromDataFormatTextFieldWithKeypadButton.getModel().setDataType("Data");
	   	model.addPropertyChangeListener("PropertyDataValue",this);
		model.setTitle("Data");
   	
   	}
   /**
    * Both yes/no pairs write the same flag; the resulting "PropertyEnableAck" event updates the
    * other pair.
    */
   void noToggleButton_actionPerformed(ActionEvent e) {
       VNMApp.getApplication().getTriggerSetupConfiguration().setAckEnabled(false);
   }

   void yesToggleButton_actionPerformed(ActionEvent e) {
       VNMApp.getApplication().getTriggerSetupConfiguration().setAckEnabled(true);
   }

   void noToggleButton1_actionPerformed(ActionEvent e) {
       VNMApp.getApplication().getTriggerSetupConfiguration().setAckEnabled(false);
   }

   void yesToggleButton1_actionPerformed(ActionEvent e) {
       VNMApp.getApplication().getTriggerSetupConfiguration().setAckEnabled(true);
   }
   /**
    * The trigger-on choice goes to the configuration; the editable fields change only when the
    * "Prop Trigger On IT" event returns to updateFrameForInternalTrigger.
    */
   void triggerOnComboBox_actionPerformed(ActionEvent e) {
   	   String triggerOn=(String)triggerOnComboBox.getSelectedItem();
   	   VNMApp.getApplication().getTriggerSetupConfiguration().setTriggerOnIT(triggerOn);
      }

   /**
    * Writes on every action event, including the programmatic ones raised when a "Prop Trigger
    * Type IT" event selects the item.
    */
   void canTypeComboBox_actionPerformed(ActionEvent e) {
	   String canType=(String)canTypeComboBox.getSelectedItem();
	   VNMApp.getApplication().getTriggerSetupConfiguration().setCanTypeIT(canType);
   }

   void errorTypeComboBox_actionPerformed(ActionEvent e) {
	   String format=(String)errorTypeComboBox.getSelectedItem();
	   VNMApp.getApplication().getTriggerSetupConfiguration().setCanErrorTypeIT(format);
   }

   /**
    * Writes the format on every action event; the keypad fields take the new format only when the
    * "Prop CAN Format IT" event comes back.
    */
   void formatTypeComboBox_actionPerformed(ActionEvent e) {
	   String format = (String)formatTypeComboBox.getSelectedItem();
	   VNMApp.getApplication().getTriggerSetupConfiguration().setCanFormatIT(format);
   }

   /**
    * Writes on every action event, including the programmatic ones from setSelectedItem when the
    * "PropertyDataDirection" event arrives.
    */
   void dataDirectionComboBox1_actionPerformed(ActionEvent e) {
	   String dataDirection = (String) dataDirectionComboBox1.getSelectedItem();
	   VNMApp.getApplication().getTriggerSetupConfiguration().setDataDirection(dataDirection);
   }
}
