/*
 * Forwards each action event it receives to
 * TriggerSetupPanel.dataDirectionComboBox1_actionPerformed, holding only a fixed reference to that
 * panel.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;

class DataDirectionComboBox1ActionListener implements java.awt.event.ActionListener {
   private final TriggerSetupPanel panel;
   DataDirectionComboBox1ActionListener(TriggerSetupPanel panel) {
      this.panel = panel; 
   }
   public void actionPerformed(ActionEvent e) {
      panel.dataDirectionComboBox1_actionPerformed(e);
   }
}
