/*
 * Forwards each action event it receives to TriggerSetupPanel.triggerOnComboBox_actionPerformed,
 * holding only a fixed reference to that panel.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;

class TriggerOnComboBoxActionListener implements java.awt.event.ActionListener {
   private final TriggerSetupPanel panel;
   TriggerOnComboBoxActionListener(TriggerSetupPanel panel) {
      this.panel = panel; 
   }
   public void actionPerformed(ActionEvent e) {
      panel.triggerOnComboBox_actionPerformed(e);
   }
}
