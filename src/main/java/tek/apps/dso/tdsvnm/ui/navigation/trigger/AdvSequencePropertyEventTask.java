/*
 * Captures one PropertyChangeEvent with its panel as a Runnable, so
 * AdvSequenceTriggerPanel.processPropertyEvent runs later on whichever thread executes run, not at
 * construction.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.beans.PropertyChangeEvent;

class AdvSequencePropertyEventTask implements Runnable {
    private final PropertyChangeEvent thisEvt;
    private final AdvSequenceTriggerPanel panel;

    AdvSequencePropertyEventTask(AdvSequenceTriggerPanel panel, PropertyChangeEvent thisEvt) {
        this.panel = panel;
        this.thisEvt = thisEvt;
    }

    public void run() {
        panel.processPropertyEvent(thisEvt);
    }
}
