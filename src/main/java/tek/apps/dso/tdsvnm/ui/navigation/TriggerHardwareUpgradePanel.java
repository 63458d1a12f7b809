/*
 * Builds a fixed-layout panel for upgrading trigger firmware and keeps it in step with the
 * application's utilities model in both directions. The constructor lays out the components, fills
 * them from the model, registers listeners, then rescales for XGA displays. Edits to the file
 * chooser's text are written to the model's upgrade file path, while model changes to the current
 * version or file path are written back into the fields on the event dispatch thread. The Upgrade
 * button asks the model to perform the upgrade.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.util.UtilitiesModel;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;
import tek.swing.support.TekFileChooser;
import tek.swing.support.TekLabel;
import tek.swing.support.TekLabelledPanel;
import tek.swing.support.TekPushButton;
import tek.swing.support.TekReadOnlyTextField;
import tek.util.TekFileFilter;

public class TriggerHardwareUpgradePanel extends JPanel implements java.beans.PropertyChangeListener {
   private TekLabelledPanel upgradePanel = new TekLabelledPanel();
   private Hashtable measTable = new Hashtable();
   private TekLabel currentVersionLabel = new TekLabel();
   private TekReadOnlyTextField currentVersionReadOnlyTextField = new TekReadOnlyTextField();
   private TekPushButton upgradeButton = new TekPushButton();
   private TekLabelledPanel selectFilePanel = new TekLabelledPanel();
   private TekFileChooser tekFileChooser = new TekFileChooser();

   // jbInit initializes components
   private void jbInit() throws Exception {
      // All containers use null layouts, so every child needs explicit bounds; where bounds or
      // names are set more than once, the last call counts, giving the chooser (58, 27, 285, 34),
      // the file panel (44, 61, 400, 81) and the button (389, 148, 55, 30).
      this.setName("BaseSelectPanel");
      this.setBounds(new Rectangle(10, 10, 488, 194));
      this.setLayout(null);
      upgradePanel.setTitle("Trigger Firmware Upgrade");
      upgradePanel.setName("UpgradePanel");
      upgradePanel.setBounds(new Rectangle(0, 0, 488, 194));
      upgradePanel.setLayout(null);
      currentVersionLabel.setText("Current Version:");
      currentVersionLabel.setBounds(new Rectangle(92, 24, 111, 26));
      currentVersionReadOnlyTextField.setBounds(new Rectangle(204, 25, 142, 24));
      upgradeButton.setBounds(new Rectangle(320, 29, 60, 30));
      upgradeButton.setName("RGEditTemplateButton");
      upgradeButton.setBounds(new Rectangle(320, 29, 60, 30));
      upgradeButton.setName("TriggerHWUpgradeButton");
      upgradeButton.setText("Upgrade");
      upgradeButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            upgradeButton_actionPerformed(e);
         }
      });
      selectFilePanel.setBounds(new Rectangle(34, 57, 400, 81));
      selectFilePanel.setTitle("Edit Test Template");
      selectFilePanel.setBounds(new Rectangle(34, 57, 400, 81));
      selectFilePanel.setTitle("Select File");
      tekFileChooser.setName("RGTemplateFileChooser");
      tekFileChooser.setBounds(new Rectangle(19, 24, 289, 40));
      tekFileChooser.setName("tekFileChooser");
      tekFileChooser.setBounds(new Rectangle(58, 27, 285, 34));
      tekFileChooser.setBounds(new Rectangle(58, 27, 285, 34));
      tekFileChooser.setLayout(null);
      tekFileChooser.setBounds(new Rectangle(12, 25, 285, 34));
      tekFileChooser.setBounds(new Rectangle(21, 31, 285, 34));
      tekFileChooser.setBounds(new Rectangle(17, 30, 285, 34));
      tekFileChooser.setBounds(new Rectangle(22, 25, 285, 34));
      selectFilePanel.setBounds(new Rectangle(44, 61, 400, 81));
      selectFilePanel.setLayout(null);
      upgradeButton.setBounds(new Rectangle(389, 148, 55, 30));
      tekFileChooser.setBounds(new Rectangle(58, 27, 285, 34));
      // The button is added directly to upgradePanel rather than to selectFilePanel, so its bounds
      // are relative to upgradePanel.
      this.add(upgradePanel, null);
      upgradePanel.add(currentVersionLabel, null);
      upgradePanel.add(currentVersionReadOnlyTextField, null);
      upgradePanel.add(selectFilePanel, null);
      selectFilePanel.add(tekFileChooser, null);
      upgradePanel.add(upgradeButton, null);
   }

   /**
    * The steps run in this order because initialize reads components built by jbInit and checkXGA
    * rescales the bounds jbInit set; an exception in any step skips the later ones and is only
    * printed, leaving a partly set-up panel.
    */
   public TriggerHardwareUpgradePanel() {
      try {
         jbInit();
         initialize();
         checkXGA();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void initialize() {
      // Seeds the field once from the model; later changes arrive through the listener registered
      // in initializeConnections.
      currentVersionReadOnlyTextField.setText(VNMApp.getApplication().getUtilitiesModel().getTriggerHWCurrentVersion());
      tekFileChooser.setLabelStr("");
      // The same default path is shown in the text field and used as the chooser's starting
      // location.
      tekFileChooser.textFieldSetText("C:\\temp\\trig.txt");
      tekFileChooser.setInitialDirPath("C:\\temp\\trig.txt");
      tekFileChooser.getKeyBoardPopup().setTitle("File name");
      // Use tek file filter
      JFileChooser fileChooser = tekFileChooser.getJFileChooser();
      // Limits the browse dialog to files with the txt extension.
      fileChooser.setFileFilter(new TekFileFilter(new String[] {"txt"}, "Upgrade Files"));
      initializeConnections();
   }

   /**
    * Registers with the chooser for all of its property changes but with the model for only the
    * two named properties, which processPropertyEvent must match by the same names.
    */
   private void initializeConnections() {
      // Listen for file name edits and for changes in the utilities model.
      tekFileChooser.addPropertyChangeListener(this);
      UtilitiesModel um = VNMApp.getApplication().getUtilitiesModel();
      um.addPropertyChangeListener("Prop Trig HW Current Version", this);
      um.addPropertyChangeListener("Prop Trig HW Upgrade Filepath", this);
   }

   private void checkXGA() {
      // Runs only on XVGA displays and must follow jbInit, since it rescales the VGA bounds
      // already on each component; containers and leaf components go through different mapper
      // methods.
      if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
         DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
         mapper.mapBoundsVGAToRescalledModifiedXGAPanel(upgradePanel);
         mapper.mapBoundsVGAToRescalledModifiedXGAPanel(selectFilePanel);
         mapper.mapBoundsVGAToRescalledModifiedXGAPanel(tekFileChooser);
         mapper.mapBoundsVGAToRescalledModifiedXGA(currentVersionLabel, currentVersionLabel.getX(), currentVersionLabel.getY(), currentVersionLabel.getWidth(), currentVersionLabel.getHeight());
         mapper.mapBoundsVGAToRescalledModifiedXGA(currentVersionReadOnlyTextField, currentVersionReadOnlyTextField.getX(), currentVersionReadOnlyTextField.getY(), currentVersionReadOnlyTextField.getWidth(), currentVersionReadOnlyTextField.getHeight());
         mapper.mapBoundsVGAToRescalledModifiedXGA(upgradeButton, upgradeButton.getX(), upgradeButton.getY(), upgradeButton.getWidth(), upgradeButton.getHeight());
      }
   }

   /**
    * Synchronized on the panel, so notifications arriving from several threads are handed off one
    * at a time; null events are ignored.
    */
   public synchronized void propertyChange(final PropertyChangeEvent pce) {
      // Events from other threads are handed over to the event dispatch thread.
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
               Thread.yield();
            }
         }
      } catch (Exception t) {
         // Only the class name is printed; the exception itself is discarded and the event is
         // dropped.
         System.out.println(getClass().getName() + ".propertyChange:");
      }
   }

   /**
    * Assumes every new value is a String, so another value type throws ClassCastException here;
    * textChanged is matched ignoring case, the model property names exactly, and any other
    * property name is ignored.
    */
   final void processPropertyEvent(PropertyChangeEvent e) {
      String propName = e.getPropertyName();
      String newValue = (String)e.getNewValue();
      if (propName.equalsIgnoreCase("textChanged")) {
         TekFileChooser source = (TekFileChooser)e.getSource();
         // Only text edits from this panel's own chooser are copied into the model's upgrade file
         // path.
         if (source == tekFileChooser)
            VNMApp.getApplication().getUtilitiesModel().setTriggerHWUpgradeFilePath(newValue);
      } else if (propName.equals("Prop Trig HW Current Version"))
         currentVersionReadOnlyTextField.setText(newValue);
      else if (propName.equals("Prop Trig HW Upgrade Filepath"))
         // filepath
         tekFileChooser.textFieldSetText(newValue);
   }

   /**
    * The button passes no path; the model uses the file path that processPropertyEvent keeps in
    * step with the chooser's text.
    */
   void upgradeButton_actionPerformed(ActionEvent e) {
      VNMApp.getApplication().getUtilitiesModel().upgradeTriggerHardware();
   }
}
