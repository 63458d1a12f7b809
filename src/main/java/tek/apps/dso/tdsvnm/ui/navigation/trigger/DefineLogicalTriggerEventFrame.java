/*
 * Edits up to three alternative CAN trigger conditions in a fixed-layout Swing window. Each panel
 * has a trigger-on choice, ID and data comparison rows with from/to values, and a DLC value, plus
 * one format and CAN type for all panels. Combo boxes write their selection straight into the
 * logical events vector taken from the trigger setup configuration. The fifteen keypad fields
 * reach that vector only through setDataToModelVector on OK, Cancel or window close. updateFrameUI
 * reloads every control from fixed vector indices and runs again on each PropertyLogicalOption
 * change event. Each trigger-on or operator change recomputes which controls of that panel are
 * enabled.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.TriggerSetupConstants;
import tek.apps.dso.tdsvnm.data.TriggerSetupConfiguration;
import tek.apps.dso.tdsvnm.eyediagram.XYPlotConstants;
import tek.apps.dso.tdsvnm.ui.util.DataFormatKeypadController;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButton;
import tek.apps.dso.tdsvnm.ui.util.DataFormatTextFieldWithKeypadButtonModel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;

/**
    Frame for the logical trigger event settings
 */
public class DefineLogicalTriggerEventFrame extends JFrame implements PropertyChangeListener
  {
    /**
     * Label and selector for the first panel (innerPanel1). The selection is stored at vector
     * index 0 and decides, through validateFrame1UI, which of that panel's seven value controls
     * are enabled.
     */
    private TekLabel triggerOnLabel = new TekLabel();
    private JComboBox triggerOnComboBox = new JComboBox();
    private TekLabelledPanel logicalTriggerEventPanel = new TekLabelledPanel();
    private TekBlueWindowControlPushButton cancelButton = new TekBlueWindowControlPushButton();
    private TekBlueWindowControlPushButton oKButton = new TekBlueWindowControlPushButton();
    private TekLabel canTypeLabel = new TekLabel();
    /**
     * This box is hidden in jbInit but stays live. Its selection is stored at index 1 and becomes
     * the data type of all six ID from/to fields; the data and DLC fields keep their own types.
     */
    private JComboBox canTypeComboBox = new JComboBox();
    private TekLabel formatLabel = new TekLabel();
    /**
     * One Hex/Binary choice, stored at index 21, that formatTypeComboBox_actionPerformed pushes to
     * the models of all fifteen value fields at once.
     */
    private JComboBox formatTypeComboBox = new JComboBox();
    /**
     * A single keypad controller that initializeDataFormatComponents creates and hands to every
     * value field. It stays null until initialize has run, so nothing may use it from jbInit.
     */
    private DataFormatKeypadController controller = null;

    /**
     * Controls without a numeric suffix belong to innerPanel1 and map to vector indices 3 to 8, in
     * the order ID operator, ID from, ID to, data operator, data from, data to. The "to" fields
     * are enabled only when their operator is a range operator.
     */
    private TekLabelledPanel innerPanel1 = new TekLabelledPanel();
    private TekLabel idLabel = new TekLabel();
    private DataFormatTextFieldWithKeypadButton dataToDataFormatTextFieldWithKeypadButton = new DataFormatTextFieldWithKeypadButton();
    private TekLabel to2Label = new TekLabel();
    private DataFormatTextFieldWithKeypadButton dataFromDataFormatTextFieldWithKeypadButton = new DataFormatTextFieldWithKeypadButton();
    private DataFormatTextFieldWithKeypadButton idToDataFormatTextFieldWithKeypadButton = new DataFormatTextFieldWithKeypadButton();
    private JComboBox dataOperatorComboBox = new JComboBox();
    private TekLabel toLabel = new TekLabel();
    private JComboBox idOperatorComboBox = new JComboBox();
    private DataFormatTextFieldWithKeypadButton idFromDataFormatTextFieldWithKeypadButton = new DataFormatTextFieldWithKeypadButton();
    private TekLabel dataLabel = new TekLabel();

    /**
     * Controls with suffix 1 belong to innerPanel2 (indices 9 to 14) and those with suffix 2
     * belong to innerPanel3 (indices 15 to 20). The two groups are declared interleaved, so the
     * suffix is the only reliable guide to the panel.
     */
    private TekLabel idLabel1 = new TekLabel();
    private TekLabel to2Label1 = new TekLabel();
    private DataFormatTextFieldWithKeypadButton dataToDataFormatTextFieldWithKeypadButton1 = new DataFormatTextFieldWithKeypadButton();
    private DataFormatTextFieldWithKeypadButton idToDataFormatTextFieldWithKeypadButton1 = new DataFormatTextFieldWithKeypadButton();
    private DataFormatTextFieldWithKeypadButton dataFromDataFormatTextFieldWithKeypadButton1 = new DataFormatTextFieldWithKeypadButton();
    private JComboBox dataOperatorComboBox1 = new JComboBox();
    private JComboBox idOperatorComboBox1 = new JComboBox();
    private TekLabel toLabel1 = new TekLabel();
    private DataFormatTextFieldWithKeypadButton idFromDataFormatTextFieldWithKeypadButton1 = new DataFormatTextFieldWithKeypadButton();
    /**
     * Second and third condition panels. Their titles read "OR", and they sit directly below
     * innerPanel1 at the same x and size.
     */
    private TekLabelledPanel innerPanel2 = new TekLabelledPanel();
    private TekLabel dataLabel1 = new TekLabel();
    private TekLabel toLabel2 = new TekLabel();
    private DataFormatTextFieldWithKeypadButton dataToDataFormatTextFieldWithKeypadButton2 = new DataFormatTextFieldWithKeypadButton();
    private TekLabel dataLabel2 = new TekLabel();
    private DataFormatTextFieldWithKeypadButton idToDataFormatTextFieldWithKeypadButton2 = new DataFormatTextFieldWithKeypadButton();
    private TekLabelledPanel innerPanel3 = new TekLabelledPanel();
    private JComboBox idOperatorComboBox2 = new JComboBox();
    private DataFormatTextFieldWithKeypadButton dataFromDataFormatTextFieldWithKeypadButton2 = new DataFormatTextFieldWithKeypadButton();
    private JComboBox dataOperatorComboBox2 = new JComboBox();
    private DataFormatTextFieldWithKeypadButton idFromDataFormatTextFieldWithKeypadButton2 = new DataFormatTextFieldWithKeypadButton();
    private TekLabel idLabel2 = new TekLabel();
    private TekLabel to2Label2 = new TekLabel();
    /**
     * Both "or" labels are added to the outer panel but are made invisible in jbInit. They are
     * still rescaled in checkXGA, so their position stays consistent if they are ever shown.
     */
    private TekLabel orLabel = new TekLabel();
    private TekLabel orLabel1 = new TekLabel();
    /**
     * The DLC fields are numbered 1 to 3 by panel, unlike the other controls, whose first panel
     * has no suffix. They store to indices 22, 23 and 24 and have no operator or "to" value.
     */
    private TekLabel dlcLabel = new TekLabel();
    private DataFormatTextFieldWithKeypadButton dlcDataFormatTextFieldWithKeypadButton1 = new DataFormatTextFieldWithKeypadButton();
    private TekLabel dlcLabel1 = new TekLabel();
    private DataFormatTextFieldWithKeypadButton dlcDataFormatTextFieldWithKeypadButton2 = new DataFormatTextFieldWithKeypadButton();
    private TekLabel dlcLabel2 = new TekLabel();
    private DataFormatTextFieldWithKeypadButton dlcDataFormatTextFieldWithKeypadButton3 = new DataFormatTextFieldWithKeypadButton();

    /**
     * Selectors for innerPanel2 and innerPanel3, stored at indices 25 and 26. Unlike the first
     * selector they also offer "None", which disables their whole panel.
     */
    private TekLabel triggerOnLabel1 = new TekLabel();
    private JComboBox triggerOnComboBox1 = new JComboBox();
    private TekLabel triggerOnLabel2 = new TekLabel();
    private JComboBox triggerOnComboBox2 = new JComboBox();

    /**
     * constructor
     */
    public DefineLogicalTriggerEventFrame()
      {
        // A failure in any of the three steps is only printed, so the constructor still returns a
        // frame that may be partly built. checkXGA must run after jbInit because it rescales the
        // bounds set there.
        try
          {
            jbInit();
            initialize();
            checkXGA();
          }
        catch (Exception e)
          {
            e.printStackTrace();
          }
      }

    /**
     * lay out the components of the frame
     *
     * @throws Exception
     */
    private void jbInit() throws Exception
      {
        triggerOnLabel.setText("Trigger On");
        triggerOnLabel.setBounds(new Rectangle(17, 47, 73, 22));
        // The window has a fixed size, and every child is positioned absolutely.
        this.setResizable(false);
        this.setTitle("Logical Trigger Settings");
        // With a null layout every component needs explicit bounds. All rectangles in this method
        // are VGA-sized coordinates that checkXGA maps when the scope reports an XGA display.
        getContentPane().setLayout(null);
        triggerOnComboBox.setName("LogicalEventTriggerOnComboBox");
        triggerOnComboBox.setBounds(new Rectangle(11, 69, 100, 21));
        // Listeners are attached here, before initialize fills any box. Adding or selecting items
        // later therefore already runs these handlers, and each handler writes into the
        // configuration's vector.
        triggerOnComboBox.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
            {
              triggerOnComboBox_actionPerformed(e);
            }
        });
        // The outer titled panel holds the three left-hand trigger-on selectors and the three
        // inner condition panels.
        logicalTriggerEventPanel.setTitle("Trigger Events");
        logicalTriggerEventPanel.setBounds(new Rectangle(4, 45, 633, 366));
        logicalTriggerEventPanel.setLayout(null);
        // OK and Cancel sit side by side at the bottom right, below the outer panel, which ends at
        // y 411.
        cancelButton.setBounds(new Rectangle(502, 425, 55, 30));
        cancelButton.setName("DefineTriggerEventCancelButton");
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
            {
              cancelButton_actionPerformed(e);
            }
        });
        oKButton.setText("OK");
        oKButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
            {
              oKButton_actionPerformed(e);
            }
        });
        oKButton.setBounds(new Rectangle(569, 425, 55, 30));
        oKButton.setName("DefineTriggerEventOKButton");
        canTypeLabel.setToolTipText("");
        canTypeLabel.setText("CAN Type");
        canTypeLabel.setBounds(new Rectangle(140, 8, 68, 22));
        // Only the last setBounds takes effect, so the box ends up at 215,9 next to its label.
        // Both the label and the box start hidden, yet the box still loads and stores index 1.
        canTypeComboBox.setBounds(new Rectangle(470, 31, 77, 21));
        canTypeLabel.setVisible(false);
        canTypeComboBox.setVisible(false);
        canTypeComboBox.setName("LogicalEventCanTypeComboBox");
        canTypeComboBox.setBounds(new Rectangle(215, 9, 77, 21));
        canTypeComboBox.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
            {
              canTypeComboBox_actionPerformed(e);
            }
        });
        // Format label and box sit in the top strip above the outer panel. As with the CAN type
        // box, the second setBounds (385,9) overrides the first.
        formatLabel.setText("Format");
        formatLabel.setBounds(new Rectangle(312, 8, 68, 22));
        formatTypeComboBox.setBounds(new Rectangle(300, 29, 77, 21));
        formatTypeComboBox.setName("TriggerLogicalFormatComboBox");
        formatTypeComboBox.setBounds(new Rectangle(385, 9, 77, 21));
        formatTypeComboBox.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
            {
              formatTypeComboBox_actionPerformed(e);
            }
        });
        // The first condition panel starts at y 19 inside the outer panel; the next two start at
        // 133 and 246. Each is 110 pixels high and starts at x 120, leaving room for the
        // trigger-on column on the left.
        innerPanel1.setTitle("CAN Frame");
        innerPanel1.setBounds(new Rectangle(120, 19, 505, 110));
        innerPanel1.setLayout(null);
        // Each inner panel uses the same grid: ID row near y 19, DLC row near 50, data row near
        // 81. Operator boxes are at x 43, "from" fields at 123, the "to" label at 301 and "to"
        // fields at 320.
        idLabel.setBounds(new Rectangle(6, 17, 22, 22));
        idLabel.setHorizontalAlignment(SwingConstants.LEFT);
        idLabel.setText("ID");
        // Each "to" field holds the upper value of a range and is enabled only for the operators
        // accepted in validateToValue.
        dataToDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(320, 81, 180, 21));
        dataToDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
        dataToDataFormatTextFieldWithKeypadButton.setName("LogicaldatatoDataFormatTextFieldWithKeypadButton");
        to2Label.setBounds(new Rectangle(301, 80, 19, 22));
        to2Label.setText("to");
        dataFromDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(123, 81, 180, 21));
        dataFromDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
        dataFromDataFormatTextFieldWithKeypadButton.setName("LogicaldataFromDataFormatTextFieldWithKeypadButton");
        idToDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(320, 19, 180, 21));
        idToDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
        idToDataFormatTextFieldWithKeypadButton.setName("LogicalidToDataFormatTextFieldWithKeypadButton");
        // The first setBounds is overridden by the second, which places the data operator at
        // 43,81. The same pattern repeats for every operator box.
        dataOperatorComboBox.setBounds(new Rectangle(300, 29, 77, 21));
        dataOperatorComboBox.setName("LogicalEventDataFromComboBox");
        dataOperatorComboBox.setBounds(new Rectangle(43, 81, 77, 21));
        dataOperatorComboBox.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
            {
              dataOperatorComboBox_actionPerformed(e);
            }
        });
        // The first "to" label belongs to the ID row and the second ("to2") to the data row.
        toLabel.setText("to");
        toLabel.setBounds(new Rectangle(301, 17, 19, 22));
        idOperatorComboBox.setBounds(new Rectangle(300, 29, 77, 21));
        idOperatorComboBox.setName("LogicalEventIDFromComboBox");
        idOperatorComboBox.setBounds(new Rectangle(43, 19, 77, 21));
        idOperatorComboBox.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
            {
              idOperatorComboBox_actionPerformed(e);
            }
        });
        // The placeholder text set on every value field is the same in all fifteen.
        idFromDataFormatTextFieldWithKeypadButton.setText("dataFormatTextFieldWithKeypadButton1");
        idFromDataFormatTextFieldWithKeypadButton.setName("LogicalidFromDataFormatTextFieldWithKeypadButton");
        idFromDataFormatTextFieldWithKeypadButton.setBounds(new Rectangle(123, 19, 180, 21));
        dataLabel.setHorizontalAlignment(SwingConstants.LEFT);
        dataLabel.setText("Data");
        dataLabel.setBounds(new Rectangle(6, 80, 34, 22));
        // The controls with suffix 1 repeat innerPanel1's rectangles exactly, because they are
        // placed inside innerPanel2's own coordinate space.
        idLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        idLabel1.setText("ID");
        idLabel1.setBounds(new Rectangle(6, 17, 22, 22));
        to2Label1.setText("to");
        to2Label1.setBounds(new Rectangle(301, 80, 19, 22));
        dataToDataFormatTextFieldWithKeypadButton1.setName("LogicaldatatoDataFormatTextFieldWithKeypadButton1");
        dataToDataFormatTextFieldWithKeypadButton1.setText("dataFormatTextFieldWithKeypadButton1");
        dataToDataFormatTextFieldWithKeypadButton1.setBounds(new Rectangle(320, 81, 180, 21));
        idToDataFormatTextFieldWithKeypadButton1.setName("LogicalidToDataFormatTextFieldWithKeypadButton1");
        idToDataFormatTextFieldWithKeypadButton1.setText("dataFormatTextFieldWithKeypadButton1");
        idToDataFormatTextFieldWithKeypadButton1.setBounds(new Rectangle(320, 19, 180, 21));
        dataFromDataFormatTextFieldWithKeypadButton1.setName("LogicaldataFromDataFormatTextFieldWithKeypadButton1");
        dataFromDataFormatTextFieldWithKeypadButton1.setText("dataFormatTextFieldWithKeypadButton1");
        dataFromDataFormatTextFieldWithKeypadButton1.setBounds(new Rectangle(123, 81, 180, 21));
        // The handler writes index 12 and re-runs validateFrame2UI. The first setBounds below is
        // again overridden by the second.
        dataOperatorComboBox1.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
            {
              dataOperatorComboBox1_actionPerformed(e);
            }
        });
        // Of the two rectangles only 43,81 applies, which matches the data row of the other
        // panels.
        dataOperatorComboBox1.setBounds(new Rectangle(61, 57, 77, 21));
        dataOperatorComboBox1.setName("LogicalEventDataFromComboBox1");
        dataOperatorComboBox1.setBounds(new Rectangle(43, 81, 77, 21));
        idOperatorComboBox1.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
            {
              idOperatorComboBox1_actionPerformed(e);
            }
        });
        idOperatorComboBox1.setBounds(new Rectangle(61, 12, 77, 21));
        idOperatorComboBox1.setName("LogicalEventIDFromComboBox1");
        idOperatorComboBox1.setBounds(new Rectangle(43, 19, 77, 21));
        toLabel1.setBounds(new Rectangle(301, 17, 19, 22));
        toLabel1.setText("to");
        idFromDataFormatTextFieldWithKeypadButton1.setBounds(new Rectangle(123, 19, 180, 21));
        idFromDataFormatTextFieldWithKeypadButton1.setName("LogicalidFromDataFormatTextFieldWithKeypadButton1");
        idFromDataFormatTextFieldWithKeypadButton1.setText("dataFormatTextFieldWithKeypadButton1");
        // innerPanel2 sits 114 pixels below innerPanel1 (19 + 110 plus a 4 pixel gap), and
        // innerPanel3 follows at 246.
        innerPanel2.setLayout(null);
        innerPanel2.setBounds(new Rectangle(120, 133, 505, 110));
        innerPanel2.setTitle("OR");
        dataLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        dataLabel1.setText("Data");
        dataLabel1.setBounds(new Rectangle(6, 80, 34, 22));
        toLabel2.setText("to");
        toLabel2.setBounds(new Rectangle(301, 17, 19, 22));
        dataToDataFormatTextFieldWithKeypadButton2.setBounds(new Rectangle(320, 81, 180, 21));
        dataToDataFormatTextFieldWithKeypadButton2.setText("dataFormatTextFieldWithKeypadButton1");
        dataToDataFormatTextFieldWithKeypadButton2.setName("LogicaldatatoDataFormatTextFieldWithKeypadButton2");
        dataLabel2.setBounds(new Rectangle(6, 80, 34, 22));
        dataLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        dataLabel2.setText("Data");
        idToDataFormatTextFieldWithKeypadButton2.setBounds(new Rectangle(320, 19, 180, 21));
        idToDataFormatTextFieldWithKeypadButton2.setText("dataFormatTextFieldWithKeypadButton1");
        idToDataFormatTextFieldWithKeypadButton2.setName("LogicalidToDataFormatTextFieldWithKeypadButton2");
        // Third panel, also titled "OR", holding the controls with suffix 2.
        innerPanel3.setTitle("OR");
        innerPanel3.setBounds(new Rectangle(120, 246, 505, 110));
        innerPanel3.setLayout(null);
        idOperatorComboBox2.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
            {
              idOperatorComboBox2_actionPerformed(e);
            }
        });
        idOperatorComboBox2.setBounds(new Rectangle(61, 12, 77, 21));
        idOperatorComboBox2.setName("LogicalEventIDFromComboBox2");
        idOperatorComboBox2.setBounds(new Rectangle(43, 19, 77, 21));
        dataFromDataFormatTextFieldWithKeypadButton2.setName("LogicaldataFromDataFormatTextFieldWithKeypadButton2");
        dataFromDataFormatTextFieldWithKeypadButton2.setText("dataFormatTextFieldWithKeypadButton1");
        dataFromDataFormatTextFieldWithKeypadButton2.setBounds(new Rectangle(123, 81, 180, 21));
        dataOperatorComboBox2.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
            {
              dataOperatorComboBox2_actionPerformed(e);
            }
        });
        dataOperatorComboBox2.setBounds(new Rectangle(61, 57, 77, 21));
        dataOperatorComboBox2.setName("LogicalEventDataFromComboBox2");
        dataOperatorComboBox2.setBounds(new Rectangle(43, 81, 77, 21));
        idFromDataFormatTextFieldWithKeypadButton2.setBounds(new Rectangle(123, 19, 180, 21));
        idFromDataFormatTextFieldWithKeypadButton2.setName("LogicalidFromDataFormatTextFieldWithKeypadButton2");
        idFromDataFormatTextFieldWithKeypadButton2.setText("dataFormatTextFieldWithKeypadButton1");
        idLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        idLabel2.setText("ID");
        idLabel2.setBounds(new Rectangle(6, 17, 22, 22));
        to2Label2.setText("to");
        to2Label2.setBounds(new Rectangle(301, 80, 19, 22));
        // Both "or" labels sit at x 563, at the right edge of the outer panel, and start hidden.
        orLabel.setBounds(new Rectangle(563, 68, 31, 22));
        orLabel.setVisible(false);
        orLabel.setText("or");
        orLabel1.setVisible(false);
        orLabel1.setText("or");
        orLabel1.setBounds(new Rectangle(563, 180, 31, 22));
        // Each panel's DLC row has only a label and one value field, placed between the ID and
        // data rows.
        dlcLabel.setHorizontalAlignment(SwingConstants.LEFT);
        dlcLabel.setText("DLC");
        dlcLabel.setBounds(new Rectangle(6, 46, 30, 22));
        // The component names use a "Normal" prefix, unlike the "Logical" names of the other
        // fields. The field still stores to index 22.
        dlcDataFormatTextFieldWithKeypadButton1.setBounds(new Rectangle(123, 50, 180, 21));
        dlcDataFormatTextFieldWithKeypadButton1.setName("NormalDlc1FromDataFormatTextFieldWithKeypadButton");
        dlcDataFormatTextFieldWithKeypadButton1.setText("dataFormatTextFieldWithKeypadButton1");
        dlcLabel1.setBounds(new Rectangle(6, 46, 30, 22));
        dlcLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        dlcLabel1.setText("DLC");
        dlcDataFormatTextFieldWithKeypadButton2.setText("dataFormatTextFieldWithKeypadButton1");
        dlcDataFormatTextFieldWithKeypadButton2.setName("NormalDlc2FromDataFormatTextFieldWithKeypadButton");
        dlcDataFormatTextFieldWithKeypadButton2.setBounds(new Rectangle(123, 50, 180, 21));
        dlcLabel2.setBounds(new Rectangle(6, 46, 30, 22));
        dlcLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        dlcLabel2.setText("DLC");
        dlcDataFormatTextFieldWithKeypadButton3.setText("dataFormatTextFieldWithKeypadButton1");
        dlcDataFormatTextFieldWithKeypadButton3.setName("NormalDlc3FromDataFormatTextFieldWithKeypadButton");
        dlcDataFormatTextFieldWithKeypadButton3.setBounds(new Rectangle(123, 50, 180, 21));
        // The second and third selectors are aligned with innerPanel2 and innerPanel3, about 113
        // pixels apart, in the column left of the inner panels.
        triggerOnLabel1.setBounds(new Rectangle(17, 160, 73, 22));
        triggerOnLabel1.setText("Trigger On");
        triggerOnComboBox1.setBounds(new Rectangle(11, 182, 100, 21));
        triggerOnComboBox1.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
            {
              triggerOnComboBox1_actionPerformed(e);
            }
        });
        triggerOnComboBox1.setName("LogicalEventTriggerOnComboBox1");
        // The third selector is placed level with innerPanel3.
        triggerOnLabel2.setBounds(new Rectangle(17, 273, 73, 22));
        triggerOnLabel2.setText("Trigger On");
        triggerOnComboBox2.setBounds(new Rectangle(11, 295, 100, 21));
        triggerOnComboBox2.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
            {
              triggerOnComboBox2_actionPerformed(e);
            }
        });
        triggerOnComboBox2.setName("LogicalEventTriggerOnComboBox2");
        // Children go into the inner panels, and the inner panels and trigger-on controls go into
        // the outer panel. The outer panel, OK, Cancel, the hidden CAN type controls and the
        // format controls go directly on the content pane.
        innerPanel1.add(idLabel, null);
        innerPanel1.add(dataLabel, null);
        innerPanel1.add(dlcLabel, null);
        innerPanel1.add(idOperatorComboBox, null);
        innerPanel1.add(dataOperatorComboBox, null);
        innerPanel1.add(idFromDataFormatTextFieldWithKeypadButton, null);
        innerPanel1.add(dlcDataFormatTextFieldWithKeypadButton1, null);
        innerPanel1.add(dataFromDataFormatTextFieldWithKeypadButton, null);
        innerPanel1.add(toLabel, null);
        innerPanel1.add(to2Label, null);
        innerPanel1.add(idToDataFormatTextFieldWithKeypadButton, null);
        innerPanel1.add(dataToDataFormatTextFieldWithKeypadButton, null);
        // The outer panel also holds the hidden "or" labels and all three trigger-on label and box
        // pairs.
        logicalTriggerEventPanel.add(orLabel, null);
        logicalTriggerEventPanel.add(orLabel1, null);
        logicalTriggerEventPanel.add(triggerOnComboBox, null);
        logicalTriggerEventPanel.add(triggerOnLabel, null);
        logicalTriggerEventPanel.add(triggerOnComboBox1, null);
        logicalTriggerEventPanel.add(triggerOnLabel1, null);
        logicalTriggerEventPanel.add(triggerOnLabel2, null);
        logicalTriggerEventPanel.add(triggerOnComboBox2, null);
        // The content pane itself uses the null layout set above, so these components keep the
        // bounds given earlier.
        getContentPane().add(oKButton, null);
        getContentPane().add(cancelButton, null);
        getContentPane().add(canTypeComboBox, null);
        getContentPane().add(canTypeLabel, null);
        getContentPane().add(formatLabel, null);
        getContentPane().add(formatTypeComboBox, null);
        getContentPane().add(logicalTriggerEventPanel, null);
        // innerPanel2 receives the controls with suffix 1 and dlc field 2.
        innerPanel2.add(idToDataFormatTextFieldWithKeypadButton1, null);
        innerPanel2.add(idLabel1, null);
        innerPanel2.add(idOperatorComboBox1, null);
        innerPanel2.add(idFromDataFormatTextFieldWithKeypadButton1, null);
        innerPanel2.add(toLabel1, null);
        innerPanel2.add(dataOperatorComboBox1, null);
        innerPanel2.add(dataFromDataFormatTextFieldWithKeypadButton1, null);
        innerPanel2.add(dataToDataFormatTextFieldWithKeypadButton1, null);
        innerPanel2.add(to2Label1, null);
        innerPanel2.add(dataLabel1, null);
        innerPanel2.add(dlcDataFormatTextFieldWithKeypadButton2, null);
        innerPanel2.add(dlcLabel1, null);
        // The inner panels are added in the order 3, 2, 1. They do not overlap, since their y
        // ranges are 19 to 129, 133 to 243 and 246 to 356.
        logicalTriggerEventPanel.add(innerPanel3, null);
        logicalTriggerEventPanel.add(innerPanel2, null);
        // innerPanel3 receives the controls with suffix 2 and dlc field 3.
        innerPanel3.add(dataToDataFormatTextFieldWithKeypadButton2, null);
        innerPanel3.add(dataLabel2, null);
        innerPanel3.add(dataOperatorComboBox2, null);
        innerPanel3.add(dataFromDataFormatTextFieldWithKeypadButton2, null);
        innerPanel3.add(to2Label2, null);
        innerPanel3.add(idToDataFormatTextFieldWithKeypadButton2, null);
        innerPanel3.add(idLabel2, null);
        innerPanel3.add(idOperatorComboBox2, null);
        innerPanel3.add(idFromDataFormatTextFieldWithKeypadButton2, null);
        innerPanel3.add(toLabel2, null);
        innerPanel3.add(dlcDataFormatTextFieldWithKeypadButton3, null);
        innerPanel3.add(dlcLabel2, null);
        logicalTriggerEventPanel.add(innerPanel1, null);

      }

    /**
     * initialize the logical dialog
     */
    private void initialize()
      {
        TriggerSetupConfiguration config = VNMApp.getApplication().getTriggerSetupConfiguration();
        config.getLogicalEventsVector();

        // The listeners are already attached, so each selection made while filling these boxes
        // runs the matching handler. That handler writes the selection into the configuration's
        // vector and re-evaluates enablement. "Data Frame" is the selection each box holds before
        // updateFrameUI runs.
        VNMApp.getApplication().addItemsTo(triggerOnComboBox, TriggerSetupConstants.LOGICAL_TRIGGER_ON_ELEMENTS);
        triggerOnComboBox.setSelectedItem("Data Frame");

        VNMApp.getApplication().addItemsTo(triggerOnComboBox1, TriggerSetupConstants.LOGICAL_TRIGGER_ON_ELEMENTS);
        // Only the second and third selectors get "None", appended after the shared list.
        // validateFrame2UI and validateFrame3UI turn it into "DisableBoth"; validateFrame1UI has
        // no such branch.
        triggerOnComboBox1.addItem("None");
        triggerOnComboBox1.setSelectedItem("Data Frame");

        VNMApp.getApplication().addItemsTo(triggerOnComboBox2, TriggerSetupConstants.LOGICAL_TRIGGER_ON_ELEMENTS);
        triggerOnComboBox2.addItem("None");
        triggerOnComboBox2.setSelectedItem("Data Frame");

        // Adding the first item to an empty box selects it, so "Extended" reaches
        // canTypeComboBox_actionPerformed at once. initializeDataFormatComponents has not run yet
        // at that point, and the handler skips any ID field whose getModel() returns null.
        canTypeComboBox.addItem("Extended");
        canTypeComboBox.addItem("Standard");
        canTypeComboBox.setSelectedItem("Extended");

        // The operator boxes are filled after the trigger-on boxes. Their handlers call
        // validateFrameNUI, which calls equals on the selected trigger-on item, so that item must
        // already be non-null. The 12-point Arial font comes from XYPlotConstants.
        VNMApp.getApplication().addItemsTo(idOperatorComboBox, TriggerSetupConstants.OPERATORS);
        idOperatorComboBox.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);

        VNMApp.getApplication().addItemsTo(idOperatorComboBox1, TriggerSetupConstants.OPERATORS);
        idOperatorComboBox1.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);

        VNMApp.getApplication().addItemsTo(idOperatorComboBox2, TriggerSetupConstants.OPERATORS);
        idOperatorComboBox2.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);

        VNMApp.getApplication().addItemsTo(dataOperatorComboBox, TriggerSetupConstants.OPERATORS);
        dataOperatorComboBox.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);

        VNMApp.getApplication().addItemsTo(dataOperatorComboBox1, TriggerSetupConstants.OPERATORS);
        dataOperatorComboBox1.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);

        VNMApp.getApplication().addItemsTo(dataOperatorComboBox2, TriggerSetupConstants.OPERATORS);
        dataOperatorComboBox2.setFont(XYPlotConstants.ARIAL_12_POINT_FONT);

        // "Hex" is added first, so it becomes selected and immediately runs
        // formatTypeComboBox_actionPerformed. That writes index 21 and sets the format on any
        // value-field models that already exist.
        formatTypeComboBox.addItem("Hex");
        formatTypeComboBox.addItem("Binary");

        // updateFrameUI calls getModel().setData on every field without a null check, so the
        // models must be created first. initializeConnections comes last, so the first load is
        // done by this direct call rather than by a property event.
        initializeDataFormatComponents();
        updateFrameUI();
        initializeConnections();
      }

    /**
     *  check for display
     */
    private void checkXGA()
      {
        // Each mapping reads the component's current bounds, so this method must run once, after
        // jbInit has placed everything. A second call would map already-mapped bounds and add the
        // +30 shifts again.
        if (ScopeInfo.getScopeInfo().isXVGADisplay())
          {
            /* Use the DisplaySizeMapper to duplicate this at the new size */
            final DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
            // Panels, value fields, "or" labels and buttons use mapBoundsVGAToXGA. Labels and
            // combo boxes use the mapBoundsVGAToRescalledModifiedXGA variant.
            mapper.mapBoundsVGAToXGA(logicalTriggerEventPanel, logicalTriggerEventPanel.getX(), logicalTriggerEventPanel.getY(), logicalTriggerEventPanel.getWidth(), logicalTriggerEventPanel.getHeight());
            mapper.mapBoundsVGAToXGA(innerPanel1, innerPanel1.getX(), innerPanel1.getY(), innerPanel1.getWidth(), innerPanel1.getHeight());
            mapper.mapBoundsVGAToXGA(innerPanel2, innerPanel2.getX(), innerPanel2.getY(), innerPanel2.getWidth(), innerPanel2.getHeight());
            mapper.mapBoundsVGAToXGA(innerPanel3, innerPanel3.getX(), innerPanel3.getY(), innerPanel3.getWidth(), innerPanel3.getHeight());
            // The value fields are raised before mapping: ID fields by 5 pixels (y 19 is passed as
            // 14), data fields by 10 (81 becomes 71) and DLC fields by 7 (50 becomes 43).
            mapper.mapBoundsVGAToXGA(idFromDataFormatTextFieldWithKeypadButton, idFromDataFormatTextFieldWithKeypadButton.getX(), idFromDataFormatTextFieldWithKeypadButton.getY() - 5, idFromDataFormatTextFieldWithKeypadButton.getWidth(), idFromDataFormatTextFieldWithKeypadButton.getHeight());
            mapper.mapBoundsVGAToXGA(dataFromDataFormatTextFieldWithKeypadButton, dataFromDataFormatTextFieldWithKeypadButton.getX(), dataFromDataFormatTextFieldWithKeypadButton.getY() - 10, dataFromDataFormatTextFieldWithKeypadButton.getWidth(), dataFromDataFormatTextFieldWithKeypadButton.getHeight());
            mapper.mapBoundsVGAToXGA(idToDataFormatTextFieldWithKeypadButton, idToDataFormatTextFieldWithKeypadButton.getX(), idToDataFormatTextFieldWithKeypadButton.getY() - 5, idToDataFormatTextFieldWithKeypadButton.getWidth(), idToDataFormatTextFieldWithKeypadButton.getHeight());
            mapper.mapBoundsVGAToXGA(dataToDataFormatTextFieldWithKeypadButton, dataToDataFormatTextFieldWithKeypadButton.getX(), dataToDataFormatTextFieldWithKeypadButton.getY() - 10, dataToDataFormatTextFieldWithKeypadButton.getWidth(), dataToDataFormatTextFieldWithKeypadButton.getHeight());

            // The same per-row offsets apply to the second panel's fields.
            mapper.mapBoundsVGAToXGA(idFromDataFormatTextFieldWithKeypadButton1, idFromDataFormatTextFieldWithKeypadButton1.getX(), idFromDataFormatTextFieldWithKeypadButton1.getY() - 5, idFromDataFormatTextFieldWithKeypadButton1.getWidth(), idFromDataFormatTextFieldWithKeypadButton1.getHeight());
            mapper.mapBoundsVGAToXGA(dataFromDataFormatTextFieldWithKeypadButton1, dataFromDataFormatTextFieldWithKeypadButton1.getX(), dataFromDataFormatTextFieldWithKeypadButton1.getY() - 10, dataFromDataFormatTextFieldWithKeypadButton1.getWidth(), dataFromDataFormatTextFieldWithKeypadButton1.getHeight());
            mapper.mapBoundsVGAToXGA(idToDataFormatTextFieldWithKeypadButton1, idToDataFormatTextFieldWithKeypadButton1.getX(), idToDataFormatTextFieldWithKeypadButton1.getY() - 5, idToDataFormatTextFieldWithKeypadButton1.getWidth(), idToDataFormatTextFieldWithKeypadButton1.getHeight());
            mapper.mapBoundsVGAToXGA(dataToDataFormatTextFieldWithKeypadButton1, dataToDataFormatTextFieldWithKeypadButton1.getX(), dataToDataFormatTextFieldWithKeypadButton1.getY() - 10, dataToDataFormatTextFieldWithKeypadButton1.getWidth(), dataToDataFormatTextFieldWithKeypadButton1.getHeight());

            // The same offsets apply to the third panel's fields.
            mapper.mapBoundsVGAToXGA(idFromDataFormatTextFieldWithKeypadButton2, idFromDataFormatTextFieldWithKeypadButton2.getX(), idFromDataFormatTextFieldWithKeypadButton2.getY() - 5, idFromDataFormatTextFieldWithKeypadButton2.getWidth(), idFromDataFormatTextFieldWithKeypadButton2.getHeight());
            mapper.mapBoundsVGAToXGA(dataFromDataFormatTextFieldWithKeypadButton2, dataFromDataFormatTextFieldWithKeypadButton2.getX(), dataFromDataFormatTextFieldWithKeypadButton2.getY() - 10, dataFromDataFormatTextFieldWithKeypadButton2.getWidth(), dataFromDataFormatTextFieldWithKeypadButton2.getHeight());
            mapper.mapBoundsVGAToXGA(idToDataFormatTextFieldWithKeypadButton2, idToDataFormatTextFieldWithKeypadButton2.getX(), idToDataFormatTextFieldWithKeypadButton2.getY() - 5, idToDataFormatTextFieldWithKeypadButton2.getWidth(), idToDataFormatTextFieldWithKeypadButton2.getHeight());
            mapper.mapBoundsVGAToXGA(dataToDataFormatTextFieldWithKeypadButton2, dataToDataFormatTextFieldWithKeypadButton2.getX(), dataToDataFormatTextFieldWithKeypadButton2.getY() - 10, dataToDataFormatTextFieldWithKeypadButton2.getWidth(), dataToDataFormatTextFieldWithKeypadButton2.getHeight());

            // DLC fields of all three panels are raised 7 pixels before mapping.
            mapper.mapBoundsVGAToXGA(dlcDataFormatTextFieldWithKeypadButton1, dlcDataFormatTextFieldWithKeypadButton1.getX(), dlcDataFormatTextFieldWithKeypadButton1.getY() - 7, dlcDataFormatTextFieldWithKeypadButton1.getWidth(), dlcDataFormatTextFieldWithKeypadButton1.getHeight());
            mapper.mapBoundsVGAToXGA(dlcDataFormatTextFieldWithKeypadButton2, dlcDataFormatTextFieldWithKeypadButton2.getX(), dlcDataFormatTextFieldWithKeypadButton2.getY() - 7, dlcDataFormatTextFieldWithKeypadButton2.getWidth(), dlcDataFormatTextFieldWithKeypadButton2.getHeight());
            mapper.mapBoundsVGAToXGA(dlcDataFormatTextFieldWithKeypadButton3, dlcDataFormatTextFieldWithKeypadButton3.getX(), dlcDataFormatTextFieldWithKeypadButton3.getY() - 7, dlcDataFormatTextFieldWithKeypadButton3.getWidth(), dlcDataFormatTextFieldWithKeypadButton3.getHeight());
            // The first selector is mapped with its explicit bounds and gets no extra shift,
            // unlike the other two selectors below.
            mapper.mapBoundsVGAToRescalledModifiedXGA(triggerOnLabel, triggerOnLabel.getX(), triggerOnLabel.getY(), triggerOnLabel.getWidth(), triggerOnLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(triggerOnComboBox, triggerOnComboBox.getX(), triggerOnComboBox.getY(), triggerOnComboBox.getWidth(), triggerOnComboBox.getHeight());

            // The single-argument overload maps the component's own bounds. The selector is then
            // moved 30 pixels below where the mapping placed it: a mapped y of Y ends at Y + 30.
            mapper.mapBoundsVGAToRescalledModifiedXGA(triggerOnLabel1);
            mapper.mapBoundsVGAToRescalledModifiedXGA(triggerOnComboBox1);
            // This shift is relative to the current location, so it compounds if checkXGA ever
            // runs twice.
            triggerOnLabel1.setLocation(triggerOnLabel1.getX(), triggerOnLabel1.getY() + 30);
            triggerOnComboBox1.setLocation(triggerOnComboBox1.getX(), triggerOnComboBox1.getY() + 30);

            // The third selector receives the same mapping and 30-pixel downward shift as the
            // second.
            mapper.mapBoundsVGAToRescalledModifiedXGA(triggerOnLabel2);
            mapper.mapBoundsVGAToRescalledModifiedXGA(triggerOnComboBox2);
            triggerOnLabel2.setLocation(triggerOnLabel2.getX(), triggerOnLabel2.getY() + 30);
            triggerOnComboBox2.setLocation(triggerOnComboBox2.getX(), triggerOnComboBox2.getY() + 30);

            // The CAN type controls are rescaled even though they are hidden, so they stay aligned
            // with the format controls if made visible.
            mapper.mapBoundsVGAToRescalledModifiedXGA(canTypeLabel, canTypeLabel.getX(), canTypeLabel.getY(), canTypeLabel.getWidth(), canTypeLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(canTypeComboBox, canTypeComboBox.getX(), canTypeComboBox.getY(), canTypeComboBox.getWidth(), canTypeComboBox.getHeight());
            // The labels and operator boxes are mapped in their inner panel's own coordinates,
            // which is why identical VGA rectangles in different panels get identical results.
            mapper.mapBoundsVGAToRescalledModifiedXGA(idLabel, idLabel.getX(), idLabel.getY(), idLabel.getWidth(), idLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(dataLabel, dataLabel.getX(), dataLabel.getY(), dataLabel.getWidth(), dataLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(toLabel, toLabel.getX(), toLabel.getY(), toLabel.getWidth(), toLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(to2Label, to2Label.getX(), to2Label.getY(), to2Label.getWidth(), to2Label.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(idOperatorComboBox, idOperatorComboBox.getX(), idOperatorComboBox.getY(), idOperatorComboBox.getWidth(), idOperatorComboBox.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(dataOperatorComboBox, dataOperatorComboBox.getX(), dataOperatorComboBox.getY(), dataOperatorComboBox.getWidth(), dataOperatorComboBox.getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGA(idLabel1, idLabel1.getX(), idLabel1.getY(), idLabel1.getWidth(), idLabel1.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(dataLabel1, dataLabel1.getX(), dataLabel1.getY(), dataLabel1.getWidth(), dataLabel1.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(toLabel1, toLabel1.getX(), toLabel1.getY(), toLabel1.getWidth(), toLabel1.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(to2Label1, to2Label1.getX(), to2Label1.getY(), to2Label1.getWidth(), to2Label1.getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGA(idOperatorComboBox1, idOperatorComboBox1.getX(), idOperatorComboBox1.getY(), idOperatorComboBox1.getWidth(), idOperatorComboBox1.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(dataOperatorComboBox1, dataOperatorComboBox1.getX(), dataOperatorComboBox1.getY(), dataOperatorComboBox1.getWidth(), dataOperatorComboBox1.getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGA(dlcLabel, dlcLabel.getX(), dlcLabel.getY(), dlcLabel.getWidth(), dlcLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(dlcLabel1, dlcLabel1.getX(), dlcLabel1.getY(), dlcLabel1.getWidth(), dlcLabel1.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(dlcLabel2, dlcLabel2.getX(), dlcLabel2.getY(), dlcLabel2.getWidth(), dlcLabel2.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(idLabel2, idLabel2.getX(), idLabel2.getY(), idLabel2.getWidth(), idLabel2.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(dataLabel2, dataLabel2.getX(), dataLabel2.getY(), dataLabel2.getWidth(), dataLabel2.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(toLabel2, toLabel2.getX(), toLabel2.getY(), toLabel2.getWidth(), toLabel2.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(to2Label2, to2Label2.getX(), to2Label2.getY(), to2Label2.getWidth(), to2Label2.getHeight());

            mapper.mapBoundsVGAToRescalledModifiedXGA(idOperatorComboBox2, idOperatorComboBox2.getX(), idOperatorComboBox2.getY(), idOperatorComboBox2.getWidth(), idOperatorComboBox2.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(dataOperatorComboBox2, dataOperatorComboBox2.getX(), dataOperatorComboBox2.getY(), dataOperatorComboBox2.getWidth(), dataOperatorComboBox2.getHeight());

            // Format label and box use the same rescaled variant as the other labels and combo
            // boxes.
            mapper.mapBoundsVGAToRescalledModifiedXGA(formatLabel, formatLabel.getX(), formatLabel.getY(), formatLabel.getWidth(), formatLabel.getHeight());
            mapper.mapBoundsVGAToRescalledModifiedXGA(formatTypeComboBox, formatTypeComboBox.getX(), formatTypeComboBox.getY(), formatTypeComboBox.getWidth(), formatTypeComboBox.getHeight());
            // The "or" labels and both buttons use the plain mapping with unmodified bounds.
            mapper.mapBoundsVGAToXGA(orLabel, orLabel.getX(), orLabel.getY(), orLabel.getWidth(), orLabel.getHeight());
            mapper.mapBoundsVGAToXGA(orLabel1, orLabel1.getX(), orLabel1.getY(), orLabel1.getWidth(), orLabel1.getHeight());
            mapper.mapBoundsVGAToXGA(oKButton, oKButton.getX(), oKButton.getY(), oKButton.getWidth(), oKButton.getHeight());
            mapper.mapBoundsVGAToXGA(cancelButton, cancelButton.getX(), cancelButton.getY(), cancelButton.getWidth(), cancelButton.getHeight());

          }
      }

    /**
     * set up the initial connections
     */
    private void initializeConnections()
      {
        // The configuration is held in a final local so the anonymous WindowAdapter below can
        // capture it.
        final TriggerSetupConfiguration aTriggerSetupConfiguration = VNMApp.getApplication().getTriggerSetupConfiguration();
        // Closing the window is handled like Cancel: the field values are copied into the vector,
        // then option 2 is set.
        this.addWindowListener(new WindowAdapter()
        {
          /**
           * called when window closing
           *
           * @param e Window Event
           */
          public void windowClosing(WindowEvent e)
            {
              // The fields must be copied before setLogicalOption. If the configuration fires
              // PropertyLogicalOption, the resulting updateFrameUI reloads the fields from the
              // vector, which replaces any values not yet copied.
              setDataToModelVector();
              aTriggerSetupConfiguration.setLogicalOption(2);
            }
        });
        // Only the PropertyLogicalOption property is subscribed. processPropertyEvent still checks
        // the name, so the same method could serve other subscriptions.
        aTriggerSetupConfiguration.addPropertyChangeListener("PropertyLogicalOption", this);

      }

    /**
     * initialize the data format components
     */

    private void initializeDataFormatComponents()
      {
        // Every one of the fifteen value fields gets its keypad icon before its model is assigned.
        idFromDataFormatTextFieldWithKeypadButton.setKeypadIcon();
        dataFromDataFormatTextFieldWithKeypadButton.setKeypadIcon();
        idToDataFormatTextFieldWithKeypadButton.setKeypadIcon();
        dataToDataFormatTextFieldWithKeypadButton.setKeypadIcon();

        idFromDataFormatTextFieldWithKeypadButton1.setKeypadIcon();
        dataFromDataFormatTextFieldWithKeypadButton1.setKeypadIcon();
        idToDataFormatTextFieldWithKeypadButton1.setKeypadIcon();
        dataToDataFormatTextFieldWithKeypadButton1.setKeypadIcon();

        idFromDataFormatTextFieldWithKeypadButton2.setKeypadIcon();
        dataFromDataFormatTextFieldWithKeypadButton2.setKeypadIcon();
        idToDataFormatTextFieldWithKeypadButton2.setKeypadIcon();
        dataToDataFormatTextFieldWithKeypadButton2.setKeypadIcon();
        dlcDataFormatTextFieldWithKeypadButton1.setKeypadIcon();
        dlcDataFormatTextFieldWithKeypadButton2.setKeypadIcon();
        dlcDataFormatTextFieldWithKeypadButton3.setKeypadIcon();

        // One controller serves all fields, but each field gets a fresh model, so no two fields
        // share stored data. ID fields start as "Extended" until canTypeComboBox_actionPerformed
        // applies the selected CAN type; data fields use "Data" and DLC fields "Dlc".
        controller = new DataFormatKeypadController();
        // The local variable is reassigned for each field. The title is set after setModel on the
        // same object, so it still reaches the field's model.
        DataFormatTextFieldWithKeypadButtonModel model = new DataFormatTextFieldWithKeypadButtonModel();
        idFromDataFormatTextFieldWithKeypadButton.setModel(model);
        idFromDataFormatTextFieldWithKeypadButton.setController(controller);
        idFromDataFormatTextFieldWithKeypadButton.getModel().setDataType("Extended");
        model.setTitle("ID");

        model = new DataFormatTextFieldWithKeypadButtonModel();
        dataFromDataFormatTextFieldWithKeypadButton.setModel(model);
        dataFromDataFormatTextFieldWithKeypadButton.setController(controller);
        dataFromDataFormatTextFieldWithKeypadButton.getModel().setDataType("Data");
        model.setTitle("Data");

        model = new DataFormatTextFieldWithKeypadButtonModel();
        idToDataFormatTextFieldWithKeypadButton.setModel(model);
        idToDataFormatTextFieldWithKeypadButton.setController(controller);
        idToDataFormatTextFieldWithKeypadButton.getModel().setDataType("Extended");
        model.setTitle("ID");

        model = new DataFormatTextFieldWithKeypadButtonModel();
        dataToDataFormatTextFieldWithKeypadButton.setModel(model);
        dataToDataFormatTextFieldWithKeypadButton.setController(controller);
        dataToDataFormatTextFieldWithKeypadButton.getModel().setDataType("Data");
        model.setTitle("Data");

        // The second panel's fields repeat the first panel's setup: the ID fields as "Extended"
        // with title "ID", the data fields as "Data".
        model = new DataFormatTextFieldWithKeypadButtonModel();
        idFromDataFormatTextFieldWithKeypadButton1.setModel(model);
        idFromDataFormatTextFieldWithKeypadButton1.setController(controller);
        idFromDataFormatTextFieldWithKeypadButton1.getModel().setDataType("Extended");
        model.setTitle("ID");

        model = new DataFormatTextFieldWithKeypadButtonModel();
        dataFromDataFormatTextFieldWithKeypadButton1.setModel(model);
        dataFromDataFormatTextFieldWithKeypadButton1.setController(controller);
        dataFromDataFormatTextFieldWithKeypadButton1.getModel().setDataType("Data");
        model.setTitle("Data");

        model = new DataFormatTextFieldWithKeypadButtonModel();
        idToDataFormatTextFieldWithKeypadButton1.setModel(model);
        idToDataFormatTextFieldWithKeypadButton1.setController(controller);
        idToDataFormatTextFieldWithKeypadButton1.getModel().setDataType("Extended");
        model.setTitle("ID");

        model = new DataFormatTextFieldWithKeypadButtonModel();
        dataToDataFormatTextFieldWithKeypadButton1.setModel(model);
        dataToDataFormatTextFieldWithKeypadButton1.setController(controller);
        dataToDataFormatTextFieldWithKeypadButton1.getModel().setDataType("Data");
        model.setTitle("Data");

        model = new DataFormatTextFieldWithKeypadButtonModel();
        idFromDataFormatTextFieldWithKeypadButton2.setModel(model);
        idFromDataFormatTextFieldWithKeypadButton2.setController(controller);
        idFromDataFormatTextFieldWithKeypadButton2.getModel().setDataType("Extended");
        model.setTitle("ID");

        model = new DataFormatTextFieldWithKeypadButtonModel();
        dataFromDataFormatTextFieldWithKeypadButton2.setModel(model);
        dataFromDataFormatTextFieldWithKeypadButton2.setController(controller);
        dataFromDataFormatTextFieldWithKeypadButton2.getModel().setDataType("Data");
        model.setTitle("Data");

        model = new DataFormatTextFieldWithKeypadButtonModel();
        idToDataFormatTextFieldWithKeypadButton2.setModel(model);
        idToDataFormatTextFieldWithKeypadButton2.setController(controller);
        idToDataFormatTextFieldWithKeypadButton2.getModel().setDataType("Extended");
        model.setTitle("ID");

        model = new DataFormatTextFieldWithKeypadButtonModel();
        dataToDataFormatTextFieldWithKeypadButton2.setModel(model);
        dataToDataFormatTextFieldWithKeypadButton2.setController(controller);
        dataToDataFormatTextFieldWithKeypadButton2.getModel().setDataType("Data");
        model.setTitle("Data");

        // The three DLC fields get type "Dlc" and title "DLC" and share the same controller as
        // every other field.
        model = new DataFormatTextFieldWithKeypadButtonModel();
        dlcDataFormatTextFieldWithKeypadButton1.setModel(model);
        dlcDataFormatTextFieldWithKeypadButton1.setController(controller);
        dlcDataFormatTextFieldWithKeypadButton1.getModel().setDataType("Dlc");
        model.setTitle("DLC");

        model = new DataFormatTextFieldWithKeypadButtonModel();
        dlcDataFormatTextFieldWithKeypadButton2.setModel(model);
        dlcDataFormatTextFieldWithKeypadButton2.setController(controller);
        dlcDataFormatTextFieldWithKeypadButton2.getModel().setDataType("Dlc");
        model.setTitle("DLC");

        model = new DataFormatTextFieldWithKeypadButtonModel();
        dlcDataFormatTextFieldWithKeypadButton3.setModel(model);
        dlcDataFormatTextFieldWithKeypadButton3.setController(controller);
        dlcDataFormatTextFieldWithKeypadButton3.getModel().setDataType("Dlc");
        model.setTitle("DLC");

      }


    /**
     * checks for the events and handle them from the property change listener
     * classes
     *
     * @param pce Property event being processed
     */
    synchronized public void propertyChange(PropertyChangeEvent pce)
      {
        // Synchronized on the frame, so only one caller at a time can dispatch an event from here.
        try
          {
            // A null event is ignored.
            if (pce != null)
              {
                final PropertyChangeEvent thisEvt = pce;
                // Swing components must be touched on the event dispatch thread, so an event from
                // another thread is queued with invokeLater rather than handled inline.
                if (SwingUtilities.isEventDispatchThread())
                  {
                    processPropertyEvent(thisEvt);
                  }
                else
                  {
                    // The event is held in a final local so the Runnable can capture it for the
                    // later run.
                    final Runnable invokeThread = new Runnable()
                    {
                      public void run()
                        {
                          processPropertyEvent(thisEvt);
                        }
                    };
                    // invokeLater returns without waiting, so propertyChange can finish before the
                    // frame has been updated.
                    SwingUtilities.invokeLater(invokeThread);
                    // yield only hints the scheduler and does not wait for the queued work to run.
                    Thread.yield();
                  }
              }
          }
        catch (Exception t)
          {
            // Any exception here is reduced to a one-line message with the class and method name;
            // the exception's own details are not printed.
            System.out.println(getClass().getName() + ".propertyChange:");
          }
      }

    /**
     * Process the property event.
     *
     * @param e Event to process.
     */
    final void processPropertyEvent(PropertyChangeEvent e)
      {
        try
          {
            // A null property name makes equals throw NullPointerException, which is caught and
            // printed below. So is a NullPointerException raised inside updateFrameUI.
            String propName = e.getPropertyName();
            // The name must match the subscription in initializeConnections exactly.
            if (propName.equals("PropertyLogicalOption"))
              {
                updateFrameUI();
              }

          }
        catch (NullPointerException ex)
          {
            ex.printStackTrace();
          }
      }

    /**
     * updates the UI from the logical events vector
     */
    public void updateFrameUI()
      {
        // The vector must hold at least 27 entries (indices 0 to 26), and each entry read must be
        // a String. Otherwise get throws ArrayIndexOutOfBoundsException or the cast throws
        // ClassCastException. Index 2 is neither read nor written in this class.
        TriggerSetupConfiguration config = VNMApp.getApplication().getTriggerSetupConfiguration();
        Vector logicalEventsVector = config.getLogicalEventsVector();
        // Format and CAN type are applied first; their handlers push the format to all fifteen
        // models and the type to the six ID models before setData is called below. A value that is
        // not among a non-editable box's items leaves its selection unchanged.
        formatTypeComboBox.setSelectedItem((String) logicalEventsVector.get(21));
        canTypeComboBox.setSelectedItem((String) logicalEventsVector.get(1));
        // Each operator selection runs its handler, which writes the same value back to its index.
        // The handler then calls validateFrameNUI against the trigger-on selection still shown.
        idOperatorComboBox.setSelectedItem((String) logicalEventsVector.get(3));
        // setData only changes the field models. The vector entries 4, 5, 7 and the other value
        // indices are written back only by setDataToModelVector.
        idFromDataFormatTextFieldWithKeypadButton.getModel().setData((String) logicalEventsVector.get(4));
        idToDataFormatTextFieldWithKeypadButton.getModel().setData((String) logicalEventsVector.get(5));
        dataOperatorComboBox.setSelectedItem((String) logicalEventsVector.get(6));
        dataFromDataFormatTextFieldWithKeypadButton.getModel().setData((String) logicalEventsVector.get(7));
        dataToDataFormatTextFieldWithKeypadButton.getModel().setData((String) logicalEventsVector.get(8));
        idOperatorComboBox1.setSelectedItem((String) logicalEventsVector.get(9));
        idFromDataFormatTextFieldWithKeypadButton1.getModel().setData((String) logicalEventsVector.get(10));
        idToDataFormatTextFieldWithKeypadButton1.getModel().setData((String) logicalEventsVector.get(11));
        dataOperatorComboBox1.setSelectedItem((String) logicalEventsVector.get(12));
        dataFromDataFormatTextFieldWithKeypadButton1.getModel().setData((String) logicalEventsVector.get(13));
        dataToDataFormatTextFieldWithKeypadButton1.getModel().setData((String) logicalEventsVector.get(14));
        idOperatorComboBox2.setSelectedItem((String) logicalEventsVector.get(15));
        idFromDataFormatTextFieldWithKeypadButton2.getModel().setData((String) logicalEventsVector.get(16));
        idToDataFormatTextFieldWithKeypadButton2.getModel().setData((String) logicalEventsVector.get(17));
        dataOperatorComboBox2.setSelectedItem((String) logicalEventsVector.get(18));
        dataFromDataFormatTextFieldWithKeypadButton2.getModel().setData((String) logicalEventsVector.get(19));
        dataToDataFormatTextFieldWithKeypadButton2.getModel().setData((String) logicalEventsVector.get(20));
        // The DLC values come from indices 22 to 24, after the format slot at 21.
        dlcDataFormatTextFieldWithKeypadButton1.getModel().setData((String) logicalEventsVector.get(22));
        dlcDataFormatTextFieldWithKeypadButton2.getModel().setData((String) logicalEventsVector.get(23));
        dlcDataFormatTextFieldWithKeypadButton3.getModel().setData((String) logicalEventsVector.get(24));
        // The trigger-on selectors are set last, so their handlers recompute enablement with the
        // operators just loaded. For example, "None" at index 25 disables all seven value controls
        // of the second panel.
        triggerOnComboBox.setSelectedItem((String) logicalEventsVector.get(0));
        triggerOnComboBox1.setSelectedItem((String) logicalEventsVector.get(25));
        triggerOnComboBox2.setSelectedItem((String) logicalEventsVector.get(26));
      }

    /**
     * shows the logical trigger settings frame
     */
    public void showFrame()
      {
        // A minimized frame is first restored to the normal state; otherwise setVisible would
        // leave it iconified.
        if (getState() != NORMAL)
          {
            setState(NORMAL);
          }
        // Showing the frame does not reload it; the controls keep whatever updateFrameUI last
        // applied.
        this.setVisible(true);
      }

    /**
     * perform the action when the canTypeComboBox_actionPerformed is performed
     *
     * @param e Action Event
     */
    void canTypeComboBox_actionPerformed(ActionEvent e)
      {
        // Choosing "Standard" here writes "Standard" to index 1 and sets it as the data type of
        // the six ID models (from and to in all three panels). Data and DLC models are left alone.
        String canType = (String) canTypeComboBox.getSelectedItem();
        Vector logicalEventsVector = VNMApp.getApplication().getTriggerSetupConfiguration().getLogicalEventsVector();
        // The stored value and canType come from the same selection, so both hold the same value.
        logicalEventsVector.setElementAt(canTypeComboBox.getSelectedItem(), 1);
        // A null model is skipped. This matters when the handler fires during initialize, before
        // the models are assigned.
        DataFormatTextFieldWithKeypadButtonModel model = idFromDataFormatTextFieldWithKeypadButton.getModel();
        if (model != null)
          {
            model.setDataType(canType);
          }
        model = idToDataFormatTextFieldWithKeypadButton.getModel();
        if (model != null)
          {
            model.setDataType(canType);
          }

        model = idFromDataFormatTextFieldWithKeypadButton1.getModel();
        if (model != null)
          {
            model.setDataType(canType);
          }
        model = idToDataFormatTextFieldWithKeypadButton1.getModel();
        if (model != null)
          {
            model.setDataType(canType);
          }

        model = idFromDataFormatTextFieldWithKeypadButton2.getModel();
        if (model != null)
          {
            model.setDataType(canType);
          }
        model = idToDataFormatTextFieldWithKeypadButton2.getModel();
        if (model != null)
          {
            model.setDataType(canType);
          }

      }

    /**
     * perform the action when the idOperatorComboBox_actionPerformed is performed
     *
     * @param e Action Event
     */
    void idOperatorComboBox_actionPerformed(ActionEvent e)
      {
        // The operator is stored immediately, without waiting for OK. Panel 1 is then revalidated
        // so the ID "to" field follows it: with trigger on "ID" and "Is In", that field becomes
        // enabled.
        Vector logicalEventsVector = VNMApp.getApplication().getTriggerSetupConfiguration().getLogicalEventsVector();
        // Index 3 holds the first panel's ID operator.
        logicalEventsVector.setElementAt(idOperatorComboBox.getSelectedItem(), 3);
        validateFrame1UI();
      }

    /**
     * perform the action when the dataOperatorComboBox_actionPerformed is performed
     *
     * @param e Action Event
     */
    void dataOperatorComboBox_actionPerformed(ActionEvent e)
      {
        // Index 6 holds the first panel's data operator. Revalidation then enables the data "to"
        // field only for a range operator, and only when the trigger-on choice uses data.
        Vector logicalEventsVector = VNMApp.getApplication().getTriggerSetupConfiguration().getLogicalEventsVector();
        logicalEventsVector.setElementAt(dataOperatorComboBox.getSelectedItem(), 6);
        validateFrame1UI();
      }

    /**
     * perform the action when the formatTypeComboBox_actionPerformed is performed
     *
     * @param e Action Event
     */
    void formatTypeComboBox_actionPerformed(ActionEvent e)
      {
        // The selection is stored at index 21 and then applied to the models of all fifteen value
        // fields. For example, choosing "Binary" switches every ID, data and DLC field to Binary
        // together.
        String type = (String) formatTypeComboBox.getSelectedItem();
        Vector logicalEventsVector = VNMApp.getApplication().getTriggerSetupConfiguration().getLogicalEventsVector();
        logicalEventsVector.setElementAt(type, 21);
        // Models still missing during initialize are skipped by these null checks rather than
        // failing.
        DataFormatTextFieldWithKeypadButtonModel model = idFromDataFormatTextFieldWithKeypadButton.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }
        model = dataFromDataFormatTextFieldWithKeypadButton.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }

        model = idToDataFormatTextFieldWithKeypadButton.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }
        model = dataToDataFormatTextFieldWithKeypadButton.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }

        model = idFromDataFormatTextFieldWithKeypadButton1.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }
        model = dataFromDataFormatTextFieldWithKeypadButton1.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }
        model = idToDataFormatTextFieldWithKeypadButton1.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }
        model = dataToDataFormatTextFieldWithKeypadButton1.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }

        model = idFromDataFormatTextFieldWithKeypadButton2.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }
        model = dataFromDataFormatTextFieldWithKeypadButton2.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }
        model = idToDataFormatTextFieldWithKeypadButton2.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }
        model = dataToDataFormatTextFieldWithKeypadButton2.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }

        model = dlcDataFormatTextFieldWithKeypadButton1.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }
        model = dlcDataFormatTextFieldWithKeypadButton2.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }
        model = dlcDataFormatTextFieldWithKeypadButton3.getModel();
        if (model != null)
          {
            model.setFormatType(type);
          }

      }

    /**
     * perform the action when the cancelButton_actionPerformed is performed
     *
     * @param e Action Event
     */
    void cancelButton_actionPerformed(ActionEvent e)
      {
        // Like OK, Cancel copies the current field values into the vector. Only the option passed
        // differs: 2 here, 0 for OK. Combo box choices are already in the vector from their
        // handlers, and this method neither hides nor disposes the frame.
        setDataToModelVector();
        // The option value is the only thing that distinguishes Cancel and window closing from OK
        // in this class.
        VNMApp.getApplication().getTriggerSetupConfiguration().setLogicalOption(2);
      }

    /**
     * perform the action when the oKButton_actionPerformed is performed
     *
     * @param e Action Event
     */
    void oKButton_actionPerformed(ActionEvent e)
      {
        // The text values are copied first so that anything reacting to the option change reads
        // the edited values.
        setDataToModelVector();
        // Option 0 is the value used for OK; Cancel and window closing use 2.
        VNMApp.getApplication().getTriggerSetupConfiguration().setLogicalOption(0);
      }

    /**
     * sets the data to the model vector
     */
    final void setDataToModelVector()
      {
        // Copies all fifteen text values, including those of disabled fields, into indices 4, 5,
        // 7, 8, 10, 11, 13, 14, 16, 17, 19, 20, 22, 23 and 24. The combo box indices are not
        // written here because their handlers already stored them.
        Vector logicalEventsVector = VNMApp.getApplication().getTriggerSetupConfiguration().getLogicalEventsVector();
        // getModel() is not checked for null, so this must not run before
        // initializeDataFormatComponents.
        logicalEventsVector.setElementAt(idFromDataFormatTextFieldWithKeypadButton.getModel().getData(), 4);
        logicalEventsVector.setElementAt(idToDataFormatTextFieldWithKeypadButton.getModel().getData(), 5);
        logicalEventsVector.setElementAt(dataFromDataFormatTextFieldWithKeypadButton.getModel().getData(), 7);
        logicalEventsVector.setElementAt(dataToDataFormatTextFieldWithKeypadButton.getModel().getData(), 8);
        logicalEventsVector.setElementAt(idFromDataFormatTextFieldWithKeypadButton1.getModel().getData(), 10);
        logicalEventsVector.setElementAt(idToDataFormatTextFieldWithKeypadButton1.getModel().getData(), 11);
        logicalEventsVector.setElementAt(dataFromDataFormatTextFieldWithKeypadButton1.getModel().getData(), 13);
        logicalEventsVector.setElementAt(dataToDataFormatTextFieldWithKeypadButton1.getModel().getData(), 14);
        logicalEventsVector.setElementAt(idFromDataFormatTextFieldWithKeypadButton2.getModel().getData(), 16);
        logicalEventsVector.setElementAt(idToDataFormatTextFieldWithKeypadButton2.getModel().getData(), 17);
        logicalEventsVector.setElementAt(dataFromDataFormatTextFieldWithKeypadButton2.getModel().getData(), 19);
        logicalEventsVector.setElementAt(dataToDataFormatTextFieldWithKeypadButton2.getModel().getData(), 20);
        // DLC values for panels 1, 2 and 3 go to indices 22, 23 and 24.
        logicalEventsVector.setElementAt(dlcDataFormatTextFieldWithKeypadButton1.getModel().getData(), 22);
        logicalEventsVector.setElementAt(dlcDataFormatTextFieldWithKeypadButton2.getModel().getData(), 23);
        logicalEventsVector.setElementAt(dlcDataFormatTextFieldWithKeypadButton3.getModel().getData(), 24);

      }

    /**
     * validate the data for frame 1
     */
    private void validateFrame1UI()
      {
        // The trigger-on choice picks an enable mode, then each enabled "to" field is re-checked
        // against its operator. An unrecognised choice changes nothing, and a null selection would
        // make equals throw. There is no "None" branch because the first selector does not offer
        // it.
        String triggerOn = (String) triggerOnComboBox.getSelectedItem();
        if (triggerOn.equals("ID"))
          {
            // "ID" and "Remote Frame" both enable only the ID row.
            setEnabledFrame1Components("EnableID");
            validateToValue((String) idOperatorComboBox.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton);
          }
        else if (triggerOn.equals("Data"))
          {
            setEnabledFrame1Components("EnableData");
            validateToValue((String) dataOperatorComboBox.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton);
          }
        else if (triggerOn.equals("ID and Data"))
          {
            setEnabledFrame1Components("EnableBoth");
            validateToValue((String) idOperatorComboBox.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton);
            validateToValue((String) dataOperatorComboBox.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton);
          }
        else if (triggerOn.equals("Data Frame"))
          {
            // "Data Frame" enables all seven controls, including DLC, and then lets each "to"
            // field follow its operator. For example, ID operator "Is In" keeps the ID "to" field
            // enabled, while any other data operator disables the data "to" field.
            setEnabledFrame1Components("EnableDLC");
            validateToValue((String) idOperatorComboBox.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton);
            validateToValue((String) dataOperatorComboBox.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton);
          }
        else if (triggerOn.equals("Remote Frame"))
          {
            // "Remote Frame" uses the same mode and check as "ID".
            setEnabledFrame1Components("EnableID");
            validateToValue((String) idOperatorComboBox.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton);
          }
        else if (triggerOn.equals("Overload Frame"))
          {
            // All seven controls are already disabled, so no "to" check is needed.
            setEnabledFrame1Components("DisableBoth");
          }

      }

    /**
     * validate the data for frame 2
     */
    private void validateFrame2UI()
      {
        // Same mapping as validateFrame1UI, applied to the suffix-1 controls and dlc field 2, with
        // an extra "None" case.
        String triggerOn = (String) triggerOnComboBox1.getSelectedItem();
        if (triggerOn.equals("ID"))
          {
            setEnabledFrame2Components("EnableID");
            validateToValue((String) idOperatorComboBox1.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton1);
          }
        else if (triggerOn.equals("Data"))
          {
            setEnabledFrame2Components("EnableData");
            validateToValue((String) dataOperatorComboBox1.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton1);
          }
        else if (triggerOn.equals("ID and Data"))
          {
            setEnabledFrame2Components("EnableBoth");
            validateToValue((String) idOperatorComboBox1.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton1);
            validateToValue((String) dataOperatorComboBox1.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton1);
          }
        else if (triggerOn.equals("Data Frame"))
          {
            setEnabledFrame2Components("EnableDLC");
            validateToValue((String) idOperatorComboBox1.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton1);
            validateToValue((String) dataOperatorComboBox1.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton1);
          }
        else if (triggerOn.equals("Remote Frame"))
          {
            setEnabledFrame2Components("EnableID");
            validateToValue((String) idOperatorComboBox1.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton1);
          }
        else if (triggerOn.equals("Overload Frame"))
          {
            setEnabledFrame2Components("DisableBoth");
          }
        else if (triggerOn.equals("None"))
          {
            // "None" disables the second panel exactly like "Overload Frame".
            setEnabledFrame2Components("DisableBoth");
          }

      }

    /**
     * validate the data for frame 3
     */

    private void validateFrame3UI()
      {
        // Same mapping again, for the suffix-2 controls and dlc field 3 of the third panel.
        String triggerOn = (String) triggerOnComboBox2.getSelectedItem();
        if (triggerOn.equals("ID"))
          {
            setEnabledFrame3Components("EnableID");
            validateToValue((String) idOperatorComboBox2.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton2);
          }
        else if (triggerOn.equals("Data"))
          {
            setEnabledFrame3Components("EnableData");
            validateToValue((String) dataOperatorComboBox2.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton2);
          }
        else if (triggerOn.equals("ID and Data"))
          {
            setEnabledFrame3Components("EnableBoth");
            validateToValue((String) idOperatorComboBox2.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton2);
            validateToValue((String) dataOperatorComboBox2.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton2);
          }
        else if (triggerOn.equals("Data Frame"))
          {
            setEnabledFrame3Components("EnableDLC");
            validateToValue((String) idOperatorComboBox2.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton2);
            validateToValue((String) dataOperatorComboBox2.getSelectedItem(), dataToDataFormatTextFieldWithKeypadButton2);
          }
        else if (triggerOn.equals("Remote Frame"))
          {
            setEnabledFrame3Components("EnableID");
            validateToValue((String) idOperatorComboBox2.getSelectedItem(), idToDataFormatTextFieldWithKeypadButton2);
          }
        else if (triggerOn.equals("Overload Frame"))
          {
            setEnabledFrame3Components("DisableBoth");
          }
        else if (triggerOn.equals("None"))
          {
            // "None" switches off the whole third panel.
            setEnabledFrame3Components("DisableBoth");
          }

      }

    /**
     * sets the enabled frame 1 components
     *
     * @param type the type of component used
     */
    private void setEnabledFrame1Components(String type)
      {
        // Strings are compared by reference. This works because every caller passes a literal, and
        // Java interns literals. A type string built at runtime would match no branch and change
        // nothing. Modes: DisableBoth turns all seven off; EnableBoth turns on ID and data;
        // EnableID and EnableData turn on one row; EnableDLC turns on everything.
        if (type == "DisableBoth")
          {
            idOperatorComboBox.setEnabled(false);
            idFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
            idToDataFormatTextFieldWithKeypadButton.setEnabled(false);
            dataOperatorComboBox.setEnabled(false);
            dataFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
            dataToDataFormatTextFieldWithKeypadButton.setEnabled(false);
            dlcDataFormatTextFieldWithKeypadButton1.setEnabled(false);

          }
        else if (type == "EnableBoth")
          {
            // EnableBoth turns on both rows but keeps DLC off; only EnableDLC turns the DLC field
            // on.
            idOperatorComboBox.setEnabled(true);
            idFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
            idToDataFormatTextFieldWithKeypadButton.setEnabled(true);
            dataOperatorComboBox.setEnabled(true);
            dataFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
            dataToDataFormatTextFieldWithKeypadButton.setEnabled(true);
            // The DLC field stays off in every mode except EnableDLC.
            dlcDataFormatTextFieldWithKeypadButton1.setEnabled(false);


          }
        else if (type == "EnableID")
          {
            idOperatorComboBox.setEnabled(true);
            idFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
            idToDataFormatTextFieldWithKeypadButton.setEnabled(true);
            dataOperatorComboBox.setEnabled(false);
            dataFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
            dataToDataFormatTextFieldWithKeypadButton.setEnabled(false);
            dlcDataFormatTextFieldWithKeypadButton1.setEnabled(false);
          }
        else if (type == "EnableData")
          {
            idOperatorComboBox.setEnabled(false);
            idFromDataFormatTextFieldWithKeypadButton.setEnabled(false);
            idToDataFormatTextFieldWithKeypadButton.setEnabled(false);
            dataOperatorComboBox.setEnabled(true);
            dataFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
            dataToDataFormatTextFieldWithKeypadButton.setEnabled(true);
            dlcDataFormatTextFieldWithKeypadButton1.setEnabled(false);
          }
        else if (type == "EnableDLC")
          {
            // EnableDLC enables every control, including both "to" fields. The caller then narrows
            // the "to" fields with validateToValue.
            idOperatorComboBox.setEnabled(true);
            idFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
            idToDataFormatTextFieldWithKeypadButton.setEnabled(true);
            dataOperatorComboBox.setEnabled(true);
            dataFromDataFormatTextFieldWithKeypadButton.setEnabled(true);
            dataToDataFormatTextFieldWithKeypadButton.setEnabled(true);
            // This is the only mode that enables the first panel's DLC field.
            dlcDataFormatTextFieldWithKeypadButton1.setEnabled(true);
          }

      }

    /**
     * sets the enabled frame 2 components
     *
     * @param type the type of component used
     */
    private void setEnabledFrame2Components(String type)
      {
        // Same five modes and comparisons as setEnabledFrame1Components, applied to the suffix-1
        // controls and dlc field 2.
        if (type == "DisableBoth")
          {
            idOperatorComboBox1.setEnabled(false);
            idFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
            idToDataFormatTextFieldWithKeypadButton1.setEnabled(false);
            dataOperatorComboBox1.setEnabled(false);
            dataFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
            dataToDataFormatTextFieldWithKeypadButton1.setEnabled(false);
            dlcDataFormatTextFieldWithKeypadButton2.setEnabled(false);

          }
        else if (type == "EnableBoth")
          {
            idOperatorComboBox1.setEnabled(true);
            idFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
            idToDataFormatTextFieldWithKeypadButton1.setEnabled(true);
            dataOperatorComboBox1.setEnabled(true);
            dataFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
            dataToDataFormatTextFieldWithKeypadButton1.setEnabled(true);
            dlcDataFormatTextFieldWithKeypadButton2.setEnabled(false);


          }
        else if (type == "EnableID")
          {
            idOperatorComboBox1.setEnabled(true);
            idFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
            idToDataFormatTextFieldWithKeypadButton1.setEnabled(true);
            dataOperatorComboBox1.setEnabled(false);
            dataFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
            dataToDataFormatTextFieldWithKeypadButton1.setEnabled(false);
            dlcDataFormatTextFieldWithKeypadButton2.setEnabled(false);
          }
        else if (type == "EnableData")
          {
            idOperatorComboBox1.setEnabled(false);
            idFromDataFormatTextFieldWithKeypadButton1.setEnabled(false);
            idToDataFormatTextFieldWithKeypadButton1.setEnabled(false);
            dataOperatorComboBox1.setEnabled(true);
            dataFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
            dataToDataFormatTextFieldWithKeypadButton1.setEnabled(true);
            dlcDataFormatTextFieldWithKeypadButton2.setEnabled(false);
          }
        else if (type == "EnableDLC")
          {
            idOperatorComboBox1.setEnabled(true);
            idFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
            idToDataFormatTextFieldWithKeypadButton1.setEnabled(true);
            dataOperatorComboBox1.setEnabled(true);
            dataFromDataFormatTextFieldWithKeypadButton1.setEnabled(true);
            dataToDataFormatTextFieldWithKeypadButton1.setEnabled(true);
            dlcDataFormatTextFieldWithKeypadButton2.setEnabled(true);
          }

      }

    /**
     * sets the enabled frame 3 components
     *
     * @param type the type of component used
     */
    private void setEnabledFrame3Components(String type)
      {
        // Same five modes again, for the suffix-2 controls and dlc field 3.
        if (type == "DisableBoth")
          {
            idOperatorComboBox2.setEnabled(false);
            idFromDataFormatTextFieldWithKeypadButton2.setEnabled(false);
            idToDataFormatTextFieldWithKeypadButton2.setEnabled(false);
            dataOperatorComboBox2.setEnabled(false);
            dataFromDataFormatTextFieldWithKeypadButton2.setEnabled(false);
            dataToDataFormatTextFieldWithKeypadButton2.setEnabled(false);
            dlcDataFormatTextFieldWithKeypadButton3.setEnabled(false);

          }
        else if (type == "EnableBoth")
          {
            idOperatorComboBox2.setEnabled(true);
            idFromDataFormatTextFieldWithKeypadButton2.setEnabled(true);
            idToDataFormatTextFieldWithKeypadButton2.setEnabled(true);
            dataOperatorComboBox2.setEnabled(true);
            dataFromDataFormatTextFieldWithKeypadButton2.setEnabled(true);
            dataToDataFormatTextFieldWithKeypadButton2.setEnabled(true);
            dlcDataFormatTextFieldWithKeypadButton3.setEnabled(false);


          }
        else if (type == "EnableID")
          {
            idOperatorComboBox2.setEnabled(true);
            idFromDataFormatTextFieldWithKeypadButton2.setEnabled(true);
            idToDataFormatTextFieldWithKeypadButton2.setEnabled(true);
            dataOperatorComboBox2.setEnabled(false);
            dataFromDataFormatTextFieldWithKeypadButton2.setEnabled(false);
            dataToDataFormatTextFieldWithKeypadButton2.setEnabled(false);
            dlcDataFormatTextFieldWithKeypadButton3.setEnabled(false);
          }
        else if (type == "EnableData")
          {
            idOperatorComboBox2.setEnabled(false);
            idFromDataFormatTextFieldWithKeypadButton2.setEnabled(false);
            idToDataFormatTextFieldWithKeypadButton2.setEnabled(false);
            dataOperatorComboBox2.setEnabled(true);
            dataFromDataFormatTextFieldWithKeypadButton2.setEnabled(true);
            dataToDataFormatTextFieldWithKeypadButton2.setEnabled(true);
            dlcDataFormatTextFieldWithKeypadButton3.setEnabled(false);
          }
        else if (type == "EnableDLC")
          {
            idOperatorComboBox2.setEnabled(true);
            idFromDataFormatTextFieldWithKeypadButton2.setEnabled(true);
            idToDataFormatTextFieldWithKeypadButton2.setEnabled(true);
            dataOperatorComboBox2.setEnabled(true);
            dataFromDataFormatTextFieldWithKeypadButton2.setEnabled(true);
            dataToDataFormatTextFieldWithKeypadButton2.setEnabled(true);
            dlcDataFormatTextFieldWithKeypadButton3.setEnabled(true);
          }

      }

    /**
     * perform the action when the dataOperatorComboBox1_actionPerformed is performed
     *
     * @param e Action Event
     */
    void dataOperatorComboBox1_actionPerformed(ActionEvent e)
      {
        // Index 12 holds the second panel's data operator. Revalidation then uses
        // triggerOnComboBox1's current choice.
        Vector logicalEventsVector = VNMApp.getApplication().getTriggerSetupConfiguration().getLogicalEventsVector();
        logicalEventsVector.setElementAt(dataOperatorComboBox1.getSelectedItem(), 12);
        validateFrame2UI();
      }

    /**
     * perform the action when the idOperatorComboBox1_actionPerformed is performed
     *
     * @param e Action Event
     */
    void idOperatorComboBox1_actionPerformed(ActionEvent e)
      {
        // Index 9 holds the second panel's ID operator.
        Vector logicalEventsVector = VNMApp.getApplication().getTriggerSetupConfiguration().getLogicalEventsVector();
        logicalEventsVector.setElementAt(idOperatorComboBox1.getSelectedItem(), 9);
        validateFrame2UI();
      }

    /**
     * perform the action when the idOperatorComboBox2_actionPerformed is performed
     *
     * @param e Action Event
     */
    void idOperatorComboBox2_actionPerformed(ActionEvent e)
      {
        // Index 15 holds the third panel's ID operator. Revalidation then uses
        // triggerOnComboBox2's current choice.
        Vector logicalEventsVector = VNMApp.getApplication().getTriggerSetupConfiguration().getLogicalEventsVector();
        logicalEventsVector.setElementAt(idOperatorComboBox2.getSelectedItem(), 15);
        validateFrame3UI();
      }

    /**
     * perform the action when the dataOperatorComboBox2_actionPerformed is performed
     *
     * @param e Action Event
     */
    void dataOperatorComboBox2_actionPerformed(ActionEvent e)
      {
        // Index 18 holds the third panel's data operator.
        Vector logicalEventsVector = VNMApp.getApplication().getTriggerSetupConfiguration().getLogicalEventsVector();
        logicalEventsVector.setElementAt(dataOperatorComboBox2.getSelectedItem(), 18);
        validateFrame3UI();
      }

    /**
     * validate the data format field
     *
     * @param operator selected operator
     * @param button   text field to check
     */
    private void validateToValue(String operator, DataFormatTextFieldWithKeypadButton button)
      {
        // A null operator, as when the operator box is still empty during initialize, leaves the
        // field as the enable mode set it. Callers run this after setEnabledFrameNComponents so
        // its result overrides that mode for the "to" field.
        if (operator != null)
          {
            // Only the range operators need an upper value. For example, "Is Not In" enables the
            // "to" field, and any other operator disables it.
            if (operator.equals("Is In") || operator.equals("Is Not In"))
              {
                button.setEnabled(true);
              }
            else
              {
                button.setEnabled(false);
              }
          }
      }

    /**
     * perform the action when the triggerOnComboBox_actionPerformed is performed
     *
     * @param e Action Event
     */
    void triggerOnComboBox_actionPerformed(ActionEvent e)
      {
        // Index 0 stores the first panel's trigger-on choice. It is written immediately, so the
        // vector reflects it even before OK is pressed.
        Vector logicalEventsVector = VNMApp.getApplication().getTriggerSetupConfiguration().getLogicalEventsVector();
        // validateFrame1UI runs after the store so the panel's enabled state matches the new
        // choice, including the "to" fields for the current operators.
        logicalEventsVector.setElementAt(triggerOnComboBox.getSelectedItem(), 0);
        validateFrame1UI();

      }

    /**
     * perform the action when the triggerOnComboBox1_actionPerformed is performed
     *
     * @param e Action Event
     */
    void triggerOnComboBox1_actionPerformed(ActionEvent e)
      {
        // Index 25 stores the second panel's choice, which may be "None".
        Vector logicalEventsVector = VNMApp.getApplication().getTriggerSetupConfiguration().getLogicalEventsVector();
        logicalEventsVector.setElementAt(triggerOnComboBox1.getSelectedItem(), 25);
        validateFrame2UI();
      }

    /**
     * perform the action when the triggerOnComboBox2_actionPerformed is performed
     *
     * @param e Action Event
     */
    void triggerOnComboBox2_actionPerformed(ActionEvent e)
      {
        // Index 26 stores the third panel's choice, which may also be "None". The panel is then
        // revalidated.
        Vector logicalEventsVector = VNMApp.getApplication().getTriggerSetupConfiguration().getLogicalEventsVector();
        logicalEventsVector.setElementAt(triggerOnComboBox2.getSelectedItem(), 26);
        validateFrame3UI();
      }
  }
