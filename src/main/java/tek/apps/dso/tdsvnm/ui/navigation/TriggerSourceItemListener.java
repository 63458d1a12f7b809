/*
 * Forwards every item state change, selections and deselections alike, to
 * TriggerSetupPanel.triggerSourceComboBox_itemStateChanged without filtering.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ItemEvent;

class TriggerSourceItemListener implements java.awt.event.ItemListener {
   private final TriggerSetupPanel panel;
   TriggerSourceItemListener(TriggerSetupPanel panel) {
      this.panel = panel; 
   }
   public void itemStateChanged(ItemEvent e) {
         panel.triggerSourceComboBox_itemStateChanged(e);
   }
}
