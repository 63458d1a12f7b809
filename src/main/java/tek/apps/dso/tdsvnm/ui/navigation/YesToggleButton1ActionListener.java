/*
 * Forwards each action event it receives to TriggerSetupPanel.yesToggleButton1_actionPerformed,
 * holding only a fixed reference to that panel.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;

class YesToggleButton1ActionListener implements java.awt.event.ActionListener {
   private final TriggerSetupPanel panel;
   YesToggleButton1ActionListener(TriggerSetupPanel panel) {
      this.panel = panel; 
   }
   public void actionPerformed(ActionEvent e) {
      panel.yesToggleButton1_actionPerformed(e);
   }
}
