/*
 * Forwards each action event it receives to TriggerSetupPanel.canTypeComboBox_actionPerformed,
 * holding only a fixed reference to that panel.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;

class CanTypeComboBoxActionListener implements java.awt.event.ActionListener {
   private final TriggerSetupPanel panel;
   CanTypeComboBoxActionListener(TriggerSetupPanel panel) {
      this.panel = panel; 
   }
   public void actionPerformed(ActionEvent e) {
      panel.canTypeComboBox_actionPerformed(e);
   }
}
