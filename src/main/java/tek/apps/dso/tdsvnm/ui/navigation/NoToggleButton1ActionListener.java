/*
 * Forwards each action event it receives to TriggerSetupPanel.noToggleButton1_actionPerformed,
 * holding only a fixed reference to that panel.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;

class NoToggleButton1ActionListener implements java.awt.event.ActionListener {
   private final TriggerSetupPanel panel;
   NoToggleButton1ActionListener(TriggerSetupPanel panel) {
      this.panel = panel; 
   }
   public void actionPerformed(ActionEvent e) {
      panel.noToggleButton1_actionPerformed(e);
   }
}
