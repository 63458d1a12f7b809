/*
 * Forwards each action event it receives to TriggerSetupPanel.errorTypeComboBox_actionPerformed,
 * holding only a fixed reference to that panel.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;

class ErrorTypeComboBoxActionListener implements java.awt.event.ActionListener {
   private final TriggerSetupPanel panel;
   ErrorTypeComboBoxActionListener(TriggerSetupPanel panel) {
      this.panel = panel; 
   }
   public void actionPerformed(ActionEvent e) {
      panel.errorTypeComboBox_actionPerformed(e);
   }
}
