/*
 * Captures one property change event and, when run, passes it to
 * TriggerSetupPanel.processPropertyEvent, so the call happens on whichever thread runs it.
 */
package tek.apps.dso.tdsvnm.ui.navigation;

import java.beans.PropertyChangeEvent;

class PropertyEventTask implements Runnable {
   private final PropertyChangeEvent event;
   private final TriggerSetupPanel panel;
   PropertyEventTask(TriggerSetupPanel panel, PropertyChangeEvent event) {
      this.panel = panel;
      this.event = event;
   }
   public void run() {
      panel.processPropertyEvent(event);
   }
}
