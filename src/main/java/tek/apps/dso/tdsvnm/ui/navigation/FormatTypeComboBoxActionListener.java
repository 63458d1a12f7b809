/*
 * Forwards each action event it receives to TriggerSetupPanel.formatTypeComboBox_actionPerformed,
 * holding only a fixed reference to that panel.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;

class FormatTypeComboBoxActionListener implements java.awt.event.ActionListener {
   private final TriggerSetupPanel panel;
   FormatTypeComboBoxActionListener(TriggerSetupPanel panel) {
      this.panel = panel; 
   }
   public void actionPerformed(ActionEvent e) {
      panel.formatTypeComboBox_actionPerformed(e);
   }
}
