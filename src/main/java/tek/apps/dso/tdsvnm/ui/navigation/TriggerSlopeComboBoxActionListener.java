/*
 * Forwards each action event it receives to
 * TriggerSetupPanel.triggerSlopeComboBox_actionPerformed, holding only a fixed reference to that
 * panel.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;

class TriggerSlopeComboBoxActionListener implements java.awt.event.ActionListener {
   private final TriggerSetupPanel panel;
   TriggerSlopeComboBoxActionListener(TriggerSetupPanel panel) {
      this.panel = panel; 
   }
   public void actionPerformed(ActionEvent e) {
      panel.triggerSlopeComboBox_actionPerformed(e);
   }
}
