/*
 * Forwards every item state change, selections and deselections alike, to
 * TriggerSetupPanel.triggerEventTypeComboBox_itemStateChanged without filtering.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.awt.event.ItemEvent;

class TriggerEventTypeItemListener implements java.awt.event.ItemListener {
   private final TriggerSetupPanel panel;
   TriggerEventTypeItemListener(TriggerSetupPanel panel) {
      this.panel = panel;
   }
   public void itemStateChanged(ItemEvent e) {
      panel.triggerEventTypeComboBox_itemStateChanged(e);
   }
}
