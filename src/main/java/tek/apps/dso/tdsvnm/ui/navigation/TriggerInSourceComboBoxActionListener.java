/*
 * Forwards each action event it receives to
 * TriggerSetupPanel.triggerInSourceComboBox_actionPerformed, holding only a fixed reference to
 * that panel.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;

class TriggerInSourceComboBoxActionListener implements java.awt.event.ActionListener {
   private final TriggerSetupPanel panel;
   TriggerInSourceComboBoxActionListener(TriggerSetupPanel panel) {
      this.panel = panel; 
   }
   public void actionPerformed(ActionEvent e) {
      panel.triggerInSourceComboBox_actionPerformed(e);
   }
}
