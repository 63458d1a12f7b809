/*
 * A Swing frame for editing three advanced trigger sequences, each in an AdvSequenceTriggerPanel
 * stacked vertically inside one scroll pane. Construction lays out fixed VGA bounds, loads each
 * panel's model vector and the CAN type and format from the shared TriggerSetupConfiguration,
 * rescales for an XVGA display, and then registers listeners. The combo boxes, sequence buttons
 * and scroll bar write only to the configuration. Its property change events come back through
 * propertyChange and processPropertyEvent, which select buttons, scroll, or push the new type or
 * format into all three panels. OK, Cancel and window closing all flush panel data into the model
 * vectors before setting the advanced option code.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.constants.TriggerSetupConstants;
import tek.apps.dso.tdsvnm.data.TriggerSetupConfiguration;
import tek.apps.dso.tdsvnm.ui.util.DataFormatKeypadController;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekBlueWindowControlPushButton;
import tek.swing.support.TekLabel;
import tek.swing.support.TekToggleButton;

/**
 * Frame for defining the advanced trigger events.
 *
 */
public class DefineAdvTriggerEventFrame extends JFrame implements PropertyChangeListener, ChangeListener {
   private TekBlueWindowControlPushButton cancelButton = new TekBlueWindowControlPushButton();
   private TekBlueWindowControlPushButton oKButton = new TekBlueWindowControlPushButton();

   private DataFormatKeypadController controller = null;
   private final String ENABLE_ID = "EnableID";
   private final String ENABLE_DATA = "EnableData";
   private final String ENABLE_BOTH = "EnableBoth";
   private final String DISABLE_BOTH = "DisableBoth";
   private final String ENABLE_ACK = "EnableACK";
   private TekLabel triggerLabel1 = new TekLabel();
   private TekToggleButton seqButton1 = new TekToggleButton();
   private TekToggleButton seqButton2 = new TekToggleButton();
   private TekToggleButton seqButton3 = new TekToggleButton();
   private JComboBox canTypeComboBox = new JComboBox();
   private JComboBox formatTypeComboBox = new JComboBox();
   private TekLabel formatLabel = new TekLabel();
   private TekLabel canTypeLabel = new TekLabel();
   private TekLabel triggerLabel = new TekLabel();
   private JScrollPane scrollPane = new JScrollPane();
   /**
    * Holds the three sequence panels at absolute positions (null layout) and is the scroll pane's
    * viewport view. Its preferred height decides how far the pane can scroll.
    */
   JPanel viewPanel = new JPanel();

   //Advanced Trigger Sequences
   private AdvSequenceTriggerPanel advSequenceTriggerPanel1 = new AdvSequenceTriggerPanel(TriggerSetupConstants.ADV_SEQ1_TRIGGER_ON_ELEMENTS);
   /**
    * Sequence #1 is built from ADV_SEQ1_TRIGGER_ON_ELEMENTS, while sequences #2 and #3 share
    * ADV_TRIGGER_ON_ELEMENTS.
    */
   private AdvSequenceTriggerPanel advSequenceTriggerPanel2 = new AdvSequenceTriggerPanel(TriggerSetupConstants.ADV_TRIGGER_ON_ELEMENTS);
   private AdvSequenceTriggerPanel advSequenceTriggerPanel3 = new AdvSequenceTriggerPanel(TriggerSetupConstants.ADV_TRIGGER_ON_ELEMENTS);

   /**
    * The order of these calls matters. jbInit sets the VGA bounds, initialize places the panels
    * and attaches listeners, and checkXGA reads the bounds both have set, so it must run last. An
    * exception is only printed, which can leave the frame partly built.
    */
   public DefineAdvTriggerEventFrame() {
      try {
         jbInit();
         initialize();
         checkXGA();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void jbInit() throws Exception {
      this.setResizable(false);
      this.setTitle("Advanced Trigger Settings");
      // A null layout means every component needs explicit bounds. Those bounds are in VGA pixels
      // and are rescaled later by checkXGA.
      this.getContentPane().setLayout(null);
      cancelButton.setBounds(new Rectangle(502, 425, 55, 30));
      cancelButton.setName("AdvTriggerEventCancelButton");
      cancelButton.setText("Cancel");
      cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
               cancelButton_actionPerformed(e);
            }
         });

      oKButton.setText("OK");
      oKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
               oKButton_actionPerformed(e);
            }
         });
      oKButton.setBounds(new Rectangle(575, 425, 55, 30));
      oKButton.setName("AdvTriggerEventOKButton");
      seqButton1.setBounds(new Rectangle(11, 73, 55, 30));
      seqButton1.setName("advseq1button");
      // Sequence #1 starts selected to match the scroll pane's initial top position, where panel 1
      // is in view.
      seqButton1.setSelected(true);
      seqButton1.setText("Seq #1");
      seqButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
               seqButton1_actionPerformed(e);
            }
         });
      triggerLabel1.setText("Sequence");
      triggerLabel1.setBounds(new Rectangle(7, 38, 65, 29));
      seqButton2.setName("advseq2button");
      seqButton2.setText("Seq #2");
      seqButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
               seqButton2_actionPerformed(e);
            }
         });
      seqButton2.setBounds(new Rectangle(11, 122, 55, 30));
      seqButton3.setText("Seq #3");
      seqButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
               seqButton3_actionPerformed(e);
            }
         });
      seqButton3.setBounds(new Rectangle(11, 169, 55, 30));
      seqButton3.setName("advseq3button");
      seqButton3.setToolTipText("");
      // The vertical bar is always shown. The pane is 554 wide and the panels are 545 wide, which
      // leaves room for the bar without needing horizontal scrolling.
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      scrollPane.setBounds(new Rectangle(76, 37, 554, 383));
      canTypeComboBox.setBounds(new Rectangle(470, 31, 77, 21));
      canTypeComboBox.setName("AdvEventCanTypeComboBox");
      canTypeComboBox.setBounds(new Rectangle(215, 9, 77, 21));
      // The CAN type combo box and its label are hidden, but they still receive and apply
      // PropertyAdvCanType updates.
      canTypeComboBox.setVisible(false);
      canTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
               canTypeComboBox_actionPerformed(e);

            }
         });
      formatTypeComboBox.setName("AdvTriggerPanelFormatComboBox");
      formatTypeComboBox.setBounds(new Rectangle(385, 9, 77, 21));
      formatTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
               formatTypeComboBox_actionPerformed(e);

            }
         });
      formatLabel.setBounds(new Rectangle(312, 8, 68, 22));
      formatLabel.setText("Format");
      canTypeLabel.setToolTipText("");
      canTypeLabel.setText("CAN Type");
      canTypeLabel.setBounds(new Rectangle(140, 8, 68, 22));
      canTypeLabel.setVisible(false);
      triggerLabel.setBounds(new Rectangle(7, 19, 65, 29));
      triggerLabel.setText("Trigger");
      this.getContentPane().add(oKButton, null);
      this.getContentPane().add(cancelButton, null);
      this.getContentPane().add(scrollPane, null);
      this.getContentPane().add(triggerLabel1, null);
      this.getContentPane().add(seqButton1, null);
      this.getContentPane().add(seqButton2, null);
      this.getContentPane().add(seqButton3, null);
      this.getContentPane().add(formatTypeComboBox, null);
      this.getContentPane().add(canTypeLabel, null);
      this.getContentPane().add(canTypeComboBox, null);
      this.getContentPane().add(formatLabel, null);
      this.getContentPane().add(triggerLabel, null);
      // The group makes the three sequence buttons mutually exclusive, so setSelected(true) on one
      // in processPropertyEvent deselects the other two.
      ButtonGroup bg = new ButtonGroup();
      bg.add(seqButton1);
      bg.add(seqButton2);
      bg.add(seqButton3);

   }

   private void initialize() {
      // Each panel is 383 high, the same as the scroll pane, so one panel fills the viewport. The
      // y offsets 0, 383 and 766 are the thresholds used by stateChanged and
      // moveScrollbarKnobToView.
      advSequenceTriggerPanel1.setBounds(0, 0, 545, 383);
      advSequenceTriggerPanel2.setBounds(0, 383, 545, 383);
      advSequenceTriggerPanel3.setBounds(0, 766, 545, 383);
      advSequenceTriggerPanel1.setTriggerSequenceTitle("Trigger Sequence #1");
      advSequenceTriggerPanel2.setTriggerSequenceTitle("Trigger Sequence #2");
      advSequenceTriggerPanel3.setTriggerSequenceTitle("Trigger Sequence #3");
      advSequenceTriggerPanel1.setName("AdvTriggerSequence1");
      advSequenceTriggerPanel2.setName("AdvTriggerSequence2");
      advSequenceTriggerPanel3.setName("AdvTriggerSequence3");

      //Add data
      Vector vector = VNMApp.getApplication().getTriggerSetupConfiguration().getAdvSequence1EventsVector();
      // Each panel is handed the configuration's own event vector. setOption later writes the
      // panels' edits back into it through setDataToModelVector.
      advSequenceTriggerPanel1.setModel(vector);

      vector = VNMApp.getApplication().getTriggerSetupConfiguration().getAdvSequence2EventsVector();
      advSequenceTriggerPanel2.setModel(vector);

      vector = VNMApp.getApplication().getTriggerSetupConfiguration().getAdvSequence3EventsVector();
      advSequenceTriggerPanel3.setModel(vector);

      viewPanel.setLayout(null);
      viewPanel.add(advSequenceTriggerPanel1, null);
      viewPanel.add(advSequenceTriggerPanel2, null);
      viewPanel.add(advSequenceTriggerPanel3, null);
      // 1149 is three panel heights (3 × 383), so the scroll value can range from 0 to 1149 − 383
      // = 766, exactly the top of panel 3.
      viewPanel.setPreferredSize(new Dimension(545, 1149));
      scrollPane.setViewportView(viewPanel);
      canTypeComboBox.addItem("Extended");
      canTypeComboBox.addItem("Standard");
      formatTypeComboBox.addItem("Hex");
      formatTypeComboBox.addItem("Binary");


      TriggerSetupConfiguration config = VNMApp.getApplication().getTriggerSetupConfiguration();
      // The combo action listeners were attached in jbInit, so these selections also fire the
      // configuration setters. Property listeners are added only afterwards by
      // initializeConnections, so these writes do not echo back into this frame during
      // construction.
      canTypeComboBox.setSelectedItem(config.getAdvTriggerCanType());
      formatTypeComboBox.setSelectedItem(config.getAdvTriggerFormatType());
      this.initializeConnections();
   }

   /**
    * Runs only on an XVGA display. The scroll pane, the sequence panels and OK/Cancel use
    * mapBoundsVGAToXGA, while labels, sequence buttons and combo boxes use
    * mapBoundsVGAToRescalledModifiedXGA.
    */
   private void checkXGA() {
      if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
         DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
         //Resizing for XGA display
         mapper.mapBoundsVGAToXGA(scrollPane, scrollPane.getX(), scrollPane.getY(), scrollPane.getWidth(), scrollPane.getHeight());
         Dimension d = viewPanel.getPreferredSize();
         // The view is enlarged by 1.6 to match the remapped panels. For example, 545 × 1149
         // becomes 872 × 1838, since the cast truncates 1838.4. The panels' new y offsets then
         // become the scroll thresholds in stateChanged.
         viewPanel.setPreferredSize(new Dimension( (int) (d.getWidth() * 1.6), (int) (d.getHeight() * 1.6)));
         mapper.mapBoundsVGAToXGA(advSequenceTriggerPanel1, advSequenceTriggerPanel1.getX(), advSequenceTriggerPanel1.getY(), advSequenceTriggerPanel1.getWidth(), advSequenceTriggerPanel1.getHeight());
         mapper.mapBoundsVGAToXGA(advSequenceTriggerPanel2, advSequenceTriggerPanel2.getX(), advSequenceTriggerPanel2.getY(), advSequenceTriggerPanel2.getWidth(), advSequenceTriggerPanel2.getHeight());
         mapper.mapBoundsVGAToXGA(advSequenceTriggerPanel3, advSequenceTriggerPanel3.getX(), advSequenceTriggerPanel3.getY(), advSequenceTriggerPanel3.getWidth(), advSequenceTriggerPanel3.getHeight());
         mapper.mapBoundsVGAToRescalledModifiedXGA(triggerLabel, triggerLabel.getX(), triggerLabel.getY(), triggerLabel.getWidth(), triggerLabel.getHeight());
         mapper.mapBoundsVGAToRescalledModifiedXGA(triggerLabel1, triggerLabel1.getX(), triggerLabel1.getY(), triggerLabel1.getWidth(), triggerLabel1.getHeight());
         mapper.mapBoundsVGAToRescalledModifiedXGA(seqButton1, seqButton1.getX(), seqButton1.getY(), seqButton1.getWidth(), seqButton1.getHeight());
         mapper.mapBoundsVGAToRescalledModifiedXGA(seqButton2, seqButton2.getX(), seqButton2.getY(), seqButton2.getWidth(), seqButton2.getHeight());
         mapper.mapBoundsVGAToRescalledModifiedXGA(seqButton3, seqButton3.getX(), seqButton3.getY(), seqButton3.getWidth(), seqButton3.getHeight());
         mapper.mapBoundsVGAToRescalledModifiedXGA(canTypeLabel, canTypeLabel.getX(), canTypeLabel.getY(), canTypeLabel.getWidth(), canTypeLabel.getHeight());
         mapper.mapBoundsVGAToRescalledModifiedXGA(canTypeComboBox, canTypeComboBox.getX(), canTypeComboBox.getY(), canTypeComboBox.getWidth(), canTypeComboBox.getHeight());
         mapper.mapBoundsVGAToRescalledModifiedXGA(formatLabel, formatLabel.getX(), formatLabel.getY(), formatLabel.getWidth(), formatLabel.getHeight());
         mapper.mapBoundsVGAToRescalledModifiedXGA(formatTypeComboBox, formatTypeComboBox.getX(), formatTypeComboBox.getY(), formatTypeComboBox.getWidth(), formatTypeComboBox.getHeight());
         mapper.mapBoundsVGAToXGA(oKButton, oKButton.getX(), oKButton.getY(), oKButton.getWidth(), oKButton.getHeight());
         mapper.mapBoundsVGAToXGA(cancelButton, cancelButton.getX(), cancelButton.getY(), cancelButton.getWidth(), cancelButton.getHeight());

      }
   }

   /**
    * Closing the window reports option −1, OK reports 0 and Cancel reports 2, all through
    * setOption.
    */
   private void initializeConnections() {
      this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
               setOption(-1);
            }
         });

      TriggerSetupConfiguration aTriggerSetupConfiguration = VNMApp.getApplication().getTriggerSetupConfiguration();
      // The frame listens only to these four properties. Changes made by this frame, or elsewhere,
      // come back through propertyChange.
      aTriggerSetupConfiguration.addPropertyChangeListener("PropertyAdvOption", this);
      aTriggerSetupConfiguration.addPropertyChangeListener("PropertyAdvCanType", this);
      aTriggerSetupConfiguration.addPropertyChangeListener("PropertyAdvFormat", this);
      aTriggerSetupConfiguration.addPropertyChangeListener("PropertyAdvTriggerSeq", this);
      // Any movement of the vertical scroll model, such as dragging, wheel scrolling or
      // moveScrollbarKnobToView, triggers stateChanged.
      scrollPane.getVerticalScrollBar().getModel().addChangeListener(this);
   }

   //PropertyChangeListener Methods
   public synchronized void propertyChange(PropertyChangeEvent pce) {
      // Events may arrive on any thread. On the event dispatch thread they are handled inline;
      // otherwise they are queued with invokeLater so that Swing components are touched only on
      // that thread. A failure prints just the class and method name, not the exception.
      try {
         if (pce != null) {
            final PropertyChangeEvent thisEvt = pce;
            if (SwingUtilities.isEventDispatchThread()) {
               processPropertyEvent(thisEvt);
            }
            else {
               Runnable invokeThread = new Runnable() {
                     public void run() {
                        processPropertyEvent(thisEvt);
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

   /**
    * Dispatches on the property name. A null name throws NullPointerException, which is caught and
    * printed below. Property names not matched here are ignored.
    */
   final void processPropertyEvent(PropertyChangeEvent e) {
      try {
         String propName = e.getPropertyName();
         if (propName.equals("PropertyAdvOption")) {
            this.updateAdvSeqPanels();
         }
         else if (propName.equals("PropertyAdvCanType")) {
            String newValue = (String)e.getNewValue();
            // Selecting the item fires the combo's action listener, which writes the same value
            // back to the configuration. The panels are then switched to the new data type.
            canTypeComboBox.setSelectedItem(newValue);
            //Update Panels
            advSequenceTriggerPanel1.setDataType(newValue);
            advSequenceTriggerPanel2.setDataType(newValue);
            advSequenceTriggerPanel3.setDataType(newValue);
         }
         else if (propName.equals("PropertyAdvFormat")) {
            String newValue = (String)e.getNewValue();
            formatTypeComboBox.setSelectedItem(newValue);
            //Update Panels
            advSequenceTriggerPanel1.setFormatType(newValue);
            advSequenceTriggerPanel2.setFormatType(newValue);
            advSequenceTriggerPanel3.setFormatType(newValue);
         }
         else if (propName.equals("PropertyAdvTriggerSeq")) {
            // Only the three AdvTriggerSeq values are recognised. Any other string changes neither
            // the button selection nor the scroll position.
            String newValue = (String)e.getNewValue();
            if (newValue.equals("AdvTriggerSeq#1")) {
               seqButton1.setSelected(true);
               // Scrolling here fires stateChanged, which writes the sequence for the new scroll
               // position back to the configuration.
               this.moveScrollbarKnobToView(advSequenceTriggerPanel1);
            }
            else if (newValue.equals("AdvTriggerSeq#2")) {
               seqButton2.setSelected(true);
               this.moveScrollbarKnobToView(advSequenceTriggerPanel2);
            }
            else if (newValue.equals("AdvTriggerSeq#3")) {
               seqButton3.setSelected(true);
               this.moveScrollbarKnobToView(advSequenceTriggerPanel3);
            }
         }

      }
      catch (NullPointerException ex) {
         ex.printStackTrace();
      }

   }


   /**
    * Called for PropertyAdvOption, so all three panels refresh their own UI after OK, Cancel or
    * close.
    */
   public void updateAdvSeqPanels() {
      advSequenceTriggerPanel1.updateFrameUI();
      advSequenceTriggerPanel2.updateFrameUI();
      advSequenceTriggerPanel3.updateFrameUI();
   }

   /**
    * Restores an iconified frame to normal before showing it, so a minimised frame reappears at
    * full size.
    */
   public void showFrame() {
      if (this.getState() != Frame.NORMAL) {
         this.setState(Frame.NORMAL);
      }
      this.setVisible(true);
   }

   void cancelButton_actionPerformed(ActionEvent e) {
      setOption(2);
   }

   void oKButton_actionPerformed(ActionEvent e) {
      this.setOption(0);
   }

   /**
    * Every path, including Cancel and window closing, first copies each panel's data into its
    * model vector. Only then does it publish the option, so listeners reacting to
    * PropertyAdvOption see the updated vectors.
    */
   final void setOption(int option) {
      advSequenceTriggerPanel1.setDataToModelVector();
      advSequenceTriggerPanel2.setDataToModelVector();
      advSequenceTriggerPanel3.setDataToModelVector();
      VNMApp.getApplication().getTriggerSetupConfiguration().setAdvOption(option);
   }

   /**
    * Only stores the selection in the configuration. The panels are updated when the
    * PropertyAdvCanType event comes back through processPropertyEvent.
    */
   void canTypeComboBox_actionPerformed(ActionEvent e) {
      TriggerSetupConfiguration aTriggerSetupConfiguration = VNMApp.getApplication().getTriggerSetupConfiguration();
      aTriggerSetupConfiguration.setAdvTriggerCanType( (String)canTypeComboBox.getSelectedItem());
   }

   /**
    * Only stores the selection in the configuration. The panels are updated when the
    * PropertyAdvFormat event comes back through processPropertyEvent.
    */
   void formatTypeComboBox_actionPerformed(ActionEvent e) {
      TriggerSetupConfiguration aTriggerSetupConfiguration = VNMApp.getApplication().getTriggerSetupConfiguration();
      aTriggerSetupConfiguration.setAdvTriggerFormatType( (String)formatTypeComboBox.getSelectedItem());
   }

   /**
    * Selecting a sequence only records it in the configuration. The scrolling to its panel happens
    * when the PropertyAdvTriggerSeq event comes back.
    */
   void seqButton1_actionPerformed(ActionEvent e) {
      TriggerSetupConfiguration aTriggerSetupConfiguration = VNMApp.getApplication().getTriggerSetupConfiguration();
      aTriggerSetupConfiguration.setAdvTriggerSeq("AdvTriggerSeq#1");
   }

   void seqButton2_actionPerformed(ActionEvent e) {
      TriggerSetupConfiguration aTriggerSetupConfiguration = VNMApp.getApplication().getTriggerSetupConfiguration();
      aTriggerSetupConfiguration.setAdvTriggerSeq("AdvTriggerSeq#2");
   }

   void seqButton3_actionPerformed(ActionEvent e) {
      TriggerSetupConfiguration aTriggerSetupConfiguration = VNMApp.getApplication().getTriggerSetupConfiguration();
      aTriggerSetupConfiguration.setAdvTriggerSeq("AdvTriggerSeq#3");
   }

   /**
    * Aligns the panel's top edge with the top of the viewport. For example, panel 2 at VGA sets
    * the value to 383. The scroll model clamps values above its maximum minus extent.
    */
   private void moveScrollbarKnobToView(JPanel panel) {
      scrollPane.getVerticalScrollBar().getModel().setValue(panel.getY());
   }

   /**
    * Maps the scroll position back to a sequence using the panels' y offsets. At VGA, values 0–382
    * select #1, 383–765 select #2 and 766 selects #3. This runs on every scroll model change, so
    * it keeps the selected sequence in step while scrolling.
    */
   public void stateChanged(ChangeEvent e) {
      TriggerSetupConfiguration aTriggerSetupConfiguration = VNMApp.getApplication().getTriggerSetupConfiguration();
      int y = scrollPane.getVerticalScrollBar().getModel().getValue();
      if (y < advSequenceTriggerPanel2.getY()) {
         aTriggerSetupConfiguration.setAdvTriggerSeq("AdvTriggerSeq#1");
      }
      else if ( (y >= advSequenceTriggerPanel2.getY()) && (y < advSequenceTriggerPanel3.getY())) {
         aTriggerSetupConfiguration.setAdvTriggerSeq("AdvTriggerSeq#2");
      }
      else if (y >= advSequenceTriggerPanel3.getY()) {
         aTriggerSetupConfiguration.setAdvTriggerSeq("AdvTriggerSeq#3");
      }

   }

}
