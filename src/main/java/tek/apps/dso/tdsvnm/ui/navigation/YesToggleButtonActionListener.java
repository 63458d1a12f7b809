/*
 * Forwards each action event it receives to TriggerSetupPanel.yesToggleButton_actionPerformed,
 * holding only a fixed reference to that panel.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;

class YesToggleButtonActionListener implements java.awt.event.ActionListener {
   private final TriggerSetupPanel panel;
   YesToggleButtonActionListener(TriggerSetupPanel panel) {
      this.panel = panel; 
   }
   public void actionPerformed(ActionEvent e) {
      panel.yesToggleButton_actionPerformed(e);
   }
}
