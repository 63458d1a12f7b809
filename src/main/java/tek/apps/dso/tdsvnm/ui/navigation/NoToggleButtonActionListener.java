/*
 * Forwards each action event it receives to TriggerSetupPanel.noToggleButton_actionPerformed,
 * holding only a fixed reference to that panel.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;

class NoToggleButtonActionListener implements java.awt.event.ActionListener {
   private final TriggerSetupPanel panel;
   NoToggleButtonActionListener(TriggerSetupPanel panel) {
      this.panel = panel; 
   }
   public void actionPerformed(ActionEvent e) {
      panel.noToggleButton_actionPerformed(e);
   }
}
