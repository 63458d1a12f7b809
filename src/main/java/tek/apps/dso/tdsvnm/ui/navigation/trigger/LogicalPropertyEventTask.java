/*
 * Captures one PropertyChangeEvent with its frame as a Runnable, so
 * DefineLogicalTriggerEventFrame.processPropertyEvent runs later on whichever thread executes run,
 * not at construction.
 */
package tek.apps.dso.tdsvnm.ui.navigation.trigger;

import java.beans.PropertyChangeEvent;

class LogicalPropertyEventTask implements Runnable {
    private final PropertyChangeEvent thisEvt;
    private final DefineLogicalTriggerEventFrame frame;

    LogicalPropertyEventTask(DefineLogicalTriggerEventFrame frame, PropertyChangeEvent thisEvt) {
        this.frame = frame;
        this.thisEvt = thisEvt;
    }

    public void run() {
        frame.processPropertyEvent(thisEvt);
    }
}
