/*
 * Forwards each action event it receives to TriggerSetupPanel.defineButton_actionPerformed,
 * holding only a fixed reference to that panel.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ActionEvent;

class DefineButtonActionListener implements java.awt.event.ActionListener {
   private final TriggerSetupPanel panel;
   DefineButtonActionListener(TriggerSetupPanel panel) {
      this.panel = panel; 
   }
   public void actionPerformed(ActionEvent e) {
      panel.defineButton_actionPerformed(e);
   }
}
